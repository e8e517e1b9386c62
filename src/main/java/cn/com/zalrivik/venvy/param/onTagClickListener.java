/*
 * Asked before any click state is recorded or any card is requested; true stops both.
 */
package cn.com.zalrivik.venvy.param;

/** The host hears of a tag click first; true means it handled the click. */
public interface onTagClickListener {
    boolean onTagClick();
}
