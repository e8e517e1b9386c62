/*
 * Draws a fixed-proportion card with a cover, title, description, three circular image slots with
 * like overlays and an action button, showing a grey loading panel until content is bound. resize
 * must come first: it scales every child from a 375-unit design height and shows the loading
 * panel, and bindData fills content only when that height is non-zero. Like flags for each slot
 * are kept in LikeStateStore under the card id, and once all three are set the action button is
 * enabled with a LinkClickListener2. A click stores a timestamp under cacheKey from setPageKey,
 * and bindData clears the stored state when the interval since that timestamp reaches 4800. reset
 * posts a ResetTask that restores the unliked look after 500 ms.
 */
package cn.com.zalrivik.venvy.view;

import cn.com.zalrivik.venvy.image.ImageLoader2;
import cn.com.zalrivik.venvy.image.load.Transformation2;
import cn.com.zalrivik.venvy.image.load.engine.DiskCacheStrategy;
import cn.com.zalrivik.venvy.image.transform.CircleCropTransformation;
import cn.com.zalrivik.venvy.image.transform.CropCircleTransform;
import cn.com.zalrivik.venvy.image.transform.TransformType;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalrivik.venvy.global.ThemeColor;
import cn.com.zalrivik.venvy.model.card.CardAction;
import cn.com.zalrivik.venvy.model.card.CardImage;
import cn.com.zalrivik.venvy.model.card.CardInfo;
import cn.com.zalrivik.venvy.util.AnimationFactory;
import cn.com.zalrivik.venvy.util.DateUtils;
import cn.com.zalrivik.venvy.util.LikeStateStore;
import cn.com.zalrivik.venvy.util.ResourceUtils;
import cn.com.zalrivik.venvy.widget.image.LoadingImageView;

import java.util.Date;
import java.util.List;

public final class IvaCardView extends BaseCardView {
    /**
     * card的高度及缩放比例，高度为0时不填充内容
     */
    private float height = 0.0f;
    /**
     * Pixels per design unit, set in resize as height divided by 375. Every size and margin there
     * is a design value times this, truncated to int.
     */
    private float scale = 1.0f;

    /**
     * card根布局
     */
    private FrameLayout root;
    /**
     * Each LayoutParams field is created in the constructor with placeholder sizes and kept, so
     * resize can overwrite its width, height, margins and gravity and apply it again.
     */
    private RelativeLayout.LayoutParams rootParams;
    /**
     * card实质内容部分
     */
    private FrameLayout contentLayout;
    private FrameLayout.LayoutParams contentParams;

    /**
     * 内容loading部分
     */
    private FrameLayout loadingLayout;
    /**
     * Grey panel as wide as contentLayout with a centred spinner; it is visible while content is
     * unbound.
     */
    private FrameLayout.LayoutParams loadingParams;
    private ImageView loadingImage;
    private FrameLayout.LayoutParams loadingImageParams;

    /**
     * card背景部分
     */
    private ImageView cardBgImage;
    private FrameLayout.LayoutParams cardBgParams;

    /**
     * card 封面部分
     */
    ImageView cardCover;
    private FrameLayout.LayoutParams cardCoverParams;

    /**
     * card小图标部分
     */
    private ImageView cardIcon;
    private FrameLayout.LayoutParams cardIconParams;

    /**
     * card标题部分
     */
    private TextView titleView;
    private FrameLayout.LayoutParams titleParams;

    /**
     * card的描述部分
     */
    private TextView descView;
    private FrameLayout.LayoutParams descParams;

    /**
     * card最下面按钮
     */
    TextView actionButton;
    private FrameLayout.LayoutParams actionParams;

    /**
     * 具体card的三张图片
     */
    private LoadingImageView cardImage1;
    /**
     * Overlay placed above cardImage1 with the same LayoutParams; its tinted icon and background
     * show whether the slot is liked. ResetTask reads it directly.
     */
    LikeButton cardMask1;
    private FrameLayout.LayoutParams cardParams1;
    private LoadingImageView cardImage2;
    LikeButton cardMask2;
    private FrameLayout.LayoutParams cardParams2;
    private LoadingImageView cardImage3;
    LikeButton cardMask3;
    private FrameLayout.LayoutParams cardParams3;

    /**
     * 本地缓存用的key
     */
    String cacheKey;
    /**
     * Context given to the constructor; it builds every child view and resolves drawable ids here
     * and in ResetTask.
     */
    Context context;

