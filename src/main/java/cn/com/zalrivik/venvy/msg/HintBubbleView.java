/*
 * Builds a small overlay made of a spinning icon and a rounded text bubble that slides out beside
 * it. show and showDefault spin the icon, slide the text in from the left and post autoCloseTask
 * to close it five seconds later; close spins the icon back and slides the text out. Time stamps
 * of the last show and the last close throttle repeated calls. isShowing is shared with
 * HintAutoCloseTask and HintClickListener: it guards what those callers do, and it picks which
 * animation sequence runs.
 */
package cn.com.zalrivik.venvy.msg;

import cn.com.zalrivik.venvy.image.ImageLoader2;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalrivik.venvy.animation.animator.AnimatorSet2;
import cn.com.zalrivik.venvy.animation.animator.ObjectAnimator2;
import cn.com.zalrivik.venvy.util.DimenUtils;
import cn.com.zalrivik.venvy.util.ResourceUtils;

public final class HintBubbleView extends RelativeLayout {
    private ImageView rotationIcon;
    private TextView hintText;
    /**
     * count and rotateDegrees are set together by updateRotateDegrees; the starting 1080 equals
     * its result for type 4.
     */
    private int count = 0;
    private int rotateDegrees = 1080;
    /**
     * Package-visible so the auto-close task and the click listener can read it; true between an
     * accepted show and an accepted close.
     */
    boolean isShowing = false;
    /**
     * Both stay zero until the first show or close; showDefault treats a lastCloseTime of 0 as
     * never closed.
     */
    private long lastShowTime = 0;
    private long lastCloseTime = 0;
    private Context mContext;
    /**
     * Created on the constructing thread, so it posts to that thread's looper; the no-argument
     * Handler needs that thread to have one.
     */
    Handler handler = new Handler();
    Runnable autoCloseTask = new HintAutoCloseTask(this);

    public HintBubbleView(Context context) {
        super(context);
        RelativeLayout container = new RelativeLayout(context);
        mContext = context;
        RelativeLayout.LayoutParams containerParams;
        rotationIcon = new ImageView(context);
        // Ids 1 and 2 serve the RIGHT_OF rule below, which places the text bubble's layout to the
        // right of the icon, since both share the container as parent.
        rotationIcon.setId(1);
        rotationIcon.setImageResource(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_rotation"));
        RelativeLayout.LayoutParams rotationParams = new RelativeLayout.LayoutParams(DimenUtils.dip2px(context, 40), DimenUtils.dip2px(context, 40));
        container.addView(rotationIcon, rotationParams);
        RelativeLayout hintLayout = new RelativeLayout(context);
        containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        containerParams.addRule(RelativeLayout.RIGHT_OF, 1);
        containerParams.leftMargin = 8;
        hintText = new TextView(context);
        hintText.setId(2);
        hintText.setPadding(15, 8, 15, 8);
        hintText.setText("触动屏幕，发现精彩");
        hintText.setTextSize(12);
        // Starts invisible; show and showDefault make it visible before animating.
        hintText.setVisibility(View.INVISIBLE);
        hintText.setTextColor(Color.parseColor("#FFFFFF"));
        hintText.setBackgroundDrawable(createBackground(Color.parseColor("#80000000")));
        RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintLayout.addView(hintText, hintParams);
        container.addView(hintLayout, containerParams);
        // Shifts the text left by its own measured width so it starts out of place to the left;
        // the show animations move it from there back to 0.
        ObjectAnimator2 hideHintAnim = ObjectAnimator2.ofFloat(hintText, "translationX", new float[]{0, -measureTextWidth()});
        hideHintAnim.start();
        rotationIcon.setOnClickListener(new HintClickListener(this));
        addView(container);
    }

    /**
     * Sets the spin as a multiple of 30 degrees: 36 steps plus three per type, with no extra for
     * type 4. Type 2 gives 36 + 6 = 42 steps, or 1260 degrees; type 0 and type 4 both give 1080.
     */
    private void updateRotateDegrees(int type) {
        count = 36;
        if (type != 4) count += type * 3;
        rotateDegrees = count * 30;
    }

    private static GradientDrawable createBackground(int color) {
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(45);
        gradientDrawable.setStroke(0, color);
        return gradientDrawable;
    }

    /**
     * The branch follows isShowing as it stands before the caller updates it, so show and close
     * must call this before changing the flag. When true, the hiding chain plays: rotation
     * together with the icon fade, then the text slide, then the text fading to 0. When false, the
     * revealing chain plays: the text slide alongside the rotation, then the text fading in.
     */
    private void animateHint(int rotationStart, int rotationEnd, float alphaStart,
                             float alphaEnd, float translationStart, float translationEnd) {
        ObjectAnimator2 rotateAnim = ObjectAnimator2.ofFloat(rotationIcon, "rotation", new float[]{rotationStart, rotationEnd});
        rotateAnim.setDuration(800);
        ObjectAnimator2 fadeAnim = ObjectAnimator2.ofFloat(rotationIcon, "alpha", new float[]{alphaStart, alphaEnd});
        AnimatorSet2 set = new AnimatorSet2();
        if (this.isShowing) {
            ObjectAnimator2 translateAnim = ObjectAnimator2.ofFloat(hintText, "translationX", new float[]{translationStart, translationEnd});
            translateAnim.setDuration(600);
            ObjectAnimator2 fBallAlpha = ObjectAnimator2.ofFloat(hintText, "alpha", new float[]{1.0f, 0.0f});
            fBallAlpha.setDuration(600);
            set.play(rotateAnim).with(fadeAnim);
            set.play(fadeAnim).before(translateAnim);
            set.play(translateAnim).before(fBallAlpha);
        } else {
            ObjectAnimator2 translateAnim = ObjectAnimator2.ofFloat(hintText, "translationX", new float[]{translationStart, translationEnd});
            translateAnim.setDuration(600);
            ObjectAnimator2 fBallAlpha = ObjectAnimator2.ofFloat(hintText, "alpha", new float[]{0.0f, 1.0f});
            fBallAlpha.setDuration(600);
            set.play(rotateAnim).after(fadeAnim);
            set.play(rotateAnim).with(translateAnim);
            set.play(translateAnim).before(fBallAlpha);
        }
        set.start();
    }

    /**
     * Measures with unbounded specs, so the result is the text's natural width whatever the
     * current layout, plus 24 px; this is the distance the text slides.
     */
    private int measureTextWidth() {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        hintText.measure(widthSpec, heightSpec);
        int contentWidth = hintText.getMeasuredWidth() + 24;
        return contentWidth;
    }

    /**
     * Apart from making the text visible, the call does nothing unless more than 10 seconds have
     * passed since the last accepted show; a second call 8 seconds after the first does not
     * restart the animation.
     */
    public final void show(int type) {
        hintText.setVisibility(View.VISIBLE);
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastShowTime > 10 * 1000) {
            setBackgroundColor(type);
            updateRotateDegrees(type);
            animateHint(0, this.rotateDegrees, 1, 1, -measureTextWidth(), 0);
            lastShowTime = currentTime;
            isShowing = true;
            // Removing before posting keeps at most one pending auto close, so each accepted show
            // gets a full 5 seconds.
            handler.removeCallbacks(autoCloseTask);
            handler.postDelayed(autoCloseTask, 5 * 1000);
        }
    }

