/*
 * Builds a point tag: a FrameLayout holding a single-line white label on a coloured rounded
 * background, plus a small marker image drawn over it. initView creates both children and stores
 * the context that every other method uses for dp conversion, so it must run first. setTitle sets
 * the label and caches its measured width in textWidth. getTotalWidth returns that width, and the
 * top and bottom layouts use it to offset the marker, so the title should be set before layout.
 * Each layout method then positions the container and marker for one placement, and setColor
 * restyles the container background.
 */
package cn.com.zalrivik.venvy.iva;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalrivik.venvy.util.AnimationFactory;
import cn.com.zalrivik.venvy.util.ColorUtils;
import cn.com.zalrivik.venvy.util.DimenUtils;
import cn.com.zalrivik.venvy.util.ResourceUtils;

public final class PointTagView extends BaseIvaView {
    private FrameLayout container;
    private TextView textView;
    private ImageView tagImage;
    /**
     * Label width measured by setTitle; it stays 0 until setTitle runs.
     */
    private int textWidth;
    /**
     * Last non-empty colour after formatting; a later empty value passed to setColor keeps it.
     */
    private String tagColor;
    /**
     * Assigned in initView; every layout and measuring call below reads it, so those calls need
     * initView to have run.
     */
    private Context mContext;
    private int mIvaType = 1;//默认是1

    public PointTagView(Context context, int mIvaType) {
        super(context);
        this.mIvaType = mIvaType;
    }

    @Override
    public void setIconUrl(String url) {
        super.setIconUrl(url);
    }

    @Override
    public void layoutRight() {
        // The right placement uses a 40dp marker pinned to the top-right corner instead of the 8dp
        // dot used by the other layouts.
        LayoutParams tagImageParams = new LayoutParams(DimenUtils.dip2px(mContext, 40), DimenUtils.dip2px(mContext, 40));
        tagImageParams.gravity = Gravity.TOP | Gravity.RIGHT;
        tagImage.setLayoutParams(tagImageParams);

        // This padding is applied before the container width is measured below, so the 10dp left
        // and 25dp right padding are part of that width.
        textView.setPadding(DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 3), DimenUtils.dip2px(mContext, 25),
                DimenUtils.dip2px(mContext, 3));

        // The container is as wide as the current text with this padding, so setTitle must come before this call.
        LayoutParams conParams = new LayoutParams(DimenUtils.measureWidth(textView), DimenUtils.dip2px(mContext, 26));
        conParams.topMargin = DimenUtils.dip2px(mContext, 7);
        conParams.gravity = Gravity.TOP | Gravity.RIGHT;
        conParams.rightMargin = DimenUtils.dip2px(mContext, 20);
        container.setLayoutParams(conParams);

        int borderColor = Color.parseColor("#C8000000");
        int backGroundColor = Color.parseColor("#C8000000");
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(backGroundColor);
        int radius = DimenUtils.dip2px(mContext, 13);
        // Radii run top-left, top-right, bottom-right, bottom-left as x,y pairs. The left corners
        // get a 13dp radius, while both right corners have a zero horizontal radius.
        gd.setCornerRadii(new float[]{radius, radius, 0, radius, 0, radius, radius,
                radius});
        gd.setStroke(1, borderColor);
        textView.setBackgroundDrawable(gd);

