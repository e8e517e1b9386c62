package cn.com.zalrivik.venvy.listener;

/** Marks a listener that a shown tag belongs to; it has nothing to be told. */
public interface ShowListener {
}
