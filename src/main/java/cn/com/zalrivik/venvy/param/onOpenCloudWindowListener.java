/*
 * Set through setOpenCloudWindowListener and kept in one field of the overlay.
 */
package cn.com.zalrivik.venvy.param;

/** The host hears that the cloud window opened. */
public interface onOpenCloudWindowListener {
    void onOpenCloudWindow();
}
