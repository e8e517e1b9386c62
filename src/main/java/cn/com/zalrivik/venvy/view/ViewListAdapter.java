/*
 * Pager adapter over a list of already-built views. instantiateItem inserts the view for a
 * position at index 0 of the container and returns that view as the page key, which makes
 * isViewFromObject a plain identity check. destroyItem removes the same view.
 */
package cn.com.zalrivik.venvy.view;

import android.view.View;
import android.view.ViewGroup;

import cn.com.zalrivik.venvy.v4.PageAdapter;

import java.util.List;

public final class ViewListAdapter extends PageAdapter {

    private List<View> views;

    public ViewListAdapter(List<View> views) {
        // The list is held by reference, so getCount follows any later changes to it.
        this.views = views;
    }

    @Override
    public final void destroyItem(View container, int position) {
        ((ViewGroup) container).removeView(views.get(position));
    }

    @Override
    public final int getCount() {
        return views.size();
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        ((ViewGroup) container).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
