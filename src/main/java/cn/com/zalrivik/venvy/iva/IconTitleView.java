/*
 * Builds a floating tag made of a circular, continuously rotating icon and a single-line white
 * title on a rounded colored pill, and lays it out facing left or right. initView creates the
 * title container, the title text and the icon, and must run before layoutLeft or layoutRight,
 * which use them directly. setIconUrl, setColor and setTitle store data that the layout methods
 * read later: the icon image, the tint for the pill (falling back to the inherited defaultColor)
 * and the width that getTotalWidth reports. layoutLeft and layoutRight mirror each other in
 * gravity, corner rounding, padding and entry animation.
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

import cn.com.zalrivik.venvy.image.ImageLoader2;
import cn.com.zalrivik.venvy.image.load.Transformation2;
import cn.com.zalrivik.venvy.image.load.engine.DiskCacheStrategy;
import cn.com.zalrivik.venvy.image.transform.CircleCropTransformation;
import cn.com.zalrivik.venvy.util.AnimationFactory;
import cn.com.zalrivik.venvy.view.Rotate3dAnimation;
import cn.com.zalrivik.venvy.util.ColorUtils;
import cn.com.zalrivik.venvy.util.DimenUtils;
import cn.com.zalrivik.venvy.util.ResourceUtils;

public final class IconTitleView extends BaseIvaView {
    private Context mContext;
    /**
     * Picks the fallback icon in setIconUrl when no URL is given; the constructor overwrites this
     * default of 1.
     */
    private int mIvaType = 1;

    private TextView titleView;
    private FrameLayout titleContainer;
    private ImageView iconView;

    /**
     * Formatted color from setColor; it stays null until a non-empty color arrives, and until then
     * the layout methods paint with defaultColor.
     */
    private String tintColor = null;
    /**
     * Set by setTitle to 20dp plus the measured title width; it stays 0 until setTitle is called.
     */
    private int totalWidth;


    public IconTitleView(Context context, int ivaType) {
        super(context);
        mIvaType = ivaType;
    }

    @Override
    public final void setIconUrl(String iconUrl) {
        super.setIconUrl(iconUrl);
        try {
            // The literal string "null" counts as a missing URL, as do null and empty. A remote
            // image gets a loading placeholder and is cropped to a circle. Otherwise the drawable
            // depends on mIvaType: types 1 and 2 share one icon, and any type not listed leaves
            // the icon unchanged. Every branch also needs iconView, so nothing happens before
            // initView.
            if (!TextUtils.isEmpty(iconUrl) && !iconUrl.equals("null") && iconView != null) {
                ImageLoader2.with(mContext).load(iconUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_loading"))
                        .transform(new Transformation2[]{new CircleCropTransformation(mContext)}).into(iconView);
            } else if (mIvaType == 1 && iconView != null) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_baike"));
            } else if (mIvaType == 8 && iconView != null) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_ad"));
            } else if (mIvaType == 2 && iconView != null) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_baike"));
            } else if (mIvaType == 101 && iconView != null) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_figure"));
            } else if (mIvaType == 102 && iconView != null) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_site"));
            } else if (mIvaType == 103 && iconView != null) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_googs"));
            }
        } catch (Exception e) {
            // icon loading failures are ignored
        }
    }

    @Override
    public final void setColor(String color) {
        super.setColor(color);
        // An empty color keeps the previous tint rather than clearing it.
        if (!TextUtils.isEmpty(color)) {
            tintColor = ColorUtils.formatColor(color);
        }
    }


    @Override
    public final void layoutLeft() {
        // -2 is WRAP_CONTENT and gravity 51 is TOP|LEFT. The 20dp left margin starts the pill at
        // the middle of the 40dp icon. The 7dp top margin plus half of the 26dp height puts the
        // pill's vertical center at 20dp, level with the icon's center.
        FrameLayout.LayoutParams titleLp = new FrameLayout.LayoutParams(-2, DimenUtils.dip2px(mContext, 26.0f));
        titleLp.topMargin = DimenUtils.dip2px(mContext, 7.0f);
        titleLp.gravity = 51;
        titleLp.leftMargin = DimenUtils.dip2px(mContext, 20.0f);
        titleContainer.setLayoutParams(titleLp);


        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(DimenUtils.dip2px(mContext, 40.0f), DimenUtils.dip2px(mContext, 40.0f));
        iconLp.gravity = 51;
        iconView.setLayoutParams(iconLp);
        // Both pivot arguments are 20dp, half the 40dp icon side. A repeat count of -1 repeats
        // forever and fillAfter keeps the last frame. Each layout call starts a fresh rotation.
        Rotate3dAnimation rotateAnimation1 = new Rotate3dAnimation(mContext, DimenUtils.dip2px(mContext, 20.0f), DimenUtils.dip2px(mContext, 20.0f));
        rotateAnimation1.setDuration(1800);
        rotateAnimation1.setFillAfter(true);
        rotateAnimation1.setRepeatCount(-1);
        iconView.startAnimation(rotateAnimation1);

        int c;
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, and
        // nothing here catches it.
        if (!TextUtils.isEmpty(tintColor)) {
            c = Color.parseColor(tintColor);
        } else {
            c = Color.parseColor(defaultColor);
        }
        GradientDrawable shapeDrawable = new GradientDrawable();

        shapeDrawable.setColor(c);
        float r = DimenUtils.dip2px(mContext, 13.0f);
        // Radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left. The
        // top-left corner, which sits under the icon, stays square, and the right side is rounded
        // by 13dp, half the 26dp height.
        shapeDrawable.setCornerRadii(new float[]{0f, 0f, r, r, r, r, r, 0f});

        // The 1px stroke uses the fill color, so the border blends into the body.
        shapeDrawable.setStroke(1, c);
        titleView.setBackgroundDrawable(shapeDrawable);

        // The 25dp left padding exceeds the 20dp by which the icon overlaps the pill, so the text
        // clears the icon; layoutRight swaps the 25dp and 10dp sides.
        titleView.setPadding(DimenUtils.dip2px(mContext, 25.0f), DimenUtils.dip2px(mContext, 3.0f), DimenUtils.dip2px(mContext, 10.0f), DimenUtils.dip2px(mContext, 3.0f));
        titleView.startAnimation(AnimationFactory.createLeftAnimation());
    }

    @Override
    public final void layoutRight() {
        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(DimenUtils.dip2px(mContext, 40.0f), DimenUtils.dip2px(mContext, 40.0f));
        // Gravity 53 is TOP|RIGHT, mirroring layoutLeft.
        iconLp.gravity = 53;
        iconView.setLayoutParams(iconLp);
        Rotate3dAnimation rotateAnimation2 = new Rotate3dAnimation(mContext, DimenUtils.dip2px(mContext, 20.0f), DimenUtils.dip2px(mContext, 20.0f));
        rotateAnimation2.setDuration(1800);
        rotateAnimation2.setFillAfter(true);
        rotateAnimation2.setRepeatCount(-1);
        iconView.startAnimation(rotateAnimation2);


        // The width is measured before the padding below is swapped. Both paddings add up to 35dp
        // horizontally, so the measured width still fits the text.
        FrameLayout.LayoutParams titleLp = new FrameLayout.LayoutParams(DimenUtils.measureWidth(titleView), DimenUtils.dip2px(mContext, 26.0f));
        titleLp.topMargin = DimenUtils.dip2px(mContext, 7.0f);
        titleLp.gravity = 53;
        titleLp.rightMargin = DimenUtils.dip2px(mContext, 20.0f);
        titleContainer.setLayoutParams(titleLp);

        int c;
        if (!TextUtils.isEmpty(tintColor)) {
            c = Color.parseColor(tintColor);
        } else {
            c = Color.parseColor(defaultColor);
        }
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setColor(c);

        float r = DimenUtils.dip2px(mContext, 13.0f);
        // Mirror of layoutLeft: the left side is rounded, and the two corners next to the icon on
        // the right have a zero x radius.
        shapeDrawable.setCornerRadii(new float[]{r, r, 0f, r, 0f, r, r, r});

        shapeDrawable.setStroke(1, c);

        titleView.setBackgroundDrawable(shapeDrawable);
        titleView.setPadding(DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 3), DimenUtils.dip2px(mContext, 25), DimenUtils.dip2px(mContext, 3));

        titleView.startAnimation(AnimationFactory.createRightAnimation());
    }

    @Override
    public final void layoutCenter() {
        super.layoutCenter();
    }

    @Override
    public final int getTotalWidth() {
        // Stays 0 until setTitle runs; the layout methods do not recompute it.
        return totalWidth;
    }

    @Override
    public final int getTitleWidth() {
        // Measures the title view with its current text and padding on every call.
        return DimenUtils.measureWidth(titleView);
    }

    @Override
    public final void initView(Context context) {
        // Stores the context in mContext, which setIconUrl and every layout method read.
        super.initView(context);
        mContext = context;
        titleContainer = new FrameLayout(mContext);
        FrameLayout.LayoutParams titleLp = new FrameLayout.LayoutParams(-2, DimenUtils.dip2px(mContext, 26.0f));
        titleLp.topMargin = DimenUtils.dip2px(mContext, 7.0f);
        titleLp.gravity = 51;
        titleLp.leftMargin = DimenUtils.dip2px(mContext, 20.0f);
        titleContainer.setLayoutParams(titleLp);

        titleView = new TextView(mContext);
        // At most 15 ems on one line, centered, at least 40dp wide, with 14sp white text. The
        // initial padding matches layoutLeft.
        titleView.setMaxEms(15);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.CENTER);
        titleView.setMinWidth(DimenUtils.dip2px(mContext, 40));
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(14);
        titleView.setPadding(DimenUtils.dip2px(mContext, 25.0f), DimenUtils.dip2px(mContext, 3.0f), DimenUtils.dip2px(mContext, 10.0f), DimenUtils.dip2px(mContext, 3.0f));
        // -1 is MATCH_PARENT, so the text fills the container, which carries the margins.
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(-1, -1);
        titleView.setLayoutParams(textParams);
        titleContainer.addView(titleView);


        iconView = new ImageView(mContext);
        FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(DimenUtils.dip2px(context, 40), DimenUtils.dip2px(mContext, 40));
        iconView.setLayoutParams(leftParams);

        // The icon is added after the title so it draws on top of the overlapping pill.
        addView(titleContainer);
        addView(iconView);
    }

    @Override
    public final void setTitle(String title) {
        super.setTitle(title);
        if (!TextUtils.isEmpty(title) && titleView != null) {
            // Titles of up to 15 characters are shown as given; longer ones are cut with an
            // ellipsis at the end within the 15-em limit. An empty title leaves the previous text
            // in place.
            if (title.length() <= 15) {
                titleView.setText(title);
            } else {
                titleView.setMaxEms(15);
                titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                titleView.setText(title);
            }
        }
        // Computed even when the title was skipped. For example, if 20dp converts to 40px and the
        // title measures 200px, totalWidth is 240.
        totalWidth = DimenUtils.dip2px(mContext, 20) + getTitleWidth();
    }
}
