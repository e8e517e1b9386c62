/*
 * Builds the same kind of icon-and-title tag as a left- or right-facing pill, adding a
 * knifeLightView image that sweeps across the title in an endless translate animation. initView
 * creates the title container, the sweep image and the icon in drawing order, and must run before
 * the layout methods. setIconUrl, setColor and setTitle store data that layoutLeft and layoutRight
 * read. setTitle also writes the inherited viewWidth that getTotalWidth returns. Each layout
 * method first calls the base implementation, then sets gravity, the sweep's background and path,
 * the pill's corner rounding and padding, and the title's entry animation.
 */
package cn.com.zalrivik.venvy.iva;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalrivik.venvy.image.ImageLoader2;
import cn.com.zalrivik.venvy.image.load.Transformation2;
import cn.com.zalrivik.venvy.image.load.engine.DiskCacheStrategy;
import cn.com.zalrivik.venvy.image.transform.CircleCropTransformation;
import cn.com.zalrivik.venvy.util.AnimationFactory;
import cn.com.zalrivik.venvy.util.ColorUtils;
import cn.com.zalrivik.venvy.util.DimenUtils;
import cn.com.zalrivik.venvy.util.ResourceUtils;

public final class KnifeLightTitleView extends BaseIvaView {
    private Context mContext;
    private int index = 0;

    private FrameLayout titleContainer;
    private ImageView iconView;
    private ImageView knifeLightView;
    private TextView titleView;
    private boolean enabled = true;
    /**
     * Picks the fallback icon in setIconUrl when no URL is given; the constructor replaces this
     * default of 1.
     */
    private int mIvaType = 1;
    /**
     * Formatted color from setColor; while it is null or empty the layout methods use the
     * inherited defaultColor.
     */
    private String tintColor = null;

    public KnifeLightTitleView(Context context, int ivaType) {
        super(context);
        mIvaType = ivaType;
    }

    @Override
    public final void setIconUrl(String iconUrl) {
        super.setIconUrl(iconUrl);
        try {
            // The string "null" counts as no URL, as do null and empty. A remote image is loaded
            // with a placeholder and cropped to a circle. Otherwise mIvaType picks a bundled
            // drawable: types 1 and 2 share one, and any other unlisted type leaves the icon as it
            // was. Nothing happens before initView creates iconView.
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
        // An empty color leaves the earlier tint in place.
        if (!TextUtils.isEmpty(color)) {
            this.tintColor = ColorUtils.formatColor(color);
        }
    }

    @Override
    public final void layoutLeft() {
        // The base layout runs first, and the settings below are applied after it.
        super.layoutLeft();

        // -2 is WRAP_CONTENT and gravity 51 is TOP|LEFT. The 20dp left margin starts the pill
        // under the middle of the 40dp icon. 7dp plus half of 26dp centers the pill at 20dp, level
        // with the icon.
        FrameLayout.LayoutParams titleLp = new FrameLayout.LayoutParams(-2, DimenUtils.dip2px(mContext, 26.0f));
        titleLp.topMargin = DimenUtils.dip2px(mContext, 7.0f);
        titleLp.gravity = 51;
        titleLp.leftMargin = DimenUtils.dip2px(mContext, 20.0f);
        titleContainer.setLayoutParams(titleLp);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DimenUtils.dip2px(mContext, 40.0f), DimenUtils.dip2px(mContext, 40.0f));
        lp.gravity = 51;
        iconView.setLayoutParams(lp);

        // The sweep is 26dp square with the pill's 7dp top margin, so it covers exactly the pill's
        // height.
        FrameLayout.LayoutParams lpknifelight = new FrameLayout.LayoutParams(DimenUtils.dip2px(mContext, 26.0f), DimenUtils.dip2px(mContext, 26.0f));
        lpknifelight.topMargin = DimenUtils.dip2px(mContext, 7.0f);
        lpknifelight.gravity = 51;
        lpknifelight.rightMargin = DimenUtils.dip2px(mContext, 20.0f);
        knifeLightView.setLayoutParams(lpknifelight);
        knifeLightView.setBackgroundResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_animation_knifelight_left"));
        // Removes the sweep from any earlier layout call, so the new one replaces it instead of
        // running alongside it.
        knifeLightView.clearAnimation();
        // Moves from the left edge to the title width minus 13dp. For example, with a 300px title
        // and 13dp at 26px, the sweep ends at 274px. The width is measured before the padding
        // below is set; both paddings total 35dp horizontally.
        TranslateAnimation tranAnim = new TranslateAnimation(0.0f, DimenUtils.measureWidth(titleView) - DimenUtils.dip2px(mContext, 13.0f), 0.0f, 0.0f);
        // Each pass lasts 1000ms with a 500ms start offset and repeats forever, and fillAfter
        // keeps its final position.
        tranAnim.setDuration(1000);
        tranAnim.setStartOffset(500);
        tranAnim.setRepeatCount(-1);
        tranAnim.setFillAfter(true);
        tranAnim.setFillEnabled(true);
        knifeLightView.setAnimation(tranAnim);

        int c;
        // Color.parseColor throws IllegalArgumentException on an unparsable string, and this
        // method does not catch it.
        if (!TextUtils.isEmpty(tintColor)) {
            c = Color.parseColor(tintColor);
        } else {
            c = Color.parseColor(defaultColor);
        }
        GradientDrawable shapeDrawable = new GradientDrawable();

        shapeDrawable.setColor(c);
        float r = DimenUtils.dip2px(mContext, 13.0f);
        // Pairs are x/y radii for top-left, top-right, bottom-right and bottom-left. The top-left
        // corner under the icon stays square, and the far side is rounded by 13dp, half the pill
        // height.
        shapeDrawable.setCornerRadii(new float[]{0f, 0f, r, r, r, r, r, 0f});

        shapeDrawable.setStroke(1, c);
        titleView.setBackgroundDrawable(shapeDrawable);

        // The 25dp left padding is more than the 20dp the icon overlaps, so the text clears the
        // icon.
        titleView.setPadding(DimenUtils.dip2px(mContext, 25.0f), DimenUtils.dip2px(mContext, 3.0f), DimenUtils.dip2px(mContext, 10.0f), DimenUtils.dip2px(mContext, 3.0f));
        titleView.startAnimation(AnimationFactory.createLeftAnimation());
    }


