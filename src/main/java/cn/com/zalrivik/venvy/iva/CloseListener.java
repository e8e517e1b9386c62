/*
 * Single-method callback for a close event; it takes no arguments and returns nothing.
 */
package cn.com.zalrivik.venvy.iva;

public interface CloseListener {
    void onClose();
}
