/*
 * Shows one icon loaded from a URL, with an optional small white caption just below it. initView
 * must run before setSize, since setSize sets layout params on the two children that initView
 * creates. setSize also records the center point used by the 3D rotation. setImageUrl and setTitle
 * fill the children, and the caption stays hidden until showLabel is called. playAnimation runs
 * one of three entrance effects, chosen by an integer mode.
 */
package cn.com.zalrivik.venvy.iva;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalrivik.venvy.image.ImageLoader2;
import cn.com.zalrivik.venvy.image.load.engine.DiskCacheStrategy;
import cn.com.zalrivik.venvy.util.ResourceUtils;
import cn.com.zalrivik.venvy.view.Rotate3dAnimation;

public final class AnimatedIconView extends BaseIvaView {
    /**
     * Half of the size given to setSize, and the pivot of the mode 8 rotation; it stays zero until
     * setSize runs.
     */
    private float centerX;
    private float centerY;
    private ImageView imageView;
    private TextView label;

    public AnimatedIconView(Context context) {
        super(context);
    }

    @Override
    public final void initView(Context context) {
        super.initView(context);
        imageView = new ImageView(mContext);
        label = new TextView(mContext);
        label.setVisibility(GONE);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setTextSize(9);
        // The caption is added before the icon, so the icon draws above it where they overlap.
        this.addView(label);
        addView(imageView);
    }

    @Override
    public final void setSize(int width, int height) {
        super.setSize(width, height);
        // Float division keeps the half pixel: a width of 45 gives a center of 22.5.
        centerX = (float) width / 2;
        centerY = (float) height / 2;
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        imageView.setLayoutParams(params);
        
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A top margin equal to the icon height puts the caption directly under the icon's box.
        labelParams.topMargin = height;
        label.setLayoutParams(labelParams);
    }

    /**
     * Modes other than 6, 7 and 8 do nothing. Each animation runs on this whole view, so the icon
     * and the caption move together.
     */
    public final void playAnimation(int mode) {
        switch (mode) {
            case 6:
                AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
                alpha.setDuration(1000);
                startAnimation(alpha);
                break;
            case 7:
                ScaleAnimation scale = new ScaleAnimation(0.6f, 1f, 0.6f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scale.setInterpolator(new AccelerateDecelerateInterpolator());
                scale.setDuration(500);
                scale.setFillAfter(true);
                startAnimation(scale);
                break;
            case 8:
                Rotate3dAnimation rotation = new Rotate3dAnimation(
                        (ContextThemeWrapper) mContext, centerX, centerY);
                rotation.setDuration(1600);
                rotation.setFillAfter(true);
                // The 1.6 second rotation begins one second after it is started.
                rotation.setStartOffset(1000);
                startAnimation(rotation);
                break;
        }
    }

    @Override
    public final void clearAnimations() {
        super.clearAnimations();
        imageView.clearAnimation();
    }

    @Override
    public final void setImageUrl(String imageUrl) {
        super.setImageUrl(imageUrl);
        try {
            // A null or empty URL, or a call made before initView, leaves the icon unchanged.
            if (!TextUtils.isEmpty(imageUrl) && imageView != null) {
                ImageLoader2.with(mContext).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_small_loading"))
                        .into(imageView);
            }
        } catch (Exception e) {
            // Load failures are printed and swallowed, so the caller never sees them.
            e.printStackTrace();
        }
    }

    @Override
    public final void setTitle(String title) {
        super.setTitle(title);
        // An empty title keeps the previous caption text.
        if (!TextUtils.isEmpty(title) && label != null) {
            label.setText(title);
        }
    }

    public final void showLabel() {
        if (label != null) {
            label.setVisibility(VISIBLE);
        }
    }
}