    /**
     * Replaces the icon with the image at imageUrl through ImageLoader2, using the bundled
     * rotation drawable as placeholder.
     */
    public final void loadIcon(String imageUrl) {
        ImageLoader2.with(mContext)
                .load(imageUrl)
                .placeholder(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_rotation"))
                .into(rotationIcon);
    }

    /**
     * Skipped when called within 42 × 30 = 1260 ms of the last show; a skipped call leaves
     * isShowing and the pending auto close untouched.
     */
    public final void close() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastShowTime > 42 * 30) {
            lastCloseTime = currentTime;
            // Reverses the spin from the current rotateDegrees to 0 and slides the text back to
            // minus its width; isShowing is still true here, which selects the hiding chain.
            animateHint(rotateDegrees, 0, 0.5f, 0.5f, 0, -measureTextWidth());
            isShowing = false;
            handler.removeCallbacks(autoCloseTask);
        }
    }

    /**
     * Unlike show, this is throttled on the last close rather than the last show: it runs if
     * nothing has closed yet or more than 36 × 30 = 1080 ms have passed since the last close, and
     * it always uses style 4.
     */
    public final void showDefault() {
        hintText.setVisibility(View.VISIBLE);
        long currentTime = System.currentTimeMillis();
        if (lastCloseTime == 0 || currentTime - lastCloseTime > 36 * 30) {
            lastShowTime = currentTime;
            setBackgroundColor(4);
            updateRotateDegrees(4);
            animateHint(0, this.rotateDegrees, 1, 1, -measureTextWidth(), 0);
            isShowing = true;
            handler.removeCallbacks(autoCloseTask);
            handler.postDelayed(autoCloseTask, 5 * 1000);
        }
    }

    @Override
    public final void setBackgroundColor(int iconIndex) {
        switch (iconIndex) {
            case 0:
                hintText.setBackgroundDrawable(createBackground(Color.parseColor("#E63C00")));
                break;
            case 1:
                hintText.setBackgroundDrawable(createBackground(Color.parseColor("#F4BF00")));
                break;
            case 2:
                hintText.setBackgroundDrawable(createBackground(Color.parseColor("#7FBC00")));
                break;
            case 3:
                hintText.setBackgroundDrawable(createBackground(Color.parseColor("#3AA2EA")));
                break;
            case 4:
                hintText.setBackgroundDrawable(createBackground(Color.parseColor("#80000000")));
                break;
        }
    }

    /**
     * Only replaces the text; the slide distance is measured again at the next show or close.
     */
    public final void setText(String msg) {
        hintText.setText(msg);
    }
}
