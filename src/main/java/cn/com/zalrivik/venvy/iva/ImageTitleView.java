/*
 * Builds a frame holding an image with an optional one-line caption beneath it. Each override
 * calls super first so the parent keeps its state. initView must run before setSize or
 * clearAnimations, because only initView creates the two child views. setImageUrl and setTitle
 * skip their work while those views are null.
 */
package cn.com.zalrivik.venvy.iva;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalrivik.venvy.image.ImageLoader2;
import cn.com.zalrivik.venvy.image.load.engine.DiskCacheStrategy;

public final class ImageTitleView extends BaseIvaView {
    private ImageView imageView;
    private TextView titleView;

    public ImageTitleView(Context context) {
        super(context);
    }

    @Override
    public final void setImageUrl(String url) {
        super.setImageUrl(url);
        try {
            // Loading runs only for a non-empty URL once initView has set the image view and
            // context. Otherwise super still gets the URL but nothing is drawn, and any exception
            // from the loader is caught and dropped.
            if (!TextUtils.isEmpty(url) && (this.imageView != null) && (this.mContext != null)) {
                ImageLoader2.with(this.mContext)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(this.imageView);
            }
        } catch (Exception e) {
            // image loading failures are ignored
        }
    }

    @Override
    public final void clearAnimations() {
        super.clearAnimations();
        this.imageView.clearAnimation();
    }

    @Override
    public final void initView(Context context) {
        super.initView(context);
        this.imageView = new ImageView(this.mContext);
        this.imageView.setScaleType(ImageView.ScaleType.FIT_START);
        this.titleView = new TextView(this.mContext);
        // The caption starts hidden and becomes visible only when setTitle receives non-empty
        // text.
        this.titleView.setVisibility(View.GONE);
        this.titleView.setSingleLine();
        this.titleView.setGravity(17);
        this.titleView.setTextColor(-1);
        this.titleView.setTextSize(9.0F);
        this.addView(this.titleView);
        this.addView(this.imageView);
    }

    @Override
    public final void setSize(int width, int height) {
        super.setSize(width, height);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(width, height);
        this.imageView.setLayoutParams(layoutParams1);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(width, -2);
        // The top margin equals the image height, so the caption starts directly under the image.
        // For example, setSize(200, 100) gives a 200 by 100 image and a 200-wide caption starting
        // 100 pixels down.
        layoutParams2.topMargin = height;
        this.titleView.setLayoutParams(layoutParams2);
    }

    @Override
    public final void setTitle(String title) {
        super.setTitle(title);
        // A null or empty title leaves the caption untouched, so earlier text and visibility stay
        // as they were.
        if (!TextUtils.isEmpty(title) && (this.titleView != null)) {
            this.titleView.setText(title);
            this.titleView.setVisibility(View.VISIBLE);
        }
    }
}
