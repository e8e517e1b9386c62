/*
 * Floating tag that joins a coloured title pill to a 70dp square holding an icon over a pulsing
 * breath image. initView builds the view tree, and it must run before the layout methods, which
 * use those views without null checks. setTitle, setColor and setIconUrl fill the tag; layoutLeft
 * or layoutRight then put the pill on one side of the square, paint it with the colour kept by
 * setColor and start its slide-in. setIconUrl also builds the alpha animator set and a daemon
 * Timer: every 4 seconds the timer's AnimationTask posts to AnimationHandler, which restarts the
 * set on the handler's thread. onRelease cancels the timer.
 */
package cn.com.zalrivik.venvy.iva;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalrivik.venvy.image.ImageLoader2;
import cn.com.zalrivik.venvy.image.load.engine.DiskCacheStrategy;
import cn.com.zalrivik.venvy.image.load.Transformation2;
import cn.com.zalrivik.venvy.image.transform.CircleCropTransformation;
import cn.com.zalrivik.venvy.animation.animator.AnimatorBuilder;
import cn.com.zalrivik.venvy.animation.animator.AnimatorSet2;
import cn.com.zalrivik.venvy.animation.animator.ObjectAnimator2;
import cn.com.zalrivik.venvy.util.AnimationFactory;
import cn.com.zalrivik.venvy.util.ColorUtils;
import cn.com.zalrivik.venvy.util.DimenUtils;
import cn.com.zalrivik.venvy.util.ResourceUtils;

import java.util.Timer;
import java.util.TimerTask;

public final class IvaBreathView extends BaseIvaView {
    private Context mContext;
    private FrameLayout titleContainer;
    private FrameLayout breathContainer;
    private TextView titleView;
    private ImageView iconView;
    /**
     * Picks the built-in icon in setIconUrl when no usable URL is given. The constructor always
     * overwrites the default of 1.
     */
    private int mIvaType = 1;
    /**
     * Formatted colour saved by setColor. While it is null or empty, both layout methods use
     * defaultColor instead.
     */
    private String colorHex = null;
    private ImageView breathImage;
    /**
     * Created during field initialisation, so the no-argument Handler constructor binds it to the
     * looper of the thread that constructs the view. AnimationTask posts to it from the timer
     * thread.
     */
    public Handler handler = new AnimationHandler(IvaBreathView.this);
    /**
     * Written by AnimationTask on the timer thread and sent as the message's what;
     * AnimationHandler never reads that value.
     */
    int index = 0;
    private Timer timer;
    /**
     * AnimationTask posts only while this is true; setIconUrl sets it back to true on each call.
     */
    boolean isRunning = true;

    /**
     * Replaced on each setIconUrl call. The handler starts whichever set is current when a message
     * arrives.
     */
    AnimatorSet2 animatorSet;

    public IvaBreathView(Context context, int ivaType) {
        super(context);
        mIvaType = ivaType;
    }



