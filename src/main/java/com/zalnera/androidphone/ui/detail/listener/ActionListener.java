/*
 * Callback interface through which detail views pass actions to their host.
 */
package com.zalnera.androidphone.ui.detail.listener;

import android.view.View;

/**
 * Actions that views on the detail screen hand to their host: a view to show over the page
 * (pressed) or take away (released), a clicked control, a chosen share target, and the start and
 * end of a background step.
 */
public interface ActionListener {

    void onItemSelected(int index, long commentId);

    void onStop();

    void onStart();

    /**
     * Receives the panel to lay over the page. DramaStarAdapter and ShowAllClickListener pass the
     * panels they build here.
     */
    void onViewPressed(View view);

    /**
     * Gets the same view back when it should be removed.
     */
    void onViewReleased(View view);

    void onViewClicked(View view);
}
