/*
 * Shows a 40dp icon beside a coloured, half-rounded title pill, with no breathing animation or
 * timer. initView creates the views, and it must run before the layout methods, which use them
 * without null checks. setTitle, setColor and setIconUrl fill the views. layoutLeft or layoutRight
 * then pin the icon to one top corner, place the pill beside it in the colour saved by setColor
 * (or defaultColor), and start the pill's slide-in. totalWidth is recomputed on every setTitle and
 * returned as is by getTotalWidth.
 */
package cn.com.zalrivik.venvy.iva;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import cn.com.zalrivik.venvy.util.AnimationFactory;
import cn.com.zalrivik.venvy.util.ColorUtils;
import cn.com.zalrivik.venvy.util.DimenUtils;
import cn.com.zalrivik.venvy.util.ResourceUtils;

public final class IvaSimpleView extends BaseIvaView {
    private Context mContext;
    private FrameLayout titleContainer;
    private TextView titleView;
    private ImageView iconView;
    /**
     * Picks the built-in icon in setIconUrl when no usable URL is given; the constructor always
     * overwrites the default of 1.
     */
    private int mIvaType = 1;
    /**
     * Formatted colour from setColor; while it is null or empty, the layout methods use
     * defaultColor.
     */
    private String colorHex = null;

    public IvaSimpleView(Context context, int ivaType) {
        super(context);
        mIvaType = ivaType;
    }

