/*
 * Called with the new position after setCurrentItem lands on a different page.
 */
package cn.com.zalrivik.venvy.v4;

/** Told when the pager shows another page. */
public interface PageSelectedListener {
    void onPageSelected(int position);
}
