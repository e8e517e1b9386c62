/*
 * Builds an ad card in code: a root frame that stacks a dark loading layer with a spinning image
 * under a content layer holding the cover, icon, title, description, a button and the like
 * controls. The constructor only creates and stacks the views. resize must run before bindData: it
 * derives a scale from the given height, lays every child out on a 215-wide by 375-tall design
 * grid, and shows the loading layer. bindData fills the views from a CardInfo, sets the like state
 * from LikeStateStore using the page key and the card id, and then swaps the loading layer for the
 * content.
 */
package cn.com.zalrivik.venvy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalrivik.venvy.model.card.CardExtra;
import cn.com.zalrivik.venvy.model.card.CardImage;
import cn.com.zalrivik.venvy.model.card.CardInfo;
import cn.com.zalrivik.venvy.model.card.CardLink;
import cn.com.zalrivik.venvy.global.ThemeColor;
import cn.com.zalrivik.venvy.image.ImageLoader2;
import cn.com.zalrivik.venvy.image.load.Transformation2;
import cn.com.zalrivik.venvy.image.load.engine.DiskCacheStrategy;
import cn.com.zalrivik.venvy.image.transform.CircleCropTransformation;
import cn.com.zalrivik.venvy.image.transform.FitTransformation;
import cn.com.zalrivik.venvy.util.AnimationFactory;
import cn.com.zalrivik.venvy.util.LikeStateStore;
import cn.com.zalrivik.venvy.util.ResourceUtils;

import java.util.List;

public final class AdCardView extends BaseCardView {

    /**
     * The context passed to the constructor, kept for drawable lookups in bindData.
     */
    Context context;
    /**
     * Outermost container handed to the base class; it holds the loading layer with the content
     * layer on top of it.
     */
    private FrameLayout rootFrame;
    /**
     * Each view's layout params are kept in a field so resize can change widths, heights and
     * margins in place and apply them again.
     */
    private RelativeLayout.LayoutParams rootParams;
    /**
     * Hidden by resize and shown again at the end of a successful bindData.
     */
    private FrameLayout contentFrame;
    private FrameLayout.LayoutParams contentParams;
    /**
     * Shown by resize and hidden again at the end of a successful bindData.
     */
    private FrameLayout loadingFrame;
    private FrameLayout.LayoutParams loadingParams;
    private ImageView loadingImage;
    private FrameLayout.LayoutParams loadingImageParams;
    private ImageView backgroundImage;
    private FrameLayout.LayoutParams backgroundParams;
    ImageView coverImage;
    private FrameLayout.LayoutParams coverParams;
    ImageView adIcon;
    private FrameLayout.LayoutParams adIconParams;
    private TextView titleText;
    private FrameLayout.LayoutParams titleParams;
    private TextView descText;
    private FrameLayout.LayoutParams descParams;
    private TextView moreButton;
    private FrameLayout.LayoutParams moreParams;
    private ImageView likeBgImage;
    private FrameLayout.LayoutParams likeBgParams;
    LikeButton likeButton;
    private FrameLayout.LayoutParams likeButtonParams;
    TextView likeCountText;
    private FrameLayout.LayoutParams likeCountParams;
    TextView plusOneText;
    private FrameLayout.LayoutParams plusOneParams;
    /**
     * Set in bindData from the card link, using the primary URL or the fallback URL when the
     * primary one is empty. It keeps its previous value when the card has no link.
     */
    String targetUrl = null;
    /**
     * Id of the first card extra. It stays null when the card has no extras.
     */
    String actionId = null;
    /**
     * Pixels per design unit, equal to height / 375. It stays 1.0 until resize runs.
     */
    private float scale = 1.0f;
    /**
     * Zero until resize runs. bindData does nothing while it is zero.
     */
    private float height = 0.0f;
    /**
     * Parsed from the first extra. If parsing fails, the previous value is kept.
     */
    int likeCount = 0;
    /**
     * Copy of the page key. Together with mTagId it forms the key that LikeStateStore uses for
     * this card's like state.
     */
    String cacheKey = null;
    /**
     * Card id taken from CardInfo in bindData.
     */
    String mTagId = null;