    @Override
    public final void setIconUrl(String iconStr) {
        super.setIconUrl(iconStr);
        // Exceptions while resolving or loading the icon are swallowed.
        try {
            // The literal string "null" counts as no URL. Only types 1, 2 and 8 have a built-in
            // fallback; any other type leaves iconView unchanged.
            if (!TextUtils.isEmpty(iconStr) && !iconStr.equals("null") && iconView != null) {
                // A remote icon is circle-cropped, its source data is cached on disk, and the
                // loading drawable shows until it arrives.
                ImageLoader2
                        .with(mContext)
                        .load(iconStr)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_loading"))
                        .transform(new Transformation2[]{new CircleCropTransformation(mContext)})
                        .into(iconView);
            } else if (mIvaType == 1 && iconView != null) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_baike"));
            } else if (mIvaType == 8 && iconView != null) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_ad"));
            } else if (mIvaType == 2 && iconView != null) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_baike"));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void setColor(String color) {
        super.setColor(color);
        if (!TextUtils.isEmpty(color)) {
            // An empty colour keeps the earlier colorHex instead of clearing it.
            colorHex = ColorUtils.formatColor(color);
        }
    }

    @Override
    public final void layoutLeft() {
        super.layoutLeft();
        // The icon spans 0 to 40dp and the pill starts 20dp in. With 25dp left padding the text
        // begins at 45dp, 5dp clear of the icon, which draws over the pill because it was added
        // later.
        int h = DimenUtils.dip2px(mContext,26);
        FrameLayout.LayoutParams titleLayoutParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, h);
        titleLayoutParam.topMargin = DimenUtils.dip2px(mContext,7);
        titleLayoutParam.gravity = Gravity.TOP | Gravity.LEFT;
        titleLayoutParam.leftMargin = DimenUtils.dip2px(mContext,20);
        titleContainer.setLayoutParams(titleLayoutParam);

        FrameLayout.LayoutParams animationLayoutParam = new FrameLayout.LayoutParams(
                DimenUtils.dip2px(mContext,40), DimenUtils.dip2px(mContext,40));
        animationLayoutParam.gravity = Gravity.TOP | Gravity.LEFT;
        iconView.setLayoutParams(animationLayoutParam);
        int color;
        if (!TextUtils.isEmpty(colorHex)) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot read; this
            // method does not catch it.
            color = Color.parseColor(colorHex);
        } else {
            color = Color.parseColor(defaultColor);
        }
        GradientDrawable titleBg = new GradientDrawable();
        titleBg.setColor(color);
        int mSpan = DimenUtils.dip2px(mContext,13);
        // Pairs are (x, y) for top-left, top-right, bottom-right and bottom-left. The right end is
        // rounded at 13dp, half the 26dp height. The left end, under the icon, is square.
        titleBg.setCornerRadii(new float[]{0, 0, mSpan, mSpan, mSpan, mSpan, mSpan, 0});
        titleBg.setStroke(1, color);
        titleView.setBackgroundDrawable(titleBg);
        titleView.setPadding(DimenUtils.dip2px(mContext,25), DimenUtils.dip2px(mContext,3), DimenUtils.dip2px(mContext,10), DimenUtils.dip2px(mContext,3));
        titleView.startAnimation(AnimationFactory.createLeftAnimation());
    }

    @Override
    public final void layoutRight() {
        super.layoutRight();
        FrameLayout.LayoutParams animationParam = new FrameLayout.LayoutParams(
                DimenUtils.dip2px(mContext, 40), DimenUtils.dip2px(mContext, 40));
        animationParam.gravity = Gravity.TOP | Gravity.RIGHT;
        iconView.setLayoutParams(animationParam);

        int h = DimenUtils.dip2px(mContext, 26);
        // The pill width is fixed to the title as measured now, so text set later is not reflected
        // until this runs again.
        FrameLayout.LayoutParams titleLayout = new FrameLayout.LayoutParams(
                DimenUtils.measureWidth(titleView), h);
        titleLayout.topMargin = DimenUtils.dip2px(mContext, 7);
        titleLayout.gravity = Gravity.TOP | Gravity.RIGHT;
        // Mirror of layoutLeft: the 20dp right margin tucks the pill's right end under the icon,
        // and the 25dp right padding keeps the text clear of it.
        titleLayout.rightMargin = DimenUtils.dip2px(mContext, 20);

        titleContainer.setLayoutParams(titleLayout);
        int color;
        if (!TextUtils.isEmpty(colorHex)) {
            color = Color.parseColor(colorHex);
        } else {
            color = Color.parseColor(defaultColor);
        }
        GradientDrawable titleBg = new GradientDrawable();
        titleBg.setColor(color);
        int mSpan = DimenUtils.dip2px(mContext, 13);
        titleBg.setCornerRadii(new float[]{mSpan, mSpan, 0, mSpan, 0, mSpan, mSpan, mSpan});
        titleBg.setStroke(1, color);
        titleView.setBackgroundDrawable(titleBg);
        titleView.setPadding( DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 3), DimenUtils.dip2px(mContext, 25), DimenUtils.dip2px(mContext, 3));
        titleView.startAnimation(AnimationFactory.createRightAnimation());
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
        // Measured on each call, so it follows the title's current text and padding.
        return DimenUtils.measureWidth(titleView);
    }

    @Override
    public final void initView(Context context) {
        super.initView(context);
        mContext = context;
        titleContainer = new FrameLayout(mContext);
        // Starting geometry; layoutLeft and layoutRight replace these params.
        FrameLayout.LayoutParams titleLayoutParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, DimenUtils.dip2px(mContext,26));
        titleLayoutParam.topMargin = DimenUtils.dip2px(mContext,7);
        titleLayoutParam.gravity = Gravity.TOP | Gravity.LEFT;
        titleLayoutParam.leftMargin = DimenUtils.dip2px(mContext,20);
        titleContainer.setLayoutParams(titleLayoutParam);

        titleView = new TextView(mContext);
        // No maxEms here, unlike IvaBreathView. setTitle applies it only for a long title, and it
        // then stays in effect for any later shorter title.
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
        // No gravity is set yet; the icon starts at the top-left until a layout method pins it to
        // a corner.
        iconView.setLayoutParams(iconParams);

        addView(titleContainer);
        // iconView is added after titleContainer, so the icon draws over the end of the pill it
        // overlaps.
        addView(iconView);

    }

    @Override
    public final void setTitle(String title) {
        super.setTitle(title);
        // A null or empty title keeps the earlier text, but totalWidth below is recomputed anyway.
        if (!TextUtils.isEmpty(title) && titleView != null) {
            if (title.length() <= 15) {
                titleView.setText(title);
            } else {
                titleView.setMaxEms(15);
                // TruncateAt.valueOf("END") resolves to TruncateAt.END. Once set, the ellipsis
                // stays for shorter titles too.
                titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                titleView.setText(title);
            }
        }
        // totalWidth is 20dp plus the measured title width. For example, where 20dp is 40px, a
        // 160px title gives 200.
        totalWidth = DimenUtils.dip2px(mContext,20) + DimenUtils.measureWidth(titleView);
    }
}
