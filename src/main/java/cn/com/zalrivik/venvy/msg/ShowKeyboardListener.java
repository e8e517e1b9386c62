/*
 * Callback interface fired by ShowTagLayout.openChat after the input panel is shown.
 */
package cn.com.zalrivik.venvy.msg;

/** Told when the chat input opens the keyboard. */
public interface ShowKeyboardListener {
    void onShowKeyboardEvent();
}
