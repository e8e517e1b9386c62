/*
 * Builds one horizontal panel (icon, title, link) inside a full-size frame, so the panel can be
 * placed by margins and slid in by animation. Callers set the texts and callbacks, call
 * setLocation with the tag point and sizes, and then call showPanel. The border and link colours
 * are read from ThemeColor only here in the constructor. Every clickable part is wrapped in
 * PartClick, which reads the shared clickEffect at click time.
 */
package cn.com.zalrivik.venvy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zalrivik.venvy.global.ThemeColor;
import cn.com.zalrivik.venvy.listener.ClickCallback;
import cn.com.zalrivik.venvy.util.DimenUtils;
import cn.com.zalrivik.venvy.util.ResourceUtils;

/**
 * A tag panel that slides in from one side of the screen: an icon, the tag's title and its link,
 * each part clickable on its own. It starts hidden; setLocation places it at the tag's point and
 * showPanel brings it in.
 */
abstract class ChainLayout extends FrameLayout {
    final int ivaType;
    final LinearLayout panel;
    final ImageView icon;
    final TextView titleView;
    final TextView linkView;
    /**
     * True slides the panel in from the left edge, false from the right.
     */
    private final boolean fromLeft;
    /**
     * Any non-empty value turns on the pulse; the text itself is never inspected.
     */
    private String clickEffect;

    ChainLayout(Context context, int ivaType, boolean fromLeft, String iconName) {
        super(context);
        this.ivaType = ivaType;
        this.fromLeft = fromLeft;
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setGravity(Gravity.CENTER_VERTICAL);
        int pad = DimenUtils.dip2px(context, 6);
        // Vertical padding is half the horizontal: 6 dp at the sides, 3 dp at the top and bottom.
        panel.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#B3000000"));
        bg.setCornerRadius(DimenUtils.dip2px(context, 16));
        // The stroke is 1 raw pixel wide. ThemeColor's string must be a form Color.parseColor
        // accepts, or construction throws IllegalArgumentException.
        bg.setStroke(1, Color.parseColor(ThemeColor.getColor()));
        panel.setBackground(bg);
        icon = new ImageView(context);
        // A missing drawable gives id 0, which leaves the icon empty.
        icon.setImageResource(ResourceUtils.getDrawableId(context, iconName));
        int size = DimenUtils.dip2px(context, 26);
        panel.addView(icon, new LinearLayout.LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(14);
        titleView.setSingleLine();
        titleView.setPadding(pad, 0, pad, 0);
        panel.addView(titleView);
        linkView = new TextView(context);
        linkView.setTextColor(Color.parseColor(ThemeColor.getColor()));
        linkView.setTextSize(12);
        linkView.setSingleLine();
        linkView.setEllipsize(TextUtils.TruncateAt.END);
        // With a single line and an end ellipsis, links wider than 10 ems are cut short with an
        // ellipsis.
        linkView.setMaxEms(10);
        panel.addView(linkView);
        // Added with FrameLayout params, which setLocation casts back to set the gravity and
        // margins.
        addView(panel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Starts gone, so the panel takes no space or clicks until showPanel.
        setVisibility(GONE);
    }

    public void setClickEffect(String effect) {
        clickEffect = effect;
    }

    public void setTitle(String title, ClickCallback callback) {
        titleView.setText(title);
        titleView.setOnClickListener(new PartClick(callback));
    }

    /** Shows the link (hidden when there is none); a click on it goes to the callback. */
    public void setLink(String link, ClickCallback callback) {
        linkView.setText(link);
        // Null and empty both hide the link, but the click listener is still installed.
        linkView.setVisibility(TextUtils.isEmpty(link) ? GONE : VISIBLE);
        linkView.setOnClickListener(new PartClick(callback));
    }

    /**
     * Places the panel at the tag's point (x, y in the rendered video), the video being centred
     * on the screen; the panel is kept on the screen.
     */
    public void setLocation(int x, int y, int screenWidth, int screenHeight, int renderWidth, int renderHeight) {
        // The video is centred, so the offset is half the spare width or height, and 0 when the
        // video is larger than the screen.
        int left = x + Math.max(0, (screenWidth - renderWidth) / 2);
        int top = y + Math.max(0, (screenHeight - renderHeight) / 2);
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Measuring first gives the panel's natural size before it has been laid out, which the
        // clamp below needs.
        panel.measure(spec, spec);
        LayoutParams lp = (LayoutParams) panel.getLayoutParams();
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        // Example: a screen 1920 wide, a render 1440 wide and x of 1500 give a left of 1740, which
        // a 300 px panel clamps to 1620. A panel wider than the screen ends at 0.
        lp.leftMargin = Math.max(0, Math.min(left, screenWidth - panel.getMeasuredWidth()));
        lp.topMargin = Math.max(0, Math.min(top, screenHeight - panel.getMeasuredHeight()));
        panel.setLayoutParams(lp);
    }

    /** Slides the panel in from its side. */
    public void showPanel() {
        // Made visible before the animation starts, since an animation on a gone view is not
        // drawn.
        setVisibility(VISIBLE);
        // Starts one parent width off screen on the chosen side and ends at the panel's own
        // position; the vertical offset stays 0.
        TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromLeft ? -1f : 1f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        in.setDuration(400);
        panel.startAnimation(in);
    }

    public void hidePanel() {
        // Clearing first stops a slide that is still in progress.
        panel.clearAnimation();
        setVisibility(GONE);
    }

    public boolean isPanelShown() {
        return getVisibility() == VISIBLE;
    }

    /** Runs a part's callback, with a short pulse of the panel when the tag names a click effect. */
    final class PartClick implements View.OnClickListener {
        private final ClickCallback callback;

        PartClick(ClickCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            // The pulse is only visual and does not delay the callback, which runs at once.
            if (!TextUtils.isEmpty(clickEffect)) {
                ScaleAnimation pulse = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                pulse.setDuration(150);
                pulse.setRepeatMode(Animation.REVERSE);
                // One reversed repeat grows the panel to 110% about its centre and back, 300 ms in
                // all.
                pulse.setRepeatCount(1);
                panel.startAnimation(pulse);
            }
            callback.onClick();
        }
    }
}
