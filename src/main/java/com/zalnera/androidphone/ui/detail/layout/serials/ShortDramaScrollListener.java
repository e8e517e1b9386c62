/*
 * Adds no behaviour to DramaScrollListener; it just hands the short-episode download view to it.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

/**
 * As the short-episode download list scrolls, the page tab of the first visible episode is marked.
 */
class ShortDramaScrollListener extends DramaScrollListener {

    ShortDramaScrollListener(ShortDramaDownloadView view) {
        super(view);
    }
}
