/*
 * DramaStarAdapter answers this by releasing the star detail panel.
 */
package com.zalnera.androidphone.ui.detail.listener;

/**
 * Told when a panel laid over the detail page asks to be closed.
 */
public interface CloseListener {

    void onClose();
}
