/*
 * Single-method hook that receives the text of each bullet comment sent.
 */
package com.zalnera.androidphone.ui.singtoknown.detail;

/**
 * Told the text of a bullet comment the user sent, so that the screen can show or pass it on.
 */
public interface DanmuSendListener {

    void onSend(String content);
}
