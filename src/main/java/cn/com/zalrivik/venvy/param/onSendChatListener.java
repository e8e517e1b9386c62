/*
 * Set through setSendChatListener and kept in one field of the overlay.
 */
package cn.com.zalrivik.venvy.param;

/** The host hears of a chat line the viewer sends. */
public interface onSendChatListener {
    void onSendChat(String title);
}
