package cn.com.zalrivik.venvy.listener;

/** Marks a callback bound to one display slot of the overlay; it has nothing to be told. */
public interface ShowCallback {
}