        // The slide-in animation runs on the label only; the container and marker stay where they
        // are.
        textView.startAnimation(AnimationFactory.createRightAnimation());
    }

    @Override
    public void setColor(String color) {
        super.setColor(color);
        if (!TextUtils.isEmpty(color)) {
            // Colour strings pass through formatColor before Color.parseColor, which throws
            // IllegalArgumentException on a string it cannot parse.
            this.tagColor = ColorUtils.formatColor(color);
        }
        int colorTemp;
        // With no colour ever set, the inherited defaultColor is used instead.
        if (!TextUtils.isEmpty(tagColor)) {
            colorTemp = Color.parseColor(tagColor);
        } else {
            colorTemp = Color.parseColor(defaultColor);
        }
        GradientDrawable conDrawable = new GradientDrawable();
        conDrawable.setColor(colorTemp);
        // The radius of 10 is in raw pixels, unlike the dp-converted sizes used everywhere else
        // here.
        int radius = 10;
        conDrawable.setCornerRadius(radius);
        conDrawable.setStroke(1, colorTemp);
        this.container.setBackgroundDrawable(conDrawable);
    }

    @Override
    public int getTotalWidth() {
        return textWidth;
    }

    @Override
    public int getTitleWidth() {
        // Reports the label width minus 20dp of padding allowance; for example, with 200px
        // measured and 20dp equal to 40px, it returns 160.
        return DimenUtils.measureWidth(textView) - DimenUtils.dip2px(mContext, 20);
    }

    /**
     * Restores the container placement from initView (6dp top and left margins) and resets the
     * marker to an 8dp dot with no margins at the top-left.
     */
    public void layoutLeftAligned() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                DimenUtils.dip2px(mContext, 26));
        params.topMargin = DimenUtils.dip2px(mContext, 6);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.leftMargin = DimenUtils.dip2px(mContext, 6);
        container.setLayoutParams(params);

        LayoutParams tiagImageParams = new LayoutParams(DimenUtils.dip2px(mContext, 8), DimenUtils.dip2px(mContext, 8));
        tagImage.setLayoutParams(tiagImageParams);

    }

    /**
     * The container has only a 6dp left margin, and the marker drops 26dp, the container height,
     * so it sits just below the label's left end.
     */
    public void layoutRightAligned() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                DimenUtils.dip2px(mContext, 26));
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.leftMargin = DimenUtils.dip2px(mContext, 6);
        container.setLayoutParams(params);

        LayoutParams tiagImageParams = new LayoutParams(DimenUtils.dip2px(mContext, 8), DimenUtils.dip2px(mContext, 8));
        tiagImageParams.topMargin = DimenUtils.dip2px(mContext, 26);
        tiagImageParams.bottomMargin = 0;
        tiagImageParams.rightMargin = 0;
        tagImage.setLayoutParams(tiagImageParams);
    }

    /**
     * The marker shifts right by textWidth to the label's right edge; if setTitle has not run,
     * textWidth is 0 and the marker stays at the left.
     */
    public void layoutTopAligned() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                DimenUtils.dip2px(mContext, 26));
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.topMargin = DimenUtils.dip2px(mContext, 6);
        container.setLayoutParams(params);
        LayoutParams tiagImageParams = new LayoutParams(DimenUtils.dip2px(mContext, 8), DimenUtils.dip2px(mContext, 8));
        tiagImageParams.leftMargin = textWidth;
        tagImage.setLayoutParams(tiagImageParams);
    }

    /**
     * The container sits at the origin, and the marker moves right by textWidth and down 26dp, to
     * just below the label's right end.
     */
    public void layoutBottomAligned() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                DimenUtils.dip2px(mContext, 26));
        params.gravity = Gravity.TOP | Gravity.LEFT;
        container.setLayoutParams(params);
        LayoutParams tiagImageParams = new LayoutParams(DimenUtils.dip2px(mContext, 8), DimenUtils.dip2px(mContext, 8));
        tiagImageParams.leftMargin = textWidth;
        tiagImageParams.topMargin = DimenUtils.dip2px(mContext, 26);
        tagImage.setLayoutParams(tiagImageParams);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        this.mContext = context;
        container = new FrameLayout(mContext);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, DimenUtils.dip2px(mContext, 26));
        params.topMargin = DimenUtils.dip2px(mContext, 6);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.leftMargin = DimenUtils.dip2px(mContext, 6);
        container.setLayoutParams(params);
        textView = new TextView(mContext);
        // The single line plus the 15-em cap keeps the label to one row, and short titles still
        // get at least 40dp of width.
        textView.setMaxEms(15);
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER);
        textView.setMinWidth(DimenUtils.dip2px(mContext, 40));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14);
        textView.setPadding(DimenUtils.dip2px(mContext, 3), DimenUtils.dip2px(mContext, 3),
                DimenUtils.dip2px(mContext, 3), DimenUtils.dip2px(mContext, 3));
        LayoutParams textViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(textViewParams);
        container.addView(textView);

        tagImage = new ImageView(mContext);
        // The marker drawable is looked up by resource name at runtime.
        tagImage.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_point_tag_bg"));
        LayoutParams tiagImageParams = new LayoutParams(DimenUtils.dip2px(mContext, 8), DimenUtils.dip2px(mContext, 8));
        tagImage.setLayoutParams(tiagImageParams);

        // FrameLayout draws later children on top, so the marker is added after the container and
        // overlaps the label.
        addView(container);
        addView(tagImage);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        // Titles longer than 15 characters are cut; a 20-character title keeps characters 0
        // through 14.
        int maxLen = 15;
        // A null or empty title leaves the previous text in place.
        if (!TextUtils.isEmpty(title) && null != textView) {
            if (title.length() <= maxLen) {
                textView.setText(title);
            } else {
                textView.setText(title.subSequence(0, maxLen));
            }
        }
        // The width is measured even when the title was empty, so textWidth always matches
        // whatever text the label holds.
        textWidth = DimenUtils.measureWidth(textView);
    }
}
