/*
 * Abstract pager base. destroyItem is static and always throws UnsupportedOperationException.
 */
package cn.com.zalrivik.venvy.view;

public abstract class PagerBase {

    public abstract int getCount();

    public static void destroyItem() {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public abstract boolean isEmpty();
}
