/*
 * Shows a red-packet view: an icon image, a dark text strip that is rounded at the end away from
 * the icon, and a small red circular countdown badge. setSize sizes the icon, strip and badge from
 * the given dimensions. layoutLeft or layoutRight then recomputes the strip width from the
 * measured text and places the icon on that side. setDelay stores the time remaining, and
 * scheduleCountdown runs a CountdownTimer on countdownText, either at once or only for the final
 * minute through StartCountdownRunnable. startCountdown reveals the badge half a second later
 * through ShowCountdownTextRunnable.
 */
package cn.com.zalrivik.venvy.iva;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalrivik.venvy.image.ImageLoader2;
import cn.com.zalrivik.venvy.image.load.engine.DiskCacheStrategy;
import cn.com.zalrivik.venvy.util.AnimationFactory;
import cn.com.zalrivik.venvy.util.CountdownTimer;
import cn.com.zalrivik.venvy.util.DimenUtils;
import cn.com.zalrivik.venvy.util.ResourceUtils;

public final class RedPacketView extends BaseIvaView {

    /**
     * A new timer is created on each startCountdown call; it updates the text of countdownText.
     */
    private CountdownTimer countdownTimer;
    private TextView textView;
    private FrameLayout textContainer;
    /**
     * Package-private so that ShowCountdownTextRunnable can make it visible.
     */
    TextView countdownText;
    private ImageView pictureView;
    /**
     * Milliseconds until the event, set by setDelay and read by scheduleCountdown.
     */
    private long delayMillis;
    /**
     * Holds the WRAP_CONTENT params that setSize applies to this view.
     */
    private LayoutParams rootParams;

    public RedPacketView(Context context) {
        super(context);
    }

