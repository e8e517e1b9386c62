/*
 * Set through setCloseCloudWindowListener and kept in one field of the overlay.
 */
package cn.com.zalrivik.venvy.param;

/** The host hears that the cloud window closed. */
public interface onCloseCloudWindowListener {
    void onCloseCloudWindow();
}
