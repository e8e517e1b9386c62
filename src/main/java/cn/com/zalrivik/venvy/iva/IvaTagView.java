/*
 * Renders a single-line tag as a 40dp round icon overlapping a colored title pill. initView builds
 * the views, presets a fallback icon and must run before the layout methods, which use the views
 * without null checks. setTitle sets the text and totalWidth, setColor keeps a color for later
 * layouts, and setIconUrl loads a remote icon or picks a drawable by the constructor's type.
 * layoutLeft and layoutRight mirror the icon side, margins, corner rounding, padding and entry
 * animation.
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
import cn.com.zalrivik.venvy.image.load.engine.DiskCacheStrategy;
import cn.com.zalrivik.venvy.image.load.Transformation2;
import cn.com.zalrivik.venvy.image.transform.CircleCropTransformation;
import cn.com.zalrivik.venvy.util.AnimationFactory;
import cn.com.zalrivik.venvy.util.ColorUtils;
import cn.com.zalrivik.venvy.util.DimenUtils;
import cn.com.zalrivik.venvy.util.ResourceUtils;

public final class IvaTagView extends BaseIvaView {

    private TextView titleView;
    private ImageView iconView;
    private FrameLayout titleContainer;
    /**
     * The type selects the fallback icon in setIconUrl; 1 holds only until the constructor assigns
     * the passed value.
     */
    private int mIvaType = 1;
    /**
     * Holds the formatted color from setColor; while it is null or empty, the layouts fall back to
     * the inherited defaultColor.
     */
    private String colorHex = null;
    /**
     * Null until initView assigns it; the sizing and resource calls in every other method rely on
     * it.
     */
    private Context mContext;

    public IvaTagView(Context context,int ivaType) {
        super(context);
        mIvaType = ivaType;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        super.setIconUrl(iconUrl);
        // A null, empty or literal "null" string counts as no URL. Otherwise the image is loaded
        // with source disk caching, a loading placeholder and a circle crop.
        if (!TextUtils.isEmpty(iconUrl) && !iconUrl.equals("null") &&  iconView != null) {
            ImageLoader2.with(mContext).load(iconUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_loading"))
                    .transform(new Transformation2[]{new CircleCropTransformation(mContext)}).into(iconView);
        } else if (mIvaType == 1 && iconView != null) {
            iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_baike"));
        } else if (mIvaType == 8 && iconView != null) {
            iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_ad"));
        } else if(mIvaType == 9 && iconView!=null){
            iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_h5"));
        }  else if (mIvaType == 2 && iconView != null) {
            iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_baike"));
        }

    }

    @Override
    public void setColor(String color) {
        super.setColor(color);
        // An empty or null color leaves the previous colorHex in place.
        if (!TextUtils.isEmpty(color)) {
            colorHex = ColorUtils.formatColor(color);
        }
    }

    @Override
    public void layoutLeft() {
        super.layoutLeft();
        // title container
        FrameLayout.LayoutParams titleContainerLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                DimenUtils.dip2px(mContext, 26));
        titleContainerLp.topMargin = DimenUtils.dip2px(mContext, 7);
        titleContainerLp.gravity = Gravity.LEFT | Gravity.TOP;
        // With a 20dp left margin beside the left-aligned 40dp icon, the icon covers the pill's
        // first 20dp.
        titleContainerLp.leftMargin = DimenUtils.dip2px(mContext, 20);
        titleContainer.setLayoutParams(titleContainerLp);
        // icon
        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(DimenUtils.dip2px(mContext, 40),
                DimenUtils.dip2px(mContext, 40));
        iconLp.gravity = Gravity.LEFT | Gravity.TOP;
        iconView.setLayoutParams(iconLp);
        int colors;
        // Color.parseColor runs here, so an unparseable stored color fails during layout rather
        // than in setColor.
        if (!TextUtils.isEmpty(colorHex)) {
            colors = Color.parseColor(colorHex);
        } else {
            colors = Color.parseColor(defaultColor);
        }
        // background
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(colors);
        int strokeWidth = 1;// 边框宽度
        int rectangleCorners = DimenUtils.dip2px(mContext, 13);// 圆角
        // The pairs run top-left, top-right, bottom-right, bottom-left. The right corners are
        // rounded by 13dp, and the left ones next to the icon stay square, since bottom-left has
        // no vertical radius.
        float[] r = new float[]{0, 0, rectangleCorners, rectangleCorners, rectangleCorners, rectangleCorners,
                rectangleCorners, 0};
        gradientDrawable.setCornerRadii(r);
        gradientDrawable.setStroke(strokeWidth, colors);
        // set background
        titleView.setBackgroundDrawable(gradientDrawable);
        // The 25dp left padding spans the 20dp overlap plus a 5dp gap, and it resets any mirrored
        // padding left by layoutRight.
        titleView.setPadding(DimenUtils.dip2px(mContext, 25), DimenUtils.dip2px(mContext, 3), DimenUtils.dip2px(mContext, 10),
                DimenUtils.dip2px(mContext, 3));
        titleView.startAnimation(AnimationFactory.createLeftAnimation());
    }

    @Override
    public void layoutRight() {
        super.layoutRight();
        FrameLayout.LayoutParams iconLayoutParams = new FrameLayout.LayoutParams(DimenUtils.dip2px(mContext, 40),
                DimenUtils.dip2px(mContext, 40));
        iconLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        iconView.setLayoutParams(iconLayoutParams);

        // The container width is pinned to the title's measured width at this moment, so the title
        // should be set before this layout.
        FrameLayout.LayoutParams titleContainerLp = new FrameLayout.LayoutParams(DimenUtils.measureWidth(titleView),
                DimenUtils.dip2px(mContext, 26));
        titleContainerLp.topMargin = DimenUtils.dip2px(mContext, 7);
        titleContainerLp.gravity = Gravity.RIGHT | Gravity.TOP;
        // Mirrors the left layout: the right-aligned icon overlaps the last 20dp of the pill.
        titleContainerLp.rightMargin = DimenUtils.dip2px(mContext, 20);
        titleContainer.setLayoutParams(titleContainerLp);
        int colors;
        if (!TextUtils.isEmpty(colorHex)) {
            colors = Color.parseColor(colorHex);
        } else {
            colors = Color.parseColor(defaultColor);
        }
        // background
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(colors);
        int strokeWidth = 1;// 边框宽度
        int rectangleCorners = DimenUtils.dip2px(mContext, 13);// 圆角
        // The left corners are rounded; top-right and bottom-right have a zero horizontal radius
        // and stay square beside the icon.
        float[] r = new float[]{rectangleCorners, rectangleCorners, 0, rectangleCorners, 0, rectangleCorners,
                rectangleCorners, rectangleCorners};
        gradientDrawable.setCornerRadii(r);
        gradientDrawable.setStroke(strokeWidth, colors);
        // set background
        titleView.setBackgroundDrawable(gradientDrawable);
        // Mirrored padding: 25dp on the icon side (right) and 10dp on the left.
        titleView.setPadding(DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 3), DimenUtils.dip2px(mContext, 25),
                DimenUtils.dip2px(mContext, 3));
        titleView.startAnimation(AnimationFactory.createRightAnimation());
    }

    @Override
    public int getTotalWidth() {
        super.getTotalWidth();
        // Returns the totalWidth that setTitle last stored, ignoring the super result.
        return totalWidth;

    }

    @Override
    public int getTitleWidth() {
        super.getTitleWidth();
        // Unlike the multi-line tag, the full measured title width is returned, with no deduction
        // for the icon overlap.
        return DimenUtils.measureWidth(titleView);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        // The context is first stored here; this is why initView must come before the other
        // methods.
        mContext = context;
        titleContainer = new FrameLayout(mContext);
        FrameLayout.LayoutParams titleContainerLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                DimenUtils.dip2px(mContext, 26));
        titleContainerLp.topMargin = DimenUtils.dip2px(mContext, 7);
        titleContainerLp.gravity = Gravity.LEFT | Gravity.TOP;
        titleContainerLp.leftMargin = DimenUtils.dip2px(mContext, 20);
        titleContainer.setLayoutParams(titleContainerLp);
        titleView = new TextView(mContext);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.CENTER);
        titleView.setMinWidth(DimenUtils.dip2px(mContext, 40));
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(14);
        titleView.setPadding(DimenUtils.dip2px(mContext, 25), DimenUtils.dip2px(mContext, 3), DimenUtils.dip2px(mContext, 10),
                DimenUtils.dip2px(mContext, 3));
        FrameLayout.LayoutParams titleLps = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        titleView.setLayoutParams(titleLps);
        titleContainer.addView(titleView);
        iconView = new ImageView(mContext);
        // Preset icon that stays in place for types setIconUrl has no fallback for.
        iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_h5"));
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(DimenUtils.dip2px(context, 40),
                DimenUtils.dip2px(mContext, 40));
        iconView.setLayoutParams(iconParams);

        // The icon is added after the container so it draws over the pill where they overlap.
        addView(titleContainer);
        addView(iconView);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        // The empty branch is taken when the title is null or titleView is null, so nothing is
        // set before initView has run.
        if (title == null || titleView == null) {

        } else {
            // Up to 15 characters are set directly. Longer titles get a 15-em cap and an end
            // ellipsis, and the cap stays in effect for later titles.
            if(title.length()<=15) {
                titleView.setText(title);
            }else{
                titleView.setMaxEms(15);
                titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                titleView.setText(title);
            }

        }
        // Recomputed on every call, even a skipped one, as 20dp plus the measured title width; for
        // example, 40px + 120px = 160px.
        totalWidth = DimenUtils.dip2px(mContext, 20) + DimenUtils.measureWidth(titleView);
    }

}
