/*
 * Draws a fanned stack of card layers, with a round-cropped icon and a tinted card face on top,
 * and a two-line tip label beside the stack. initView builds the layers, and setSize gives every
 * card layer the same box. Then either layoutLeft or layoutRight offsets and rotates the layers
 * for the chosen side, styles the tip, resizes this view to fit the fan plus the tip, and plays a
 * scale-in. The tip starts tucked under the cards. When the scale set ends, SlideFromLeftListener
 * or SlideFromRightListener slides it back out through the package-visible tipText field.
 */
package cn.com.zalrivik.venvy.iva;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalrivik.venvy.animation.animator.ObjectAnimator2;
import cn.com.zalrivik.venvy.animation.view.ViewAnimator;
import cn.com.zalrivik.venvy.animation.view.ViewHelper;
import cn.com.zalrivik.venvy.global.ThemeColor;
import cn.com.zalrivik.venvy.image.ImageLoader2;
import cn.com.zalrivik.venvy.image.load.Transformation2;
import cn.com.zalrivik.venvy.image.load.engine.DiskCacheStrategy;
import cn.com.zalrivik.venvy.image.transform.CropCircleTransform;
import cn.com.zalrivik.venvy.image.transform.TransformType;
import cn.com.zalrivik.venvy.util.DimenUtils;
import cn.com.zalrivik.venvy.util.ResourceUtils;
import cn.com.zalrivik.venvy.view.LikeButton;

public final class CollectCardView extends BaseIvaView {
    private ImageView iconView;
    private LikeButton cardView;
    /**
     * Package-private so that the slide listeners can animate it after the scale-in ends.
     */
    TextView tipText;
    private View topBar;
    private View leftBar;
    private View shadowView;
    private View rightBar;
    private FrameLayout tipContainer;

    // Tilt angles in radians, passed to Math.tan / Math.sin
    interface CollectCardViewConstant {
        /**
         * Math.tan of this is about 0.2124, so a card 100 px wide adds 21 px of height.
         */
        static final double TAN = 0.20933333333333334;
        /**
         * Math.sin of this is about 0.2587, so a card 100 px tall adds 25 px of width.
         */
        static final double SIN = 0.26166666666666666;
    }

    public CollectCardView(Context context) {
        super(context);
    }

