/*
 * Keeps the image loader's pause-on-scroll behaviour and also tells the short-episode detail view
 * which position is first on screen.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * Pauses image loading while the short-episode list is flung (as PauseOnScrollListener does) and
 * marks the page tab of the first visible episode.
 */
class ShortDramaSerialsScrollListener extends PauseOnScrollListener {

    final ShortDramaSerialsDetailView view;

    ShortDramaSerialsScrollListener(ShortDramaSerialsDetailView view, ImageLoader imageLoader,
                                    boolean pauseOnScroll, boolean pauseOnFling) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
        this.view = view;
    }

    @Override
    public void onScroll(AbsListView list, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The parent call must stay so image loading is still paused and resumed. The first
        // visible position is then passed on every callback, even when it has not changed.
        super.onScroll(list, firstVisibleItem, visibleItemCount, totalItemCount);
        view.onFirstVisible(firstVisibleItem);
    }
}