    public AdCardView(Context context) {
        super(context);
        this.context = context;

        rootFrame = new FrameLayout(this.context);
        // Wraps width and fills height. resize later replaces the width with 215 scaled units.
        rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentFrame = new FrameLayout(this.context);
        contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingFrame = new FrameLayout(this.context);
        // The loading layer and the background image use the same #333333 fill.
        loadingFrame.setBackgroundColor(Color.parseColor("#333333"));
        loadingParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        loadingImage = new ImageView(this.context);
        loadingImage.setImageResource(ResourceUtils.getDrawableId(this.context, "venvy_iva_sdk_loading_rotate_anim_img"));
        loadingImageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingImageParams.gravity = Gravity.CENTER;
        loadingFrame.addView(loadingImage, loadingImageParams);
        // The rotation starts here at construction, whether or not resize or bindData has run.
        loadingImage.startAnimation(AnimationFactory.createLoadingAnimation());

        // Sits behind all other content. resize sets only its width and left margin, so its height
        // follows MATCH_PARENT.
        backgroundImage = new ImageView(this.context);
        backgroundImage.setBackgroundColor(Color.parseColor("#333333"));
        backgroundParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundParams.gravity = Gravity.LEFT | Gravity.TOP;
        contentFrame.addView(backgroundImage, backgroundParams);

        coverImage = new ImageView(this.context);
        // Placeholder drawable until bindData loads the real cover.
        coverImage.setImageResource(ResourceUtils.getDrawableId(this.context, "venvy_iva_sdk_loading"));
        coverParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        coverParams.gravity = Gravity.LEFT | Gravity.TOP;
        contentFrame.addView(coverImage, coverParams);

        adIcon = new ImageView(this.context);
        // Placeholder drawable until showIcon loads the real icon.
        adIcon.setImageResource(ResourceUtils.getDrawableId(this.context, "venvy_iva_sdk_icon_ad"));
        adIconParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adIconParams.gravity = Gravity.LEFT | Gravity.TOP;
        contentFrame.addView(adIcon, adIconParams);

        titleText = new TextView(this.context);
        // One line, at most 10 ems wide, drawn in fake bold. The text color comes from the theme
        // in resize.
        titleText.getPaint().setFakeBoldText(true);
        titleText.setMaxEms(10);
        titleText.setLines(1);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.LEFT | Gravity.TOP;
        contentFrame.addView(titleText, titleParams);

        descText = new TextView(this.context);
        // Two lines, at most 12 ems wide, in translucent white.
        descText.setLines(2);
        descText.setTextColor(Color.parseColor("#CCFFFFFF"));
        descText.setMaxEms(12);
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        descParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.gravity = Gravity.LEFT | Gravity.TOP;
        contentFrame.addView(descText, descParams);

        moreButton = new TextView(this.context);
        // A clickable TextView with a fixed label. Its rounded theme-colored background is set in
        // resize, and its click listener is set in bindData.
        moreButton.setClickable(true);
        moreButton.setText("查看更多");
        moreButton.setGravity(Gravity.CENTER);
        moreButton.setLines(1);
        moreButton.setTextColor(Color.parseColor("#FFFFFF"));
        moreButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        moreParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        moreParams.gravity = Gravity.LEFT | Gravity.TOP;
        contentFrame.addView(moreButton, moreParams);

        likeBgImage = new ImageView(this.context);
        // Drawn under likeButton, because resize gives both the same box.
        likeBgImage.setImageResource(ResourceUtils.getDrawableId(this.context, "venvy_iva_sdk_icon_like_bg"));
        likeBgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        likeBgParams.gravity = Gravity.LEFT | Gravity.TOP;
        contentFrame.addView(likeBgImage, likeBgParams);

        likeButton = new LikeButton(this.context);
        likeButtonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        likeButtonParams.gravity = Gravity.LEFT | Gravity.TOP;
        contentFrame.addView(likeButton, likeButtonParams);

        likeCountText = new TextView(this.context);
        likeCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        // Starts invisible. bindData shows it only when the card is already liked, and reset hides
        // it again.
        likeCountText.setVisibility(View.INVISIBLE);
        likeCountParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        likeCountParams.gravity = Gravity.LEFT | Gravity.TOP;
        contentFrame.addView(likeCountText, likeCountParams);

        plusOneText = new TextView(this.context);
        plusOneText.setText("+1");
        plusOneText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        // Starts invisible and is moved by playPlusOneAnimation.
        plusOneText.setVisibility(View.INVISIBLE);
        plusOneParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        plusOneParams.gravity = Gravity.LEFT | Gravity.TOP;
        contentFrame.addView(plusOneText, plusOneParams);

        // The loading frame is added first, so the content frame draws above it whenever both are
        // visible.
        rootFrame.addView(loadingFrame, loadingParams);
        rootFrame.addView(contentFrame, contentParams);
        attachContent(rootFrame, rootParams);
    }

