/*
 * Callback interface fired by ShowTagLayout.closeCloudWindow after a card has been removed.
 */
package cn.com.zalrivik.venvy.msg;

/** Told by the tag layer when its cloud window closes. */
public interface CloseCloudWindowListener {
    void onCloseCloudWindowEvent();
}
