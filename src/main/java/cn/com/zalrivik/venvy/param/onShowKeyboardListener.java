/*
 * Set through setShowKeyboardListener and kept in one field of the overlay.
 */
package cn.com.zalrivik.venvy.param;

/** The host hears that the chat keyboard opened. */
public interface onShowKeyboardListener {
    void onShowKeyboard();
}