    @Override
    public final void setPageKey(String pageKey) {
        super.setPageKey(pageKey);
        // Kept locally, and passed to the base class above, so bindData can build the like-state
        // lookup key.
        cacheKey = pageKey;
    }

    @Override
    public final void showIcon(String url) {
        // Loads the URL through ImageLoader2 with a circle-crop transform and source caching on
        // disk. The constructor's placeholder stays until the load completes.
        adIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader2.with(mContext)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(new Transformation2[]{
                        new CircleCropTransformation(mContext)})
                .into(adIcon);
    }

    @Override
    public final void resize(float offsetX, float offsetY) {
        // offsetY becomes the card height that every dimension below is scaled from.
        height = offsetY;
        // Design height is 375. For example, offsetY 750 gives scale 2.0, a card 430 wide and a
        // cover of 400 by 420.
        scale = height / 375.0f;
        // Content stays hidden behind the loading layer until bindData succeeds.
        contentFrame.setVisibility(View.INVISIBLE);
        loadingFrame.setVisibility(View.VISIBLE);
        // Sizes are truncated by the int cast. For example, scale 0.8 gives 172 for the 215-unit
        // width.
        rootParams.width = (int) (scale * 215);
        rootFrame.setLayoutParams(rootParams);
        contentParams.width = (int) (scale * 215);
        contentFrame.setLayoutParams(contentParams);
        loadingParams.width = (int) (scale * 215);
        loadingFrame.setLayoutParams(loadingParams);
        // The title text, the button fill and stroke, and the +1 text all use the current theme
        // color string, parsed anew each time. Color.parseColor throws IllegalArgumentException
        // for a string it cannot parse.
        titleText.setTextColor(Color.parseColor(ThemeColor.getColor()));
        int titleColor = Color.parseColor(ThemeColor.getColor());
        int bgColor = Color.parseColor(ThemeColor.getColor());
        // Rounded rectangle with a 5 px corner radius and a 1 px stroke, used as the button
        // background.
        GradientDrawable langGradientDrawable = new GradientDrawable();
        langGradientDrawable.setColor(bgColor);
        langGradientDrawable.setCornerRadius(5);
        langGradientDrawable.setStroke(1, titleColor);
        moreButton.setBackgroundDrawable(langGradientDrawable);
        likeCountText.setTextColor(Color.parseColor("#CCFFFFFF"));
        plusOneText.setTextColor(Color.parseColor(ThemeColor.getColor()));

        // Every position below is a design-grid value times scale. The cover column starts 15
        // units in, leaving room on the left for the icon.
        backgroundParams.width = (int) (200 * scale);
        backgroundParams.leftMargin = (int) (15 * scale);
        backgroundParams.topMargin = 0;
        backgroundImage.setLayoutParams(backgroundParams);
        coverParams.width = (int) (200 * scale);
        coverParams.height = (int) (210 * scale);
        coverParams.leftMargin = (int) (15 * scale);
        coverParams.topMargin = 0;
        coverImage.setLayoutParams(coverParams);

        // The 30-unit icon sits at x 0, y 195, so it overlaps the bottom 15 units of the 210-tall
        // cover.
        adIconParams.width = (int) (30 * scale);
        adIconParams.height = (int) (30 * scale);
        adIconParams.leftMargin = 0;
        adIconParams.topMargin = (int) (195 * scale);
        adIcon.setLayoutParams(adIconParams);
        // Text goes below the cover: the title at y 220, the description at y 250 and the button
        // at y 320, with the text indented 25 units.
        titleParams.width = (int) (180 * scale);
        titleParams.height = (int) (28 * scale);
        titleParams.leftMargin = (int) (25 * scale);
        titleParams.topMargin = (int) (220 * scale);
        titleText.setLayoutParams(titleParams);
        descParams.width = (int) (180 * scale);
        descParams.height = (int) (35 * scale);
        descParams.leftMargin = (int) (25 * scale);
        descParams.topMargin = (int) (250 * scale);
        descText.setLayoutParams(descParams);
        moreParams.width = (int) (100 * scale);
        moreParams.height = (int) (35 * scale);
        moreParams.leftMargin = (int) (25 * scale);
        moreParams.topMargin = (int) (320 * scale);
        moreButton.setLayoutParams(moreParams);
        // The like background and the like button share a 35-unit box at (135, 320), so the button
        // draws over its background.
        likeBgParams.width = (int) (35 * scale);
        likeBgParams.height = (int) (35 * scale);
        likeBgParams.leftMargin = (int) (135 * scale);
        likeBgParams.topMargin = (int) (320 * scale);
        likeBgImage.setLayoutParams(likeBgParams);
        likeButtonParams.width = (int) (35 * scale);
        likeButtonParams.height = (int) (35 * scale);
        likeButtonParams.leftMargin = (int) (135 * scale);
        likeButtonParams.topMargin = (int) (320 * scale);
        likeButton.setLayoutParams(likeButtonParams);
        // The count sits just right of the like button at x 170, 10 units lower than the button.
        likeCountParams.width = (int) (40 * scale);
        likeCountParams.height = (int) (35 * scale);
        likeCountParams.leftMargin = (int) (170 * scale);
        likeCountParams.topMargin = (int) (330 * scale);
        likeCountText.setLayoutParams(likeCountParams);
        plusOneParams.width = (int) (40 * scale);
        plusOneParams.height = (int) (35 * scale);
        // The +1 starts at (145, 315), just above the like button, and playPlusOneAnimation moves
        // it up from there.
        plusOneParams.leftMargin = (int) (145 * scale);
        plusOneParams.topMargin = (int) (315 * scale);
        plusOneText.setLayoutParams(plusOneParams);
        // The base class is told only after every child has its final params.
        super.onLayoutDone();
    }