    @Override
    public final void setIconUrl(String iconStr) {
        super.setIconUrl(iconStr);
        // Any exception while resolving or loading the icon is swallowed, so the breathing
        // animation below is still built and scheduled.
        try {
            // The literal string "null" counts as no URL, so it falls through to the built-in icon
            // chosen by mIvaType.
            if (!TextUtils.isEmpty(iconStr) && !iconStr.equals("null") && iconView != null) {

                // A remote icon is circle-cropped and its source data is cached on disk. The
                // loading drawable shows until the image arrives.
                ImageLoader2.with(mContext)
                        .load(iconStr)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_loading"))
                        .transform(new Transformation2[]{new CircleCropTransformation(mContext)})
                        .into(iconView);

            } else if (mIvaType == 1 && iconView != null) {
                // Types 1 and 2 share the same built-in icon. A type not listed here leaves
                // iconView showing whatever it had.
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_baike"));
            } else if (mIvaType == 8 && iconView != null) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_ad"));
            } else if (mIvaType == 2 && iconView != null) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_baike"));
            } else if (mIvaType == 101 && iconView != null) { // 人物状态标签
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_figure"));
            } else if (mIvaType == 102 && iconView != null) { // 地点状态标签
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_site"));
            } else if (mIvaType == 103 && iconView != null) { // 商品状态标签
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_googs"));
            }
        } catch (Exception e) {
        }

        // Each call builds a new animator set and a new timer; the earlier timer is cancelled
        // first, so repeated setIcon calls do not stack replays.
        isRunning = true;
        animatorSet = new AnimatorSet2();
        AnimatorSet2 set1 = animatorSet;
        ObjectAnimator2 fadeOut = ObjectAnimator2.ofFloat(breathImage,"alpha",new float[]{1f,0.1f});
        fadeOut.setDuration(1500);

        AnimatorBuilder builder=set1.play(fadeOut);

        ObjectAnimator2 fadeIn = ObjectAnimator2.ofFloat(breathImage,"alpha",new float[]{0.1f,1f});
        fadeIn.setStartDelay(500);
        fadeIn.setDuration(1500);
        // Chaining fadeIn after fadeOut gives a cycle of 1500 + 500 delay + 1500 = 3500 ms. That
        // fits inside the 4000 ms timer period, leaving about 500 ms at full alpha.
        builder.before(fadeIn);

        // replay the breathing animation every 4 seconds
        if (timer != null) {
            timer.cancel();
        }
        // Timer(true) runs as a daemon thread. A delay of 0 makes the first breath start at once.
        timer = new Timer(true);
        TimerTask task = new AnimationTask(IvaBreathView.this);
        timer.schedule(task, 0, 4000);
    }

    @Override
    public final void setColor(String color) {
        super.setColor(color);
        if (!TextUtils.isEmpty(color)) {
            // An empty colour leaves the earlier colorHex in place rather than clearing it.
            colorHex = ColorUtils.formatColor(color);
        }
    }

    @Override
    public final void layoutLeft() {
        super.layoutLeft();
        // The pill sits 22dp down and 35dp in, so it starts under the right half of the 70dp
        // square. breathContainer was added later in initView and draws over that end, and the
        // 25dp left padding keeps the text clear of it.
        FrameLayout.LayoutParams titleLayoutParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, DimenUtils.dip2px(mContext,26));
        titleLayoutParam.topMargin = DimenUtils.dip2px(mContext,22);
        titleLayoutParam.gravity = Gravity.TOP | Gravity.LEFT;
        titleLayoutParam.leftMargin = DimenUtils.dip2px(mContext,35);
        titleContainer.setLayoutParams(titleLayoutParam);

        FrameLayout.LayoutParams breathLayoutParam = new FrameLayout.LayoutParams(
                DimenUtils.dip2px(mContext,70),  DimenUtils.dip2px(mContext,70));
        breathLayoutParam.gravity = Gravity.TOP | Gravity.LEFT;
        breathContainer.setLayoutParams(breathLayoutParam);

        int color;
        // A colorHex that Color.parseColor cannot read makes it throw IllegalArgumentException,
        // which nothing here catches.
        if (!TextUtils.isEmpty(colorHex)) {
            color = Color.parseColor(colorHex);
        } else {
            color = Color.parseColor(defaultColor);
        }
        GradientDrawable titleBg = new GradientDrawable();
        titleBg.setColor(color);
        int mSpan = DimenUtils.dip2px(mContext,13);
        // Radii come in (x, y) pairs for top-left, top-right, bottom-right and bottom-left. Only
        // the right end is rounded at 13dp, half the 26dp height. Bottom-left is (13, 0), and the
        // zero y radius leaves that corner square.
        titleBg.setCornerRadii(new float[]{0, 0, mSpan, mSpan, mSpan, mSpan, mSpan, 0});
        titleBg.setStroke(1, color);
        titleView.setBackgroundDrawable(titleBg);
        titleView.setPadding(DimenUtils.dip2px(mContext,25), DimenUtils.dip2px(mContext,3), DimenUtils.dip2px(mContext,10), DimenUtils.dip2px(mContext,3));
        titleView.startAnimation(AnimationFactory.createLeftAnimation());
    }

    @Override
    public final void layoutRight() {
        super.layoutRight();
        FrameLayout.LayoutParams breathLayoutParam = new FrameLayout.LayoutParams(
                DimenUtils.dip2px(mContext,70),  DimenUtils.dip2px(mContext,70));
        breathLayoutParam.gravity = Gravity.TOP | Gravity.RIGHT;
        breathContainer.setLayoutParams(breathLayoutParam);


        // Unlike layoutLeft, the pill width is fixed to the title's width as measured now, so a
        // later setTitle does not resize it.
        int h = DimenUtils.dip2px(mContext,26);
        FrameLayout.LayoutParams titleLayout = new FrameLayout.LayoutParams(
                DimenUtils.measureWidth(titleView), h);
        titleLayout.topMargin = DimenUtils.dip2px(mContext,22);
        titleLayout.gravity = Gravity.TOP | Gravity.RIGHT;
        // The right margin of 35dp puts the pill's right end under the left half of the 70dp
        // square. The 25dp right padding keeps the text clear of the overlap.
        titleLayout.rightMargin = DimenUtils.dip2px(mContext,35);

        titleContainer.setLayoutParams(titleLayout);
        int color;
        if (!TextUtils.isEmpty(colorHex)) {
            color = Color.parseColor(colorHex);
        } else {
            color = Color.parseColor(defaultColor);
        }
        GradientDrawable titleBg = new GradientDrawable();
        titleBg.setColor(color);
        int mSpan = DimenUtils.dip2px(mContext,13);
        // Mirror of layoutLeft: the left end is rounded at 13dp, while the right end has x radius
        // 0 and sits under the square.
        titleBg.setCornerRadii(new float[]{mSpan, mSpan, 0, mSpan, 0, mSpan, mSpan, mSpan});
        titleBg.setStroke(1, color);
        titleView.setBackgroundDrawable(titleBg);
        titleView.setPadding( DimenUtils.dip2px(mContext,10), DimenUtils.dip2px(mContext,3), DimenUtils.dip2px(mContext,25), DimenUtils.dip2px(mContext,3));
        titleView.startAnimation(AnimationFactory.createRightAnimation());
    }

    @Override
    public final void resetLayout() {
        super.resetLayout();
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        // Only the timer is cancelled; the current animator set and isRunning are left as they
        // are.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public final int getTotalWidth() {
        super.getTotalWidth();
        // Returns the value cached by the most recent setTitle.
        return totalWidth;
    }

    @Override
    public final int getTitleWidth() {
        super.getTitleWidth();
        // Measured on each call rather than cached, so it reflects the title's current text and
        // padding.
        return DimenUtils.measureWidth(titleView);
    }

    @Override
    public final void initView(Context context) {
        super.initView(context);
        mContext = context;
        titleContainer = new FrameLayout(mContext);
        // Starting geometry (7dp down, 20dp in); layoutLeft and layoutRight replace it.
        FrameLayout.LayoutParams titleLayoutParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, DimenUtils.dip2px(mContext,26));
        titleLayoutParam.topMargin = DimenUtils.dip2px(mContext,7);
        titleLayoutParam.gravity = Gravity.TOP | Gravity.LEFT;
        titleLayoutParam.leftMargin = DimenUtils.dip2px(mContext,20);
        titleContainer.setLayoutParams(titleLayoutParam);

        titleView = new TextView(mContext);
        // A cap of 15 ems, matching the 15-character threshold in setTitle.
        titleView.setMaxEms(15);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.CENTER);
        titleView.setMinWidth(DimenUtils.dip2px(mContext,40));
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(14);
        titleView.setPadding(DimenUtils.dip2px(mContext,25), DimenUtils.dip2px(mContext,3), DimenUtils.dip2px(mContext,10), DimenUtils.dip2px(mContext,3));
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleView.setLayoutParams(titleParams);
        titleContainer.addView(titleView);
        iconView = new ImageView(mContext);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(DimenUtils.dip2px(context,40),DimenUtils.dip2px(mContext,40));
        iconParams.gravity = Gravity.CENTER;
        iconView.setLayoutParams(iconParams);

        breathImage = new ImageView(mContext);
        FrameLayout.LayoutParams breathParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        breathImage.setLayoutParams(breathParams);
        breathImage.setScaleType(ImageView.ScaleType.FIT_XY);

        // The cast needs the resource to be a plain bitmap; any other drawable type throws
        // ClassCastException. As a background, the image stretches to fill the 70dp container.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) mContext.getResources().getDrawable(ResourceUtils.getDrawableId(mContext,"venvy_iva_sdk_animation_breath"));
        breathImage.setBackgroundDrawable(bitmapDrawable);

        breathContainer = new FrameLayout(mContext);
        FrameLayout.LayoutParams breathLayoutParam = new FrameLayout.LayoutParams(
                DimenUtils.dip2px(mContext,70),  DimenUtils.dip2px(mContext,70));
        breathContainer.setLayoutParams(breathLayoutParam);

        // breathImage is added first, so iconView draws on top of the pulsing image.
        breathContainer.addView(breathImage);
        breathContainer.addView(iconView);

        // breathContainer is added last, so it draws over the inner end of the pill.
        addView(titleContainer);
        addView(breathContainer);

    }

    @Override
    public final void setTitle(String title) {
        super.setTitle(title);
        // A null or empty title leaves the previous text in place, but totalWidth is still
        // recomputed below.
        if (!TextUtils.isEmpty(title) && titleView != null) {
            // Only titles longer than 15 characters get end ellipsis. Shorter titles keep the
            // maxEms limit set in initView.
            if (title.length() <= 15) {
                titleView.setText(title);
            } else {
                titleView.setMaxEms(15);
                titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                titleView.setText(title);
            }
        }
        // totalWidth is 20dp plus the measured title width. For example, where 20dp is 40px, a
        // 200px title gives 240.
        totalWidth = DimenUtils.dip2px(mContext,20) + DimenUtils.measureWidth(titleView);
    }
}
