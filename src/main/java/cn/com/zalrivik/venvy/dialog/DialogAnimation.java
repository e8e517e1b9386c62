package cn.com.zalrivik.venvy.dialog;

/** How a dialog comes on screen. */
public enum DialogAnimation {
    /** Flips in about its horizontal axis. */
    Flipv
}