    /**
     * 设置缓存id
     * 
     * @param cacheId
     */
    @Override
    public final void setPageKey(String cacheId) {
        super.setPageKey(cacheId);
        // The same string fills both string arguments of LikeStateStore when bindData reads, and
        // LinkClickListener2 writes, the time of the last link click.
        this.cacheKey = cacheId;

    }

    /**
     * Builds the whole view tree once. Every child starts with WRAP_CONTENT or MATCH_PARENT
     * placeholders and gets real pixel sizes only when resize runs.
     */
    public IvaCardView(Context context) {
        super(context);
        this.context = context;
        root = new FrameLayout(this.context);
        rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        contentLayout = new FrameLayout(this.context);
        contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);

        loadingLayout = new FrameLayout(this.context);
        loadingLayout.setBackgroundColor(Color.parseColor("#333333"));
        loadingParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);

        loadingImage = new ImageView(this.context);
        loadingImage.setImageResource(ResourceUtils.getDrawableId(this.context, "venvy_iva_sdk_loading_rotate_anim_img"));

        loadingImageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingImageParams.gravity = Gravity.CENTER;
        loadingLayout.addView(loadingImage, loadingImageParams);

        // The spinner animation starts here, so it is already running when resize shows the
        // loading panel.
        loadingImage.startAnimation(AnimationFactory.createLoadingAnimation());

        cardBgImage = new ImageView(this.context);
        cardBgImage.setBackgroundColor(Color.parseColor("#333333"));
        cardBgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(cardBgImage, cardBgParams);

        cardCover = new ImageView(this.context);
        cardCoverParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(cardCover, cardCoverParams);

        cardIcon = new ImageView(this.context);
        cardIcon.setImageResource(ResourceUtils.getDrawableId(this.context, "venvy_iva_sdk_icon_card"));
        cardIconParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(cardIcon, cardIconParams);

        cardImage1 = new LoadingImageView(this.context);
        cardImage1.setImageResource(ResourceUtils.getDrawableId(this.context, "venvy_iva_sdk_small_loading"));
        cardImage1.prepareStyle();
        cardImage1.applyStyle();
        cardImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);

        cardMask1 = new LikeButton(this.context);
        cardMask1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cardMask1.setBackgroundColor(Color.parseColor("#53000000"));

        cardParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Image and mask share one LayoutParams object, so resize sizes both with one set of
        // values. The mask is added after the image, so it always covers the image exactly.
        contentLayout.addView(cardImage1, cardParams1);
        contentLayout.addView(cardMask1, cardParams1);
        cardImage2 = new LoadingImageView(this.context);
        cardImage2.setImageResource(ResourceUtils.getDrawableId(this.context, "venvy_iva_sdk_small_loading1"));
        cardImage2.prepareStyle();
        cardImage2.applyStyle();
        cardImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cardMask2 = new LikeButton(this.context);
        cardMask2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cardMask2.setBackgroundColor(Color.parseColor("#53000000"));

        cardParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(cardImage2, cardParams2);
        contentLayout.addView(cardMask2, cardParams2);
        cardImage3 = new LoadingImageView(this.context);
        cardImage3.setImageResource(ResourceUtils.getDrawableId(this.context, "venvy_iva_sdk_small_loading"));
        cardImage3.prepareStyle();
        cardImage3.applyStyle();
        cardImage3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cardMask3 = new LikeButton(this.context);
        cardMask3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cardMask3.setBackgroundColor(Color.parseColor("#53000000"));

        cardParams3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(cardImage3, cardParams3);
        contentLayout.addView(cardMask3, cardParams3);
        titleView = new TextView(this.context);
        // The title is fake-bold, in the theme colour, on one line of at most 10 ems.
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextColor(Color.parseColor(ThemeColor.getColor()));
        titleView.setMaxEms(10);
        titleView.setLines(1);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(titleView, titleParams);
        descView = new TextView(this.context);
        descView.setTextColor(Color.parseColor("#CCFFFFFF"));
        descView.setLines(2);
        descView.setMaxEms(12);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        descParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(descView, descParams);
        actionButton = new TextView(this.context);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setCornerRadius(5f);
        gradientDrawable.setStroke(2, Color.WHITE);
        actionButton.setBackgroundDrawable(gradientDrawable);
        // Stays disabled with an outlined background until bindData finds all three slots liked.
        actionButton.setEnabled(false);
        actionButton.setLines(1);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setTextColor(Color.parseColor("#FFFFFF"));
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        actionParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(actionButton, actionParams);
        // loadingLayout is added first and contentLayout second, so content draws on top; resize
        // and bindData switch between the two through visibility.
        root.addView(loadingLayout, loadingParams);
        root.addView(contentLayout, contentParams);
        // attachContent is inherited. It receives root together with rootParams, which resize
        // later changes and applies again.
        attachContent(root, rootParams);

    }

    /**
     * 具体内容填充
     * 
     * @param cardInfo
     * @param index
     *            点赞处index
     */
    @Override
    public final void bindData(final CardInfo cardInfo, final int index) {
        // Every step runs inside one try. An exception, such as a null cardInfo or an action with
        // fewer than three images, is printed and the remaining steps are skipped, which leaves
        // the loading panel showing.
        try {
            // A height of 0 means resize has not run or was given 0, so nothing is bound and the
            // loading panel stays visible.
            if (height != 0) {
                /**
                 * 封面
                 */
                final List<CardImage> photos = cardInfo.getImages();
                // Only the first image is used for the cover. The loading drawable shows until it
                // arrives, and with no images the cover keeps its current drawable.
                if (photos != null && photos.size() > 0) {
                    CardImage photo = photos.get(0);
                    String url = photo.getUrl();
                    cardCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoader2.with(context).load(url).placeholder(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_loading"))
                            .into(cardCover);
                }
                /**
                 * 标题
                 */
                String title = cardInfo.getTitle();
                // An empty title or description leaves the text the view already holds.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
                /**
                 * 描述
                 */
                CardAction descBean = cardInfo.getAction();
                if (descBean != null) {
                    String subTitle = descBean.getDescription();
                    if (!TextUtils.isEmpty(subTitle)) {
                        descView.setText(subTitle);
                    }
                }
                /**
                 * 距上次记录时间的间隔达到4800时，清除本地缓存
                 */
                final String id = cardInfo.getId();
                final long familyId = LikeStateStore.getLong(mContext, cacheKey, cacheKey);
                long currentId = System.currentTimeMillis(); // 获取系统时间
                int interval = DateUtils.intervalBetween(new Date(familyId),
                        new Date(currentId));
                // A stored value of 0 means no click time was recorded, so nothing is cleared.
                // Otherwise an interval of 4800 or more, as counted by DateUtils.intervalBetween,
                // clears both the card's like flags under id and the page timestamp under
                // cacheKey.
                boolean isNewDay = familyId != 0 && interval >= 4800;
                if (isNewDay) {
                    LikeStateStore.clear(mContext, id);
                    LikeStateStore.clear(mContext, cacheKey);
                }
                /**
                 * button
                 */
                CardAction buttonBean = cardInfo.getAction();
                if (buttonBean != null) {
                    String actionTitle = buttonBean.getButtonText();
                    if (!TextUtils.isEmpty(actionTitle)) {
                        // The action's button text is set first; the count below may replace it.
                        actionButton.setText(actionTitle);
                    }
                    // A non-null image list is read at positions 0, 1 and 2 without a size check.
                    // Each image is loaded with source disk caching and cropped to a circle into
                    // the matching slot.
                    if (buttonBean.getImages() != null) {
                        CardImage bean = (CardImage) cardInfo.getAction().getImages().get(0);
                        String url = bean.getUrl();
                        ImageLoader2.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .transform(new Transformation2[] { new CropCircleTransform(mContext,
                                        TransformType.ALL) }).into(cardImage1);
                        CardImage bean2 = (CardImage) cardInfo.getAction().getImages().get(1);
                        String url2 = bean2.getUrl();
                        ImageLoader2.with(mContext).load(url2).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .transform(new Transformation2[] { new CropCircleTransform(mContext,
                                        TransformType.ALL) }).into(cardImage2);
                        CardImage bean3 = (CardImage) cardInfo.getAction().getImages().get(2);
                        String url3 = bean3.getUrl();
                        ImageLoader2.with(mContext).load(url3).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .transform(new Transformation2[] { new CropCircleTransform(mContext,
                                        TransformType.ALL) }).into(cardImage3);

                        // A slot is drawn liked when it is the slot named by index or its flag was
                        // stored earlier: its mask gets the tinted card_default icon and a
                        // transparent background. The slot named by index is then stored as liked
                        // under the key id + index; for example, id "7" and index 1 give key "71".
                        try {
                            if (index == 0 || LikeStateStore.getBoolean(mContext, id,
                                    id + 0)) {
                                cardMask1.setTintedIcon(ResourceUtils
                                        .getDrawableId(context, "venvy_iva_sdk_card_default"),
                                        ThemeColor.getColor());
                                cardMask1
                                        .setBackgroundColor(Color.parseColor("#00000000"));
                            }
                            if (index == 1 || LikeStateStore.getBoolean(mContext, id,
                                    id + 1)) {
                                cardMask2.setTintedIcon(ResourceUtils
                                        .getDrawableId(context, "venvy_iva_sdk_card_default"),
                                        ThemeColor.getColor());
                                cardMask2
                                        .setBackgroundColor(Color.parseColor("#00000000"));
                            }
                            if (index == 2 || LikeStateStore.getBoolean(mContext, id,
                                    id + 2)) {
                                cardMask3.setTintedIcon(ResourceUtils
                                        .getDrawableId(context, "venvy_iva_sdk_card_default"),
                                        ThemeColor.getColor());
                                cardMask3
                                        .setBackgroundColor(Color.parseColor("#00000000"));
                            }
                            LikeStateStore.put(mContext, id, id + index, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Counts the stored flags after the write above, so the slot named by index is
                    // included. A count of 0, 1 or 2 sets the button to a note that three, two or
                    // one slots still remain; a count of 3 keeps the text set above.
                    int count = 0;
                    if (LikeStateStore.getBoolean(mContext, id,
                            id + 0)) {
                        count++;
                    }
                    if (LikeStateStore.getBoolean(mContext,
                            id, id + 1)) {
                        count++;
                    }
                    if (LikeStateStore.getBoolean(mContext,
                            id, id + 2)) {
                        count++;
                    }
                    if (count == 0) {
                        actionButton.setText("还差三张哦");
                    } else if (count == 1) {
                        actionButton.setText("还差两张哦");
                    } else if (count == 2) {
                        actionButton.setText("还差一张哦");
                    }
                    // With all three flags set, the button gets a filled theme-colour background,
                    // is enabled, and opens the action link through LinkClickListener2, which
                    // ignores an empty link.
                    if (LikeStateStore.getBoolean(mContext,
                            id, id + 0)
                            && LikeStateStore.getBoolean(mContext,
                                    id, id + 1)
                            && LikeStateStore.getBoolean(mContext,
                                    id, id + 2)) {
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(Color.parseColor(ThemeColor
                                .getColor()));
                        gradientDrawable.setCornerRadius(5f);
                        actionButton.setBackgroundDrawable(gradientDrawable);
                        actionButton.setEnabled(true);
                        // 点击button的响应
                        String linkUrl = buttonBean.getLink();
                        actionButton.setOnClickListener(new LinkClickListener2(this,
                                linkUrl));

                    }
                }
                // Reached only when no exception occurred; this swaps the loading panel for the
                // bound content.
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sizing depends only on h: scale = h / 375, and each child's size and offset is its design
     * value times scale, truncated. Example: h = 750 gives scale 2, so root is 430 px wide, the
     * cover is 400 by 320 px, and each slot is 100 by 140 px.
     */
    @Override
    public final void resize(final float w, final float h) {
        height = h;
        scale = height / 375.0f;
        // Content stays hidden until the next bindData with a non-zero height shows it again.
        contentLayout.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        rootParams.width = (int) (215 * scale);
        root.setLayoutParams(rootParams);
        contentParams.width = (int) (215 * scale);
        contentLayout.setLayoutParams(contentParams);
        loadingParams.width = (int) (215 * scale);
        loadingLayout.setLayoutParams(loadingParams);

        // The background fills the full height but starts 15 units in, which leaves a strip on the
        // left that the icon overhangs.
        cardBgParams.width = (int) (200 * scale);
        cardBgParams.leftMargin = (int) (15 * scale);
        cardBgParams.topMargin = 0;
        cardBgParams.gravity = Gravity.LEFT | Gravity.TOP;
        cardBgImage.setLayoutParams(cardBgParams);

        cardCoverParams.width = (int) (200 * scale);
        cardCoverParams.height = (int) (160 * scale);
        cardCoverParams.leftMargin = (int) (15 * scale);
        cardCoverParams.topMargin = 0;
        cardCoverParams.gravity = Gravity.LEFT | Gravity.TOP;
        cardCover.setLayoutParams(cardCoverParams);

        // At 30 units square, with top 145 and left 0, the icon straddles both the cover's bottom
        // edge at 160 and the background's left edge at 15.
        cardIconParams.width = (int) (30 * scale);
        cardIconParams.height = (int) (30 * scale);
        cardIconParams.leftMargin = 0;
        cardIconParams.topMargin = (int) (145 * scale);
        cardIconParams.gravity = Gravity.LEFT | Gravity.TOP;
        cardIcon.setLayoutParams(cardIconParams);

        // Each mask is reset to the tinted default_bg icon; bindData swaps in card_default for
        // liked slots.
        cardMask1.setTintedIcon(
                ResourceUtils.getDrawableId(context, "venvy_iva_sdk_card_default_bg"),
                ThemeColor.getColor());
        // The three slots are 50 by 70 units at left 25, 85 and 145, spaced 60 apart, all at top
        // 175.
        cardParams1.width = (int) (50 * scale);
        cardParams1.height = (int) (70 * scale);
        cardParams1.leftMargin = (int) (25 * scale);
        cardParams1.topMargin = (int) (175 * scale);
        cardParams1.gravity = Gravity.LEFT | Gravity.TOP;
        cardImage1.setLayoutParams(cardParams1);
        cardMask1.setLayoutParams(cardParams1);

        cardMask2.setTintedIcon(
                ResourceUtils.getDrawableId(context, "venvy_iva_sdk_card_default_bg"),
                ThemeColor.getColor());
        cardParams2.width = (int) (50 * scale);
        cardParams2.height = (int) (70 * scale);
        cardParams2.leftMargin = (int) (85 * scale);
        cardParams2.topMargin = (int) (175 * scale);
        cardParams2.gravity = Gravity.LEFT | Gravity.TOP;
        cardImage2.setLayoutParams(cardParams2);
        cardMask2.setLayoutParams(cardParams2);

        cardMask3.setTintedIcon(
                ResourceUtils.getDrawableId(context, "venvy_iva_sdk_card_default_bg"),
                ThemeColor.getColor());
        cardParams3.width = (int) (50 * scale);
        cardParams3.height = (int) (70 * scale);
        cardParams3.leftMargin = (int) (145 * scale);
        cardParams3.topMargin = (int) (175 * scale);
        cardParams3.gravity = Gravity.LEFT | Gravity.TOP;
        cardImage3.setLayoutParams(cardParams3);
        cardMask3.setLayoutParams(cardParams3);

        // Title, description and button stack at tops 255, 282 and 325. The button's 35-unit
        // height ends at 360, inside the 375-unit card.
        titleParams.width = (int) (180 * scale);
        titleParams.height = (int) (28 * scale);
        titleParams.leftMargin = (int) (25 * scale);
        titleParams.topMargin = (int) (255 * scale);
        titleParams.gravity = Gravity.LEFT | Gravity.TOP;
        titleView.setLayoutParams(titleParams);
        descParams.width = (int) (180 * scale);
        descParams.height = (int) (32 * scale);
        descParams.leftMargin = (int) (25 * scale);
        descParams.topMargin = (int) (282 * scale);
        descParams.gravity = Gravity.LEFT | Gravity.TOP;
        descView.setLayoutParams(descParams);

        actionParams.width = (int) (180 * scale);
        actionParams.height = (int) (35 * scale);
        actionParams.leftMargin = (int) (25 * scale);
        actionParams.topMargin = (int) (325 * scale);
        actionParams.gravity = Gravity.LEFT | Gravity.TOP;
        actionButton.setLayoutParams(actionParams);
        // Called only after every child has its final params.
        super.onLayoutDone();
    }

    /**
     * 绑定card数据
     * 
     * @param cardInfo
     */
    @Override
    public final void bindData(final CardInfo cardInfo) {
        // Delegates to BaseCardView; the per-slot binding lives in the two-argument overload.
        super.bindData(cardInfo);
    }

    @Override
    public final void onLayoutDone() {
        super.onLayoutDone();
    }

    @Override
    public final void reset() {
        super.reset();
        // new Handler() binds to the calling thread's Looper, so reset must run on a thread that
        // has one, normally the main thread. The visual reset follows 500 ms later.
        new Handler().postDelayed(new ResetTask(this), 500);
    }

}
