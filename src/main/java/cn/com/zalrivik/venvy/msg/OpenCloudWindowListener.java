/*
 * Callback interface fired by ShowTagLayout.showCard once the card is bound and the window is
 * visible.
 */
package cn.com.zalrivik.venvy.msg;

/** Told by the tag layer when its cloud window opens. */
public interface OpenCloudWindowListener {
    void onOpenCloudWindowEvent();
}