    @Override
    public final void setImageUrl(String imageUrl) {
        super.setImageUrl(imageUrl);
        try {
            // Skips a null or empty URL and any call made before initView; the loaded image is
            // cropped to a circle.
            if (!TextUtils.isEmpty(imageUrl) && iconView != null) {
                ImageLoader2.with(mContext)
                        .load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_small_loading"))
                        .transform(new Transformation2[]{new CropCircleTransform(mContext, TransformType.ALL)}).into(iconView);
            }
        } catch (Exception e) {
            // Loader errors are printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    @Override
    public final void initView(Context context) {
        super.initView(context);
        // Each layer gets its own GradientDrawable, with 10 px rounded corners and a 1 px stroke
        // in the same color as its fill.
        topBar = new View(context);
        int strokeColor = Color.parseColor("#b74615");
        int solidColor = Color.parseColor("#b74615");
        GradientDrawable topDrawable = new GradientDrawable();
        topDrawable.setColor(solidColor);
        topDrawable.setCornerRadius(10f);
        topDrawable.setStroke(1, strokeColor);
        topBar.setBackgroundDrawable(topDrawable);

        shadowView = new View(context);
        int shadowStrokeColor = Color.parseColor("#4D000000");
        int shadowSolidColor = Color.parseColor("#4D000000");
        GradientDrawable shadowDrawable = new GradientDrawable();
        shadowDrawable.setColor(shadowSolidColor);
        shadowDrawable.setCornerRadius(10f);
        shadowDrawable.setStroke(1, shadowStrokeColor);
        shadowView.setBackgroundDrawable(shadowDrawable);

        leftBar = new View(mContext);
        int leftStrokeColor = Color.parseColor("#b74615");
        int leftSolidColor = Color.parseColor("#b74615");
        GradientDrawable leftDrawable = new GradientDrawable();
        leftDrawable.setColor(leftSolidColor);
        leftDrawable.setCornerRadius(10f);
        leftDrawable.setStroke(1, leftStrokeColor);
        leftBar.setBackgroundDrawable(leftDrawable);

        rightBar = new View(context);
        int rightStrokeColor = Color.parseColor("#33000000");
        int rightSolidColor = Color.parseColor("#33000000");
        GradientDrawable rightDrawable = new GradientDrawable();
        rightDrawable.setColor(rightSolidColor);
        rightDrawable.setCornerRadius(10f);
        rightDrawable.setStroke(1, rightStrokeColor);
        rightBar.setBackgroundDrawable(rightDrawable);

        iconView = new ImageView(mContext);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);

        cardView = new LikeButton(mContext);
        cardView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The card face is a default drawable, tinted with the global theme color.
        cardView.setTintedIcon(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_card_default"), ThemeColor.getColor());
        tipContainer = new FrameLayout(mContext);
        tipText = new TextView(mContext);
        tipText.setText("收集卡牌\n获得奖励");
        tipText.setMaxEms(8);
        tipText.setMaxLines(2);
        tipText.setTextColor(Color.WHITE);
        tipText.setGravity(Gravity.CENTER);
        // Child order sets drawing order. The tip container is added first, so every card layer
        // draws over it, and that hides the tip while it is translated under the stack.
        tipContainer.addView(tipText);
        addView(tipContainer);
        addView(topBar);
        addView(shadowView);
        addView(leftBar);
        addView(rightBar);
        addView(iconView);
        addView(cardView);
    }

    @Override
    public final void setBorderColor(String borderColor) {
        super.setBorderColor(borderColor);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and that
        // exception reaches the caller.
        int leftStrokeColor = Color.parseColor(borderColor);
        int leftSolidColor = Color.parseColor(borderColor);
        GradientDrawable leftDrawable = new GradientDrawable();
        leftDrawable.setColor(leftSolidColor);
        leftDrawable.setCornerRadius(10f);
        leftDrawable.setStroke(1, leftStrokeColor);
        // The top bar and the left bar share one drawable instance. The card tint is reapplied
        // from ThemeColor, not from borderColor.
        topBar.setBackgroundDrawable(leftDrawable);
        leftBar.setBackgroundDrawable(leftDrawable);
        cardView.setTintedIcon(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_card_default"), ThemeColor.getColor());
    }

    @Override
    public final void setSize(int width, int height) {
        // Only the card layers are sized here; the tip container gets its size in layoutLeft or
        // layoutRight.
        super.setSize(width, height);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);

        topBar.setLayoutParams(params);
        shadowView.setLayoutParams(params);
        leftBar.setLayoutParams(params);
        rightBar.setLayoutParams(params);
        iconView.setLayoutParams(params);
        cardView.setLayoutParams(params);
    }

    @Override
    public final void layoutLeft() {
        // Bottom gravity keeps every card layer on the bottom edge, where the rotation pivots sit,
        // while the view grows taller for the tilt.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mWidth, mHeight);
        params.gravity = Gravity.BOTTOM;

        // Tip size scales with the card height plus a fixed dp margin: with mHeight 100, the tip
        // is 60 px plus 10 dp wide and 27 px plus 6 dp tall.
        int tipPadding = DimenUtils.dip2px(mContext, 6.0F) + (int) (mHeight * 0.27);
        int tipsWidth = DimenUtils.dip2px(mContext, 10.0F) + (int) (mHeight * 0.6);
        // The total width fits the tilt overhang, the card and the tip. With mWidth and mHeight
        // both 100, the width is 25 + 100 + tipsWidth and the height is 21 + 100.
        int width = (int) (mHeight * Math.sin(CollectCardViewConstant.SIN)) + mWidth + tipsWidth;
        int height = (int) (mWidth * Math.tan(CollectCardViewConstant.TAN)) + mHeight;

        FrameLayout.LayoutParams tipLayoutParams = new FrameLayout.LayoutParams(tipsWidth, tipPadding);
        tipLayoutParams.gravity = Gravity.BOTTOM;
        // Places the tip immediately to the right of the shifted card.
        tipLayoutParams.leftMargin = (int) (mHeight * Math.sin(CollectCardViewConstant.SIN)) + mWidth;
        tipLayoutParams.bottomMargin = (int) (mHeight * 0.25);
        // The text size is 11 percent of the card height in raw pixels, so a 100 px card gets 11
        // px text.
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mHeight * 0.11));

        // Shifting the cards right by the sin overhang leaves room for layers rotated
        // counterclockwise about their bottom-left corners.
        params.leftMargin = (int) (mHeight * Math.sin(CollectCardViewConstant.SIN));
        ViewHelper.setPivotY(leftBar, mHeight);
        ViewHelper.setPivotX(leftBar, 0f);
        // The bars turn half as far as the icon and the card (-7.5 against -15 degrees), which
        // fans the stack. The top bar and the shadow stay upright.
        ViewAnimator.animate(leftBar).rotation(-7.5f).build().start();
        ViewHelper.setPivotY(rightBar, mHeight);
        ViewHelper.setPivotX(rightBar, 0f);
        ViewAnimator.animate(rightBar).rotation(-7.5f).build().start();
        ViewHelper.setPivotY(iconView, mHeight);
        ViewHelper.setPivotX(iconView, 0f);
        ViewAnimator.animate(iconView).rotation(-15f).build().start();
        ViewHelper.setPivotY(cardView, mHeight);
        ViewHelper.setPivotX(cardView, 0f);
        ViewAnimator.animate(cardView).rotation(-15f).build().start();

        int strokeColor = Color.parseColor("#C8000000");
        int solidColor = Color.parseColor("#C8000000");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(solidColor);
        // Integer division comes first: a tipPadding of 33 gives a radius of 16, not 16.5.
        float radius = tipPadding / 2;
        // Radii go in top-left, top-right, bottom-right, bottom-left pairs, so only the top-right
        // and bottom-right corners, away from the cards, are rounded.
        drawable.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, radius, 0});
        drawable.setStroke(1, strokeColor);
        tipText.setBackgroundDrawable(drawable);
        // An extra right padding of a quarter of the tip height keeps the text clear of the
        // rounded end.
        tipText.setPadding(DimenUtils.dip2px(mContext, 5.0F), 3, tipPadding / 4 + DimenUtils.dip2px(mContext, 5.0F), 3);

        topBar.setLayoutParams(params);
        shadowView.setLayoutParams(params);
        leftBar.setLayoutParams(params);
        rightBar.setLayoutParams(params);
        iconView.setLayoutParams(params);
        cardView.setLayoutParams(params);
        tipContainer.setLayoutParams(tipLayoutParams);
        // Replaces this view's own layout params with the computed size of the fan plus the tip.
        this.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        // A zero-length animation moves the tip left by its own width at once, so it sits under
        // the cards, ready for the slide back.
        ObjectAnimator2.ofFloat(tipText, "translationX", new float[]{0, -tipsWidth})
                .setDuration(0L).start();

        AnimationSet animationSet = new AnimationSet(true);
        // Both scales start at 10 percent about the center and run together: one lasts 400 ms
        // toward 1.2, the other 800 ms toward 1.0.
        ScaleAnimation animation = new ScaleAnimation(0.1f, 1.2f, 0.1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(400);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(800);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        animationSet.addAnimation(animation);
        animationSet.addAnimation(scaleAnimation);
        startAnimation(animationSet);
        // The listener fires when the whole set ends and slides the tip back across tipsWidth.
        animationSet.setAnimationListener(new SlideFromLeftListener(this, tipsWidth));

    }

    /**
     * The same tilt height that layoutLeft and layoutRight add: 21 for a 100 px width.
     */
    public final int getTanOffset() {
        return (int) (mWidth * Math.tan(CollectCardViewConstant.TAN));
    }

    /**
     * The same overhang that layoutLeft uses as its left shift: 25 for a 100 px height.
     */
    public final int getSinOffset() {
        return (int) (mHeight * Math.sin(CollectCardViewConstant.SIN));
    }

    /**
     * Equals tipsWidth as computed in the layout methods.
     */
    public final int getOffset() {
        int tipsWidth = (int) (mHeight * 0.6) + DimenUtils.dip2px(mContext, 10.0F);
        return tipsWidth;
    }

    @Override
    public final void layoutRight() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mWidth, mHeight);
        params.gravity = Gravity.BOTTOM;

        // Tip height uses 25 percent of the card height here, against 27 percent in layoutLeft.
        int tipPadding = DimenUtils.dip2px(mContext, 6.0F) + (int) (mHeight * 0.25);
        int tipsWidth = DimenUtils.dip2px(mContext, 10.0F) + (int) (mHeight * 0.6);
        FrameLayout.LayoutParams tipLayoutParams = new FrameLayout.LayoutParams(tipsWidth, tipPadding);
        tipLayoutParams.gravity = Gravity.BOTTOM;
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mHeight * 0.11));
        tipLayoutParams.bottomMargin = (int) (mHeight * 0.25);

        // Cards shift right by the tip width, so the tip, with no left margin, occupies the left
        // edge.
        params.leftMargin = tipsWidth;
        ViewHelper.setPivotY(leftBar, mHeight);
        // Pivots move to the bottom-right corner and the angles flip sign, so the fan leans
        // clockwise.
        ViewHelper.setPivotX(leftBar, mWidth);
        ViewAnimator.animate(leftBar).rotation(7.5f).build().start();
        ViewHelper.setPivotY(rightBar, mHeight);
        ViewHelper.setPivotX(rightBar, mWidth);
        ViewAnimator.animate(rightBar).rotation(7.5f).build().start();
        ViewHelper.setPivotY(iconView, mHeight);
        ViewHelper.setPivotX(iconView, mWidth);
        ViewAnimator.animate(iconView).rotation(15f).build().start();
        ViewHelper.setPivotY(cardView, mHeight);
        ViewHelper.setPivotX(cardView, mWidth);
        ViewAnimator.animate(cardView).rotation(15f).build().start();

        topBar.setLayoutParams(params);
        shadowView.setLayoutParams(params);
        leftBar.setLayoutParams(params);
        rightBar.setLayoutParams(params);
        iconView.setLayoutParams(params);
        cardView.setLayoutParams(params);
        tipContainer.setLayoutParams(tipLayoutParams);

        int strokeColor = Color.parseColor("#C8000000");
        int solidColor = Color.parseColor("#C8000000");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(solidColor);
        float radius = tipPadding / 2;
        // Mirrors layoutLeft: the top-left and bottom-left corners are rounded, facing away from
        // the cards.
        drawable.setCornerRadii(new float[]{radius, radius, 0, radius, 0, radius, radius, radius});
        drawable.setStroke(1, strokeColor);
        tipText.setBackgroundDrawable(drawable);
        tipText.setPadding(DimenUtils.dip2px(mContext, 5.0F) + tipPadding / 4, 3, DimenUtils.dip2px(mContext, 5.0F), 3);

        // Uses the same size formula as layoutLeft.
        this.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (mHeight * Math.sin(CollectCardViewConstant.SIN)) + mWidth + tipsWidth,
                (int) (mWidth * Math.tan(CollectCardViewConstant.TAN)) + mHeight));
        // Pushes the tip right by its own width, under the cards, before the slide back.
        ObjectAnimator2.ofFloat(tipText, "translationX",
                new float[]{0, tipsWidth}).setDuration(0L).start();

        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation animation = new ScaleAnimation(0.1f, 1.2f, 0.1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(400);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(800);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        animationSet.addAnimation(animation);
        animationSet.addAnimation(scaleAnimation);
        startAnimation(animationSet);
        animationSet.setAnimationListener(new SlideFromRightListener(this, tipsWidth));

    }

    @Override
    public final void clearAnimations() {
        super.clearAnimations();
        // Clears view animations on the tip and on this view, including the scale-in set.
        tipText.clearAnimation();
        this.clearAnimation();
    }
}
