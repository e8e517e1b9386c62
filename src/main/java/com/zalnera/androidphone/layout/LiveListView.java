/*
 * Expandable list of live events with a ball loading view above the rows and another below them.
 * Scrolling to the first row or to the last one asks the registered OnLoadingListener to load more
 * at that end, unless that end is already marked loaded. setLoadState then sets the matching
 * loading view to one of four states: spinning, failed with a retry message, finished with an end
 * message, or collapsed when empty. Group clicks are consumed without expanding or collapsing
 * anything.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnera.hebdai.xkj.androidphone.R;

public class LiveListView extends LiveQQListView {
    /**
     * Height of a loading view: 60 dp in pixels, for example 120 px at density 2.
     */
    int ballHeight = 0;
    BallLoadingView headerLoadingView;
    BallLoadingView footerLoadingView;
    /**
     * Each flag is set when a load at that end finishes or fails, which stops onScrollChanged from
     * asking again, and is cleared while loading.
     */
    boolean headerLoaded, bottomLoaded;
    OnLoadingListener loadingListener;

    ImageView bgImage;
    
    public LiveListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ballHeight = (int) (60 * getResources().getDisplayMetrics().density);
        setChildDivider(getResources().getDrawable(R.drawable.list_dashline_dividor));
        
        setCacheColorHint(0);
        setVerticalFadingEdgeEnabled(false);
        setGroupIndicator(new ColorDrawable(0));
        setVerticalScrollBarEnabled(false);
        setChildDivider(new ColorDrawable(0xffdcdcdc));
        setDividerHeight(1);
        setSelector(new ColorDrawable(0));

        
        headerLoadingView = new BallLoadingView(context, null);
        headerLoadingView.setState(true, false);
        footerLoadingView = new BallLoadingView(context, null);
        footerLoadingView.setState(true, false);

        // Each loading view gets its own params object, since updateLoadingView changes the height
        // through them.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, ballHeight);
        headerLoadingView.setLayoutParams(params);
        params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, ballHeight);
        footerLoadingView.setLayoutParams(params);
        
        addHeaderView(headerLoadingView);
        addFooterView(footerLoadingView);

        setFooterDividersEnabled(false);
        setHeaderDividersEnabled(false);
        bgImage = new ImageView(context);
        bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }
    
    
    /**
     * The height shows the state: 0 when empty, two thirds of ballHeight after a failure, half
     * after an ordinary finish and the full height while loading. With ballHeight 120 these are 0,
     * 80, 60 and 120 px. requestLayout makes the new height take effect.
     */
    private void updateLoadingView(BallLoadingView loadingView, boolean loading, boolean failed, boolean empty) {
        if (empty) {
            ((AbsListView.LayoutParams) loadingView.getLayoutParams()).height = 0;
            loadingView.setState(true, false);
            loadingView.requestLayout();
        } else if (!loading) {
            if (failed) {
                loadingView.setMessage("加载失败，点击重新加载", new LiveListRetryListener(this, loadingView));
                loadingView.setState(true, true);
                ((AbsListView.LayoutParams) loadingView.getLayoutParams()).height = ballHeight / 3 * 2;
                loadingView.requestLayout();
            } else {
                // The footer and the header show different end messages.
                loadingView.setMessage(loadingView == footerLoadingView ? "后续赛事敬请期待" : "没有更多了", null);
                loadingView.setState(true, true);
                ((AbsListView.LayoutParams) loadingView.getLayoutParams()).height = ballHeight/2;
                loadingView.requestLayout();
            }
        } else {
            ((AbsListView.LayoutParams) loadingView.getLayoutParams()).height = ballHeight;
            loadingView.setState(false, false);
            loadingView.requestLayout();
        }
    }

    /**
     * Left empty, so setting an adapter does not run the base reset of the pinned-header state.
     */
    @Override
    protected void onReset() {
    }

    /**
     * Returning true consumes the click, so a tapped group stays as it is.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id) {
        return true;
    }

    @Override
    public void onScroll(AbsListView v, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // The base onScroll keeps the pinned header up to date before the listener hears of the
        // scroll.
        super.onScroll(v, firstVisibleItem, visibleItemCount, totalItemCount);
        if (loadingListener != null) {
            loadingListener.onScroll(firstVisibleItem, visibleItemCount);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Nothing is requested while the adapter is missing or empty. The top load fires when the
        // first visible position is 0; otherwise the bottom load fires when the last visible
        // position is the adapter's last one.
        if (loadingListener != null && this.getAdapter() != null && this.getAdapter().getCount() != 0) {
            if (getFirstVisiblePosition() == 0) {
                if (!headerLoaded) loadingListener.onLoadTop();
            } else {
                int lastItemPosition = getLastVisiblePosition();
                if (!bottomLoaded && lastItemPosition == getAdapter().getCount()-1) loadingListener.onLoadBottom();
            }
        }
    }
    
    public void loadBackground(String url) {
        // The image is cached in memory and on disk, and RGB_565 uses two bytes per pixel instead
        // of four.
        ImageLoader.getInstance().displayImage(url, bgImage,
                new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build(), 
                new LiveListImageLoadListener(this));
    }
    
    public void setLoadState(boolean loading, boolean failed, boolean header) {
        setLoadState(loading, failed, header, false);
    }
    
    public void setLoadState(boolean loading, boolean failed, boolean header, boolean empty) {
        // A true header flag updates the footer view and bottomLoaded; false updates the header
        // view and headerLoaded.
        if (header) {
            updateLoadingView(footerLoadingView, loading, failed, empty);
            this.bottomLoaded = !loading;
        } else {
            updateLoadingView(headerLoadingView, loading, failed, empty);
            this.headerLoaded = !loading;
        }
    }
    
    public void setOnLoadingListener(OnLoadingListener listener) {
        this.loadingListener = listener;
    }

    /**
     * Told of scrolling and of reaching the top or the bottom of the loaded rows.
     */
    public interface OnLoadingListener {
        void onScroll(int firstVisibleItem, int visibleItemCount);

        void onLoadTop();

        void onLoadBottom();
    }
}