    @Override
    public final void layoutRight() {
        // The base right layout runs before these overrides.
        super.layoutRight();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DimenUtils.dip2px(mContext, 40.0f), DimenUtils.dip2px(mContext, 40.0f));
        // Gravity 53 is TOP|RIGHT, mirroring layoutLeft.
        lp.gravity = 53;
        iconView.setLayoutParams(lp);

        // Here the pill wraps its content rather than taking the measured title width as
        // IconTitleView does.
        FrameLayout.LayoutParams titleLp = new FrameLayout.LayoutParams(-2, DimenUtils.dip2px(mContext, 26.0f));
        titleLp.topMargin = DimenUtils.dip2px(mContext, 7.0f);
        titleLp.gravity = 53;
        titleLp.rightMargin = DimenUtils.dip2px(mContext, 20.0f);
        titleContainer.setLayoutParams(titleLp);

        FrameLayout.LayoutParams lpknifelight = new FrameLayout.LayoutParams(DimenUtils.dip2px(mContext, 26.0f), DimenUtils.dip2px(mContext, 26.0f));
        lpknifelight.topMargin = DimenUtils.dip2px(mContext, 7.0f);
        lpknifelight.gravity = 53;
        lpknifelight.rightMargin = DimenUtils.dip2px(mContext, 20.0f);
        knifeLightView.setLayoutParams(lpknifelight);
        knifeLightView.setBackgroundResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_animation_knifelight_right"));
        knifeLightView.clearAnimation();
        // Runs the other way, from the title width minus 13dp to minus the width plus 26dp. With a
        // 300px title and 13dp at 26px, that is from 274px to -248px, so the sweep crosses from
        // right to left.
        TranslateAnimation tranAnim = new TranslateAnimation(DimenUtils.measureWidth(titleView) - DimenUtils.dip2px(mContext, 13.0f), -DimenUtils.measureWidth(titleView) + DimenUtils.dip2px(mContext, 26.0f), 0.0f, 0.0f);
        tranAnim.setDuration(1000);
        tranAnim.setStartOffset(500);
        tranAnim.setRepeatCount(-1);
        tranAnim.setFillAfter(true);
        tranAnim.setFillEnabled(true);
        knifeLightView.setAnimation(tranAnim);

