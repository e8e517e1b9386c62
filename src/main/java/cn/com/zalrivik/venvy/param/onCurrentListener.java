/*
 * Polled by the tag clock every 500 ms; its value decides which tags are visible.
 */
package cn.com.zalrivik.venvy.param;

/** Gives the player's playback position in ms. */
public interface onCurrentListener {
    long getCurrentPosition();
}
