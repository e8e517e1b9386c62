/*
 * Renders a tag as a 40dp round icon that overlaps a colored title pill whose text view is set to
 * two lines. initView builds both views and must run first, because the layout methods use
 * titleContainer and iconView without null checks. setTitle fills the text and records totalWidth,
 * and setColor stores a color that later layouts apply. setIconUrl either loads a remote icon or
 * falls back to a drawable chosen by the type passed to the constructor. layoutLeft and
 * layoutRight then mirror the icon position, margins, corner rounding, padding and entry animation
 * to one side or the other.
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

public final class IvaMultiLineTagView extends BaseIvaView {

    private TextView titleView;
    private ImageView iconView;
    private FrameLayout titleContainer;

    /**
     * The type selects the fallback icon in setIconUrl; 1 holds only until the constructor assigns
     * the passed value.
     */
    private int mIvaType = 1;
    /**
     * Holds the formatted color from setColor; while it is null or empty, the layouts use the
     * inherited defaultColor.
     */
    private String colorHex = null;
    /**
     * Null until initView assigns it, and every sizing and resource call below depends on it.
     */
    private Context mContext;

    public IvaMultiLineTagView(Context context,int ivaType) {
        super(context);
        mIvaType = ivaType;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        super.setIconUrl(iconUrl);
        // Any exception from the loader or a resource lookup is caught and dropped, leaving the
        // icon as it was.
        try {
            // A null, empty or literal "null" string counts as no URL. Otherwise the image is
            // fetched with source disk caching, a loading placeholder and a circle crop.
            if (!TextUtils.isEmpty(iconUrl) && !iconUrl.equals("null") && iconView != null) {
                ImageLoader2.with(mContext).load(iconUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_loading"))
                        .transform(new Transformation2[]{new CircleCropTransformation(mContext)}).into(iconView);
            } else if (mIvaType == 1 && iconView != null) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_baike"));
            }else if (mIvaType == 8 && iconView != null) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_ad"));
            } else if (mIvaType == 2 && iconView != null) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_baike"));
            }else if (mIvaType == 101 && iconView != null) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_figure"));
            }else if (mIvaType == 102 && iconView != null) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_site"));
            }else if (mIvaType == 103 && iconView != null) {
                iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_googs"));
            }

        } catch (Exception e) {

        }

    }


    @Override
    public void setColor(String color) {
        super.setColor(color);
        // An empty or null color keeps the previous colorHex, so an earlier color carries over.
        if(!TextUtils.isEmpty(color)) {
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
        // The container starts 20dp in from the left while the 40dp icon sits at the left edge, so
        // the icon covers the first 20dp of the pill.
        titleContainerLp.leftMargin = DimenUtils.dip2px(mContext, 20);
        titleContainer.setLayoutParams(titleContainerLp);
        // icon
        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(DimenUtils.dip2px(mContext, 40),
                DimenUtils.dip2px(mContext, 40));
        iconLp.gravity = Gravity.LEFT | Gravity.TOP;
        iconView.setLayoutParams(iconLp);
        int colors;
        // The color is parsed here at layout time, so a string that Color.parseColor rejects
        // throws an exception in this method, not in setColor.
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
        // The radii pairs run top-left, top-right, bottom-right, bottom-left. The right-hand
        // corners get 13dp rounding; the left corners under the icon stay square, because
        // bottom-left has a zero vertical radius.
        float[] r = new float[]{0, 0, rectangleCorners, rectangleCorners, rectangleCorners, rectangleCorners,
                rectangleCorners, 0};
        gradientDrawable.setCornerRadii(r);
        gradientDrawable.setStroke(strokeWidth, colors);
        // set background
        titleView.setBackgroundDrawable(gradientDrawable);
        // 25dp of left padding keeps the text clear of the 20dp icon overlap plus a 5dp gap.
        // Setting it here also undoes the mirrored padding a previous layoutRight applied.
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

        // The width is fixed to the measured title width rather than WRAP_CONTENT, using titleView
        // as it stands when this runs, so setTitle should come first.
        FrameLayout.LayoutParams titleContainerLp = new FrameLayout.LayoutParams(DimenUtils.measureWidth(titleView),
                DimenUtils.dip2px(mContext, 26));
        titleContainerLp.topMargin = DimenUtils.dip2px(mContext, 7);
        titleContainerLp.gravity = Gravity.RIGHT | Gravity.TOP;
        // This mirrors layoutLeft: the 20dp right margin lets the right-aligned 40dp icon overlap
        // the pill's last 20dp.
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
        // Here the left corners are rounded, while top-right and bottom-right have a zero
        // horizontal radius and stay square beside the icon.
        float[] r = new float[]{rectangleCorners, rectangleCorners, 0, rectangleCorners, 0, rectangleCorners,
                rectangleCorners, rectangleCorners};
        gradientDrawable.setCornerRadii(r);
        gradientDrawable.setStroke(strokeWidth, colors);
        // set background
        titleView.setBackgroundDrawable(gradientDrawable);
        int colors1[] =new int[4];
        colors1[0] = 0x7f;
        colors1[1] = 0xff;
        colors1[3] = 0xff;
        // The padding is mirrored: 25dp on the right for the icon overlap and 10dp on the left.
        titleView.setPadding(DimenUtils.dip2px(mContext, 10), DimenUtils.dip2px(mContext, 3), DimenUtils.dip2px(mContext, 25),
                DimenUtils.dip2px(mContext, 3));
        titleView.startAnimation(AnimationFactory.createRightAnimation());
    }

    @Override
    public int getTotalWidth() {
        super.getTotalWidth();
        // Returns the value setTitle last computed; the super call's result is discarded.
        return totalWidth;

    }

    @Override
    public int getTitleWidth() {
        super.getTitleWidth();
        // Returns the measured title width less the 20dp the icon covers. For example, if 20dp is
        // 40px and the title measures 200px, the result is 160px.
        return DimenUtils.measureWidth(titleView)-DimenUtils.dip2px(mContext, 20);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        // mContext is first assigned here, which is why this must run before the other methods.
        this.mContext = context;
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
        titleView.setLines(2);
        titleView.setPadding(DimenUtils.dip2px(mContext, 25), DimenUtils.dip2px(mContext, 3), DimenUtils.dip2px(mContext, 10),
                DimenUtils.dip2px(mContext, 3));
        // titleView fills its container, so the container's size and margins from the layout
        // methods decide where the text sits.
        FrameLayout.LayoutParams titleLps = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        titleView.setLayoutParams(titleLps);
        titleContainer.addView(titleView);
        iconView = new ImageView(mContext);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(DimenUtils.dip2px(context, 40),
                DimenUtils.dip2px(mContext, 40));
        iconView.setLayoutParams(iconParams);

        // titleContainer is added before iconView, so the icon draws on top where the two overlap.
        addView(titleContainer);
        addView(iconView);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        // A null title, or a null view, is skipped.
        if (title == null || titleView == null) {

        } else {
            // A title of up to 15 characters is set as is; a longer one gets a 15-em width limit
            // and an end ellipsis. That limit is not cleared afterwards, so it also applies to
            // later, shorter titles.
            if(title.length()<=15) {
                titleView.setText(title);
            }else{
                titleView.setMaxEms(15);
                titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                titleView.setText(title);
            }

        }
        // This runs even when the title was skipped, so totalWidth is always recomputed as 20dp
        // plus the measured title width; for example, 40px + 160px = 200px. It uses mContext, so
        // setTitle needs initView to have run.
        totalWidth = DimenUtils.dip2px(mContext, 20) + DimenUtils.measureWidth(titleView);
    }

}