        int c;
        if (!TextUtils.isEmpty(tintColor)) {
            c = Color.parseColor(tintColor);
        } else {
            c = Color.parseColor(defaultColor);
        }
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setColor(c);

        float r = DimenUtils.dip2px(mContext, 13.0f);
        // Mirror of layoutLeft: the left corners are rounded, and the corners beside the
        // right-hand icon have a zero x radius.
        shapeDrawable.setCornerRadii(new float[]{r, r, 0f, r, 0f, r, r, r});

        shapeDrawable.setStroke(1, c);

        titleView.setBackgroundDrawable(shapeDrawable);
        // The 25dp and 10dp sides swap so that the wide padding faces the icon on the right.
        titleView.setPadding(DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 3), DimenUtils.dip2px(mContext, 25), DimenUtils.dip2px(mContext, 3));

        titleView.startAnimation(AnimationFactory.createRightAnimation());
    }

    @Override
    public final void layoutCenter() {
        super.layoutCenter();
    }

    @Override
    public final int getTotalWidth() {
        // The base result is discarded. The value comes from viewWidth, which setTitle sets.
        super.getTotalWidth();
        return viewWidth;
    }

    @Override
    public final int getTitleWidth() {
        // The base result is discarded, and the width is measured from the title view on each
        // call.
        super.getTitleWidth();
        return DimenUtils.measureWidth(titleView);
    }

    @Override
    public final void initView(Context context) {
        // Stores the context for setIconUrl and the layout methods.
        super.initView(context);
        mContext = context;
        titleContainer = new FrameLayout(mContext);
        FrameLayout.LayoutParams titleLp = new FrameLayout.LayoutParams(-2, DimenUtils.dip2px(mContext, 26.0f));
        titleLp.topMargin = DimenUtils.dip2px(mContext, 7.0f);
        titleLp.gravity = 51;
        titleLp.leftMargin = DimenUtils.dip2px(mContext, 20.0f);
        titleContainer.setLayoutParams(titleLp);

        titleView = new TextView(mContext);
        // Limited to 15 ems on one line, centered, at least 40dp wide, with 14sp white text; the
        // padding starts in the left-facing form.
        titleView.setMaxEms(15);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.CENTER);
        titleView.setMinWidth(DimenUtils.dip2px(mContext, 40));
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(14);
        titleView.setPadding(DimenUtils.dip2px(mContext, 25.0f), DimenUtils.dip2px(mContext, 3.0f), DimenUtils.dip2px(mContext, 10.0f), DimenUtils.dip2px(mContext, 3.0f));
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(-1, -1);
        titleView.setLayoutParams(textParams);
        titleContainer.addView(titleView);

        knifeLightView = new ImageView(mContext);
        // Created 25dp square; layoutLeft and layoutRight resize it to 26dp.
        FrameLayout.LayoutParams indexHolderParams = new FrameLayout.LayoutParams(DimenUtils.dip2px(context, 25), DimenUtils.dip2px(mContext, 25));
        knifeLightView.setLayoutParams(indexHolderParams);

        iconView = new ImageView(mContext);
        FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(DimenUtils.dip2px(context, 40), DimenUtils.dip2px(mContext, 40));
        iconView.setLayoutParams(leftParams);

        // Children are added in the order title, sweep, icon, so the FrameLayout draws the sweep
        // over the pill and the icon over both.
        addView(titleContainer);
        addView(knifeLightView);
        addView(iconView);
    }

    @Override
    public final void setTitle(String title) {
        super.setTitle(title);
        if (!TextUtils.isEmpty(title) && titleView != null) {
            // Titles of up to 15 characters are set as given; longer ones get an ellipsis at the
            // end within 15 ems. An empty title keeps the old text.
            if (title.length() <= 15) {
                titleView.setText(title);
            } else {
                titleView.setMaxEms(15);
                titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                titleView.setText(title);
            }
        }
        // Runs even when the title was skipped. For example, if 20dp is 40px and the title
        // measures 200px, viewWidth becomes 240.
        viewWidth = DimenUtils.dip2px(mContext, 20) + DimenUtils.measureWidth(titleView);
    }
}
