/*
 * Callback interface that ChatSubmitCallback calls with the submitted text.
 */
package cn.com.zalrivik.venvy.msg;

/** Told of a chat line the viewer sends. */
public interface SendChatListener {
    void onSendChatEvent(String title);
}
