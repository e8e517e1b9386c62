/*
 * Callback interface that CardRenderCallback calls with a clicked link's url.
 */
package cn.com.zalrivik.venvy.msg;

/** Told of a link that a card or tag asks to open. */
public interface SendMessageListener {
    void onSendMessageEvent(String targetId);
}
