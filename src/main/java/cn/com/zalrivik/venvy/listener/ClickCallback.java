/*
 * A callback with no arguments, for clicks on parts of a tip that have no View to pass.
 */
package cn.com.zalrivik.venvy.listener;

/** A click on part of a tip that is not a View of its own (a panel's title or link). */
public interface ClickCallback {
    void onClick();
}
