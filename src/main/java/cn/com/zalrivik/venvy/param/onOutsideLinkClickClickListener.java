/*
 * Set through setOutsideLinkClickClickListener; one method for the link, one for the page closing.
 */
package cn.com.zalrivik.venvy.param;

/** The host hears of links opened from the overlay, and of the link page closing. */
public interface onOutsideLinkClickClickListener {
    void onLinkClick(String url);

    void onLinkClose();
}
