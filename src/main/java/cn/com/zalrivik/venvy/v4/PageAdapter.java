/*
 * The contract between the pager and its page supplier: the pager asks for a count, creates each
 * page by position, and maps its children back to positions with isViewFromObject.
 */
package cn.com.zalrivik.venvy.v4;

import android.view.View;

/** Supplies the pages of a ViewPager. */
public abstract class PageAdapter {
    public abstract int getCount();

    /** Adds page position to the container and returns its key. */
    public abstract Object instantiateItem(View container, int position);

    /** Takes page position out of the container. */
    public abstract void destroyItem(View container, int position);

    /** True when the key returned by instantiateItem belongs to this view. */
    public abstract boolean isViewFromObject(View view, Object object);
}