    /**
     * 不同的图标样式在这个类中实现
     **/
    @Override
    public void setIconUrl(String url) {
        super.setIconUrl(url);
        try {
            // Empty URLs and calls made before initView has created pictureView do nothing; any
            // loader exception is printed and swallowed.
            if (!TextUtils.isEmpty(url) && null != pictureView) {
                ImageLoader2.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_small_loading")).into(pictureView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void layoutLeft() {
        // 根据不同的图标位置和标题差程度，动态计算本view的大小
        // 图标部分
        LayoutParams pictureParams = new LayoutParams(mWidth, mHeight);
        pictureView.setScaleType(ImageView.ScaleType.FIT_XY);
        pictureView.setLayoutParams(pictureParams);
        // The text size is 15% of the icon height in pixels, so a 100px icon gives 15px text.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mHeight * 0.15));
        // 圆圈代表图标部分 占view高度的一半，文字部分 = 文字高+上下的padding
        int textHeight = DimenUtils.getTextHeight(textView) + DimenUtils.dip2px(mContext, 3);
        // Strip width is text width + half the icon width + half the strip height + 10dp. Example:
        // text 80px, icon 100px wide, textHeight 42px, 10dp equal to 20px, giving 80+50+21+20 =
        // 171.
        int rootWidth = (int) (DimenUtils.measureWidth(textView) + mWidth * 0.5 + (textHeight / 2)) + DimenUtils.dip2px(mContext, 10);
        // view  width and height
        LayoutParams rootParams = new LayoutParams(rootWidth, textHeight);
        // The strip starts under the icon's centre, so the icon covers its left half.
        rootParams.leftMargin = mWidth / 2;
        rootParams.gravity = Gravity.CENTER_VERTICAL;
        textContainer.setLayoutParams(rootParams);
        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // The right padding keeps the text clear of the rounded right end, which has a radius of
        // half the strip height.
        textView.setPadding(0, 0, textHeight / 2 + DimenUtils.dip2px(mContext, 3), 0);

        int borderColor = Color.parseColor("#C8000000");
        int backGroundColor = Color.parseColor("#C8000000");
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(backGroundColor);
        // Only the right corners are round (radius textHeight/2); each left corner has one zero
        // radius.
        gd.setCornerRadii(new float[]{0, 0, textHeight / 2, textHeight / 2, textHeight / 2,
                textHeight / 2, textHeight / 2, 0});
        gd.setStroke(1, borderColor);
        textView.setBackgroundDrawable(gd);

        LayoutParams params = new LayoutParams(textHeight / 2, textHeight / 2);
        // A badge of half the strip height, vertically centred and lifted by half the strip
        // height, sits centred on the strip's top edge at its right end.
        params.topMargin = -textHeight / 2;
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        countdownText.setLayoutParams(params);
        textView.startAnimation(AnimationFactory.createLeftAnimation());
    }

    @Override
    public void layoutRight() {
        LayoutParams pictureParams = new LayoutParams(mWidth, mHeight);
        pictureView.setScaleType(ImageView.ScaleType.FIT_XY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mHeight * 0.15));
        int textHeight = DimenUtils.getTextHeight(textView) + DimenUtils.dip2px(mContext, 3);
        // Same width formula as layoutLeft, but with 5dp of slack instead of 10dp.
        int rootWidth = (int) (DimenUtils.measureWidth(textView) + mWidth * 0.5 + (textHeight / 2)) + DimenUtils.dip2px(mContext, 5);

        LayoutParams rootParams = new LayoutParams(rootWidth, textHeight);
        rootParams.gravity = Gravity.CENTER_VERTICAL;
        rootParams.leftMargin = textHeight / 6;
        // The icon starts 20dp before the strip's right end, so it overlaps the strip on the right
        // side.
        pictureParams.leftMargin = rootWidth - DimenUtils.dip2px(mContext, 20);


        pictureView.setLayoutParams(pictureParams);
        textContainer.setLayoutParams(rootParams);

        int borderColor = Color.parseColor("#C8000000");
        int backGroundColor = Color.parseColor("#C8000000");
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(backGroundColor);
        // Mirror of layoutLeft: the left corners are round and the right corners each have a zero
        // horizontal radius.
        gd.setCornerRadii(new float[]{textHeight / 2, textHeight / 2, 0, textHeight / 2, 0,
                textHeight / 2, textHeight / 2, textHeight / 2});
        gd.setStroke(1, borderColor);
        textView.setBackgroundDrawable(gd);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setPadding(textHeight / 2, 0, 0, 0);
        LayoutParams params = new LayoutParams(textHeight / 2, textHeight / 2);
        params.topMargin = -textHeight / 2;
        // Without RIGHT gravity, the badge sits at the left end, centred on the strip's top edge.
        params.gravity = Gravity.CENTER_VERTICAL;
        countdownText.setLayoutParams(params);
        textView.startAnimation(AnimationFactory.createRightAnimation());
    }

    @Override
    public void resetLayout() {
        super.resetLayout();
        // Clears the slide animation started by layoutLeft or layoutRight.
        textView.clearAnimation();
    }

    public void scheduleCountdown() {
        // A delay up to one minute starts the countdown at once. For 90000 ms, the runnable is
        // posted after 30000 ms and counts down the final 60000.
        if (delayMillis <= 60 * 1000) {
            startCountdown(this.delayMillis);
        } else {
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one.
            Handler handler = new Handler();
            handler.postDelayed(new StartCountdownRunnable(this), this.delayMillis
                    - 60 * 1000);
        }
    }

    public int getOffset() {
        // For example, with mHeight 100 and 10dp equal to 20px, this gives 60 + 20 = 80.
        return (int) (mHeight * 0.6) + DimenUtils.dip2px(mContext, 10);
    }

    public void startCountdown(long delayMillis) {
        Handler handler = new Handler();
        // The timer starts immediately, but the badge only becomes visible 500 ms later.
        handler.postDelayed(new ShowCountdownTextRunnable(this), 500);
        countdownTimer = new CountdownTimer(delayMillis);
        countdownTimer.setTextView(countdownText);
        countdownTimer.start();
    }

    public void setDelay(long delayMillis) {
        this.delayMillis = delayMillis;
        // The badge is hidden when the delay is at most 6000 ms (60 * 100).
        if (this.delayMillis <= 60 * 100) {
            countdownText.setVisibility(GONE);
        }
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        pictureView = new ImageView(mContext);
        pictureView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_small_loading"));
        textContainer = new FrameLayout(mContext);

        textView = new TextView(mContext);
        // This default two-line text stays until setTitle receives a non-empty title.
        textView.setText("红包出现\n点击速抢");
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);

        textContainer.addView(textView);

        countdownText = new TextView(mContext);
        // The badge stays hidden until startCountdown's delayed runnable shows it.
        countdownText.setVisibility(GONE);
        countdownText.setTextColor(Color.WHITE);
        countdownText.setGravity(Gravity.CENTER);

        // Add order sets draw order: the strip is at the back, the icon above it, and the badge on
        // top.
        addView(textContainer);
        addView(pictureView);
        addView(countdownText);

    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        LayoutParams pictureParams = new LayoutParams(width, height);
        pictureView.setLayoutParams(pictureParams);
        // Strip height is 30% of the height plus 6dp; for height 100 with 6dp equal to 12px, that
        // is 42, giving a 21px badge.
        int textHeight = (int) (height * 0.3) + DimenUtils.dip2px(mContext, 6);
        LayoutParams rootParams = new LayoutParams(LayoutParams.WRAP_CONTENT, textHeight);
        textContainer.setLayoutParams(rootParams);

        LayoutParams countdownTextParams = new LayoutParams(textHeight / 2, textHeight / 2);
        int r = textHeight / 4;
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.RED);
        // With the OVAL shape, the corner radius has no effect, and the badge draws as a circle.
        gd.setShape(GradientDrawable.OVAL);
        gd.setCornerRadius(r);
        gd.setStroke(1, Color.RED);
        countdownText.setBackgroundDrawable(gd);
        // The badge text is 12% of the icon height in pixels.
        countdownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (height * 0.12));
        countdownText.setLayoutParams(countdownTextParams);
        this.rootParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(this.rootParams);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        // Null or empty titles keep the current text.
        if (!TextUtils.isEmpty(title)) {
            if (null != textView) {
                textView.setText(title);
            }
        }
    }
}