    @Override
    public final void bindData(CardInfo cardInfo) {
        // Any exception inside is swallowed. If one occurs before the last two lines, the content
        // stays hidden under the loading layer, and fields set earlier keep their new values.
        try {
            // Does nothing until resize has set a non-zero height.
            if (height != 0.0) {

                mTagId = cardInfo.getId();

                //set title
                if (!TextUtils.isEmpty(cardInfo.getTitle())) {
                    titleText.setText(cardInfo.getTitle());
                }

                //set intro
                if (!TextUtils.isEmpty(cardInfo.getDescription())) {
                    descText.setText(cardInfo.getDescription());
                }
                //set cover
                List<CardImage> cardImages = cardInfo.getImages();
                // With one image, the first is used. With two or more, only the second is shown
                // and its trackers are fired; for example, three images show the one at index 1.
                if (cardImages != null && cardImages.size() > 0) {
                    String url = "";
                    // with two or more images, show the second one and ping its trackers
                    if (cardImages.size() >= 2) {
                        url = cardImages.get(1).getUrl();
                        if (cardImages.get(1).getTracker() != null && !cardImages.get(1).getTracker().getUrl().equals("")) {
                            // Each non-empty tracker URL is handed to UrlPreloadTask on its own
                            // new thread, so the UI thread never waits on it.
                            new Thread(new UrlPreloadTask(this, cardImages.get(1).getTracker().getUrl())).start();
                        }
                        if (cardImages.get(1).getExtraTracker() != null && !cardImages.get(1).getExtraTracker().getUrl().equals("")) {
                            new Thread(new UrlPreloadTask(this, cardImages.get(1).getExtraTracker().getUrl())).start();
                        }
                    } else {
                        url = cardImages.get(0).getUrl();
                    }

                    // Center-crop scaling together with FitTransformation, plus source caching on
                    // disk.
                    coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoader2.with(mContext)
                            .load(url)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .transform(new Transformation2[]{
                                    new FitTransformation(mContext)})
                            .into(coverImage);
                }

                //get url
                CardLink cardUrl = cardInfo.getLink();
                // With no link, targetUrl keeps whatever a previous bind set.
                if (cardUrl != null) {
                    targetUrl = cardUrl.getPrimaryUrl();
                    if (TextUtils.isEmpty(targetUrl)) {
                        targetUrl = cardUrl.getFallbackUrl();
                    }
                }
                // New listeners are attached on every bind, and each receives this view.
                coverImage.setOnClickListener(new CoverClickListener(this));
                moreButton.setOnClickListener(new MoreClickListener(this));

                //actioninfo id
                List<CardExtra> cardExtras = cardInfo.getExtras();
                // Only the first extra is read. A like count that is null or not a number leaves
                // likeCount unchanged, because the parse exception is ignored.
                if (cardExtras != null && cardExtras.size() > 0) {
                    actionId = cardExtras.get(0).getId();
                    try {
                        likeCount = Integer.parseInt(cardExtras.get(0).getLikeCount());
                    } catch (Exception e) {
                    }
                }

                //set like status
                if (LikeStateStore.getBoolean(mContext, cacheKey, mTagId)) {
                    likeCountText.setText("" + likeCount);
                    likeCountText.setVisibility(View.VISIBLE);
                    likeButton.setEnabled(false);
                    likeButton.setTintedIcon(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_icon_like"), ThemeColor.getColor());
                } else {
                    likeButton.setIcon(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_icon_like"));
                    likeButton.setEnabled(true);
                    likeButton.setOnClickListener(new LikeButtonListener(this));
                }
                // The final step swaps the loading layer for the filled content.
                contentFrame.setVisibility(View.VISIBLE);
                loadingFrame.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onLayoutDone() {
        super.onLayoutDone();
    }

    public final void playPlusOneAnimation() {
        // Moves up 40 px while fading to 0.3 alpha over 500 ms. AnimationSet(true) makes both
        // parts share one interpolator.
        Animation translateAnimation1 = new TranslateAnimation(0, 0, 0, -40);
        translateAnimation1.setDuration(500);
        Animation alphaAnimation1 = new AlphaAnimation(1, 0.3f);
        alphaAnimation1.setDuration(500);
        AnimationSet upAnimationSet = new AnimationSet(true);
        upAnimationSet.addAnimation(translateAnimation1);
        upAnimationSet.addAnimation(alphaAnimation1);
        upAnimationSet.setFillEnabled(true);
        // setAnimation only attaches the animation, and View then runs it when the view is next
        // drawn. startAnimation would run it immediately.
        plusOneText.setAnimation(upAnimationSet);
    }

    @Override
    public final void reset() {
        // Hides the count shown for a liked card. After 500 ms, ShowAnimationTask runs through a
        // Handler bound to the calling thread's looper.
        super.reset();
        likeCountText.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new ShowAnimationTask(this), 500);
    }

}
