/*
 * Red-packet coupon card: a fixed tree of frames, images and texts built once, sized against the
 * card height, then filled from a CardInfo. The root frame stacks a dark loading frame under a
 * content frame. resize scales every child from a 375-unit reference height and shows the loading
 * frame. bindData fills the texts, loads two images and swaps back to the content frame; it does
 * nothing until resize has set a non-zero height. Tapping the claim button copies the link text
 * and shows a copy-success overlay for one second. reset clears the texts half a second later.
 */
package cn.com.zalrivik.venvy.view;

import cn.com.zalrivik.venvy.image.ImageLoader2;
import cn.com.zalrivik.venvy.image.load.Transformation2;
import cn.com.zalrivik.venvy.image.load.engine.DiskCacheStrategy;
import cn.com.zalrivik.venvy.image.transform.CircleCropTransformation;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalrivik.venvy.model.card.CardImage;
import cn.com.zalrivik.venvy.model.card.CardInfo;
import cn.com.zalrivik.venvy.model.card.CardLink;
import cn.com.zalrivik.venvy.util.AnimationFactory;
import cn.com.zalrivik.venvy.util.ResourceUtils;
import cn.com.zalrivik.venvy.util.VersionUtil;

import java.util.List;

public final class RedPacketCardView extends BaseCardView {
    /**
     * Pixels per reference unit, set by resize as height / 375; every size and margin below is a
     * reference value times this.
     */
    private float scale = 1.0f;
    /**
     * Card height from the last resize; zero means the card has not been sized, and bindData
     * returns early while it stays zero.
     */
    private float height = 0.0f;
    private FrameLayout rootFrame;
    private RelativeLayout.LayoutParams rootParams;
    private FrameLayout contentFrame;
    private FrameLayout.LayoutParams contentParams;
    private FrameLayout loadingFrame;
    private FrameLayout.LayoutParams loadingParams;
    private ImageView loadingImage;
    private FrameLayout.LayoutParams loadingImageParams;
    private ImageView redBackground;
    private FrameLayout.LayoutParams redBackgroundParams;
    private ImageView whiteBackground;
    private FrameLayout.LayoutParams whiteBackgroundParams;
    private ImageView couponImage;
    private FrameLayout.LayoutParams couponImageParams;
    private ImageView redPacketIcon;
    private FrameLayout.LayoutParams redPacketIconParams;
    private ImageView redPacketContentImage;
    private FrameLayout.LayoutParams redPacketContentParams;
    private ImageView adImage;
    private FrameLayout.LayoutParams adImageParams;
    /**
     * Package-visible so ResetTextTask can clear it; the same holds for linkTextView, claimButton
     * and descriptionView.
     */
    TextView titleView;
    private FrameLayout.LayoutParams titleParams;
    TextView linkTextView;
    private FrameLayout.LayoutParams linkTextParams;
    private ImageView smallLoadingImage;
    private FrameLayout.LayoutParams smallLoadingParams;
    TextView claimButton;
    private FrameLayout.LayoutParams claimButtonParams;
    TextView descriptionView;
    private FrameLayout.LayoutParams descriptionParams;
    /**
     * Semi-transparent overlay across the card, shown after a copy and hidden again by
     * HideCopyToastTask or ResetTextTask.
     */
    FrameLayout copySuccessFrame;
    private FrameLayout.LayoutParams copySuccessFrameParams;
    private TextView copySuccessText;
    private FrameLayout.LayoutParams copySuccessTextParams;
    /**
     * Context given to the constructor, used for views, resource lookups and the clipboard; image
     * loads use the inherited mContext instead.
     */
    private Context context;
    public RedPacketCardView(Context context) {
        super(context);
        this.context = context;
        rootFrame = new FrameLayout(this.context);
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT, so the card fills its parent's height and
        // takes its width from resize.
        rootParams = new RelativeLayout.LayoutParams(-2, -1);

        contentFrame = new FrameLayout(this.context);
        contentParams = new FrameLayout.LayoutParams(-2, -1);

        loadingFrame = new FrameLayout(this.context);
        // Dark backdrop behind the spinner; it covers the card until bindData makes it invisible.
        loadingFrame.setBackgroundColor(Color.parseColor("#1A1A1A"));
        loadingParams = new FrameLayout.LayoutParams(-2, -1);
        loadingImage = new ImageView(this.context);
        loadingImage.setImageResource(ResourceUtils.getDrawableId(this.context, "venvy_iva_sdk_loading_rotate_anim_img"));
        loadingImageParams = new FrameLayout.LayoutParams(-2, -2);
        loadingImageParams.gravity = Gravity.CENTER;
        loadingFrame.addView(loadingImage, loadingImageParams);
        // The spinner animates from construction on and is hidden only through its parent frame's
        // visibility.
        loadingImage.startAnimation(AnimationFactory.createLoadingAnimation());


        // Children of contentFrame are drawn in the order they are added, so the red background is
        // the bottom layer and later views sit on top of it.
        redBackground = new ImageView(this.context);
        redBackground.setBackgroundColor(Color.parseColor("#D84E43"));
        redBackgroundParams = new FrameLayout.LayoutParams(-1, -1);
        redBackgroundParams.gravity = Gravity.TOP | Gravity.CENTER;
        contentFrame.addView(redBackground, redBackgroundParams);


        // White panel that resize sets to 212 by 368 units at a 4-unit top margin, leaving a red
        // border of about 4 units on the top and sides.
        whiteBackground = new ImageView(this.context);
        whiteBackground.setBackgroundColor(Color.parseColor("#FFFFFF"));
        whiteBackgroundParams = new FrameLayout.LayoutParams(-2, -2);
        whiteBackgroundParams.gravity = Gravity.TOP | Gravity.CENTER;
        contentFrame.addView(whiteBackground, whiteBackgroundParams);

        couponImage = new ImageView(this.context);
        couponImage.setScaleType(ImageView.ScaleType.FIT_XY);
        couponImage.setImageResource(ResourceUtils.getDrawableId(this.context, "venvy_iva_sdk_icon_coupon_ad"));
        couponImageParams = new FrameLayout.LayoutParams(-1, -2);
        couponImageParams.gravity = Gravity.TOP | Gravity.CENTER;
        contentFrame.addView(couponImage, couponImageParams);


        redPacketIcon = new ImageView(this.context);
        redPacketIcon.setImageResource(ResourceUtils.getDrawableId(this.context, "venvy_iva_sdk_icon_redpackets_icon"));
        redPacketIconParams = new FrameLayout.LayoutParams(-2, -2);
        redPacketIconParams.gravity = Gravity.TOP | Gravity.CENTER;
        contentFrame.addView(redPacketIcon, redPacketIconParams);


        redPacketContentImage = new ImageView(this.context);
        redPacketContentImage.setScaleType(ImageView.ScaleType.FIT_XY);
        redPacketContentImage.setImageResource(ResourceUtils.getDrawableId(this.context, "venvy_iva_sdk_icon_redpackets_contant"));
        redPacketContentParams = new FrameLayout.LayoutParams(-2, -2);
        redPacketContentParams.gravity = Gravity.TOP | Gravity.CENTER;
        contentFrame.addView(redPacketContentImage, redPacketContentParams);


        adImage = new ImageView(this.context);
        adImage.setImageResource(ResourceUtils.getDrawableId(this.context, "venvy_iva_sdk_icon_ad"));
        adImageParams = new FrameLayout.LayoutParams(-2, -2);
        adImageParams.gravity = Gravity.TOP | Gravity.CENTER;
        contentFrame.addView(adImage, adImageParams);

        titleView = new TextView(this.context);
        titleView.setTextColor(Color.parseColor("#FFFFFF"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        titleParams = new FrameLayout.LayoutParams(-2, -2);
        titleParams.gravity = Gravity.TOP | Gravity.CENTER;
        contentFrame.addView(titleView, titleParams);


        // Starts invisible until resize shows it; the two fixed lines fit the single line break
        // that bindData inserts after the tenth character.
        linkTextView = new TextView(this.context);
        linkTextView.setGravity(Gravity.CENTER);
        linkTextView.setLines(2);
        linkTextView.setVisibility(View.INVISIBLE);
        linkTextView.setTextColor(Color.parseColor("#D84E43"));
        linkTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        linkTextParams = new FrameLayout.LayoutParams(-2, -2);
        linkTextParams.gravity = Gravity.TOP | Gravity.CENTER;
        contentFrame.addView(linkTextView, linkTextParams);


        // Banner slot that first shows a loading drawable; bindData replaces it with the second
        // card image and makes it clickable.
        smallLoadingImage = new ImageView(this.context);
        smallLoadingImage.setImageResource(ResourceUtils.getDrawableId(this.context, "venvy_iva_sdk_small_loading"));
        smallLoadingParams = new FrameLayout.LayoutParams(-2, -2);
        smallLoadingParams.gravity = Gravity.TOP | Gravity.CENTER;
        contentFrame.addView(smallLoadingImage, smallLoadingParams);


        claimButton = new TextView(this.context);
        claimButton.setLines(1);
        // Default label, replaced by the card's button text when bindData receives a non-empty
        // one.
        claimButton.setText("领取红包");
        claimButton.setGravity(Gravity.CENTER);
        claimButton.setVisibility(View.INVISIBLE);
        claimButton.setTextColor(Color.parseColor("#FFFFFF"));
        claimButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        claimButton.setBackgroundColor(Color.parseColor("#D84E43"));
        claimButtonParams = new FrameLayout.LayoutParams(-2, -2);
        claimButtonParams.gravity = Gravity.TOP | Gravity.CENTER;
        contentFrame.addView(claimButton, claimButtonParams);


        // Two lines, to fit the break that bindData inserts after the twelfth character.
        descriptionView = new TextView(this.context);
        descriptionView.setGravity(Gravity.CENTER);
        descriptionView.setTextColor(Color.parseColor("#cacaca"));
        descriptionView.setVisibility(View.INVISIBLE);
        descriptionView.setLines(2);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        descriptionParams = new FrameLayout.LayoutParams(-2, -2);
        descriptionParams.gravity = Gravity.TOP | Gravity.CENTER;
        contentFrame.addView(descriptionView, descriptionParams);


        // Added last, so when it is visible it covers every other content view; its -1 height
        // spans the whole card.
        copySuccessFrame = new FrameLayout(this.context);
        copySuccessFrame.setBackgroundColor(Color.parseColor("#A6888888"));
        copySuccessFrame.setVisibility(View.INVISIBLE);
        copySuccessFrameParams = new FrameLayout.LayoutParams(-2, -1);
        contentFrame.addView(copySuccessFrame,copySuccessFrameParams);

        copySuccessText = new TextView(this.context);
        copySuccessText.setLines(1);
        copySuccessText.setGravity(Gravity.CENTER);
        copySuccessText.setText("复制成功");
        copySuccessText.setTextColor(Color.parseColor("#FFFFFF"));
        copySuccessText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        // resize puts this at the same size and offset as the claim button, so the message appears
        // where the user tapped.
        copySuccessText.setBackgroundColor(Color.parseColor("#888888"));
        copySuccessTextParams = new FrameLayout.LayoutParams(-2, -2);
        copySuccessTextParams.gravity = Gravity.TOP | Gravity.CENTER;
        copySuccessFrame.addView(copySuccessText, copySuccessTextParams);


        // contentFrame is added after loadingFrame, so it draws above it; the two are switched by
        // their visibility, not by their order.
        rootFrame.addView(loadingFrame, loadingParams);
        rootFrame.addView(contentFrame, contentParams);
        // Hands the assembled tree to the base class; after this, resize and bindData change the
        // sizes, contents and visibility of these views.
        attachContent(rootFrame, rootParams);


    }
    /**
     * Sizes every view from the given height and puts the card back into its loading state; the
     * width argument is not read.
     */
    @Override
    public final void resize(float width, float height) {
        this.height = height;
        // All sizes are laid out against a reference height of 375
        this.scale = height / 375.0F;
        // The spinner stays in front until bindData fills the content and swaps the two frames
        // back.
        this.contentFrame.setVisibility(View.INVISIBLE);
        this.loadingFrame.setVisibility(View.VISIBLE);
        // The card is 220 units wide; for example, a height of 750 gives scale 2 and a width of
        // 440 pixels. The int casts drop any fractions.
        rootParams.width = (int) (220.0F * this.scale);
        rootFrame.setLayoutParams(rootParams);

        contentParams.width = (int) (220.0F * this.scale);
        contentFrame.setLayoutParams(contentParams);

        loadingParams.width = (int) (220.0F * this.scale);
        loadingFrame.setLayoutParams(loadingParams);
        

        copySuccessFrameParams.width = (int) (220.0F * this.scale);
        copySuccessFrame.setLayoutParams(copySuccessFrameParams);


        whiteBackgroundParams.width = (int) (212.0F * this.scale);
        whiteBackgroundParams.height = (int) (368.0F * this.scale);
        whiteBackgroundParams.topMargin = (int) (4.0F * this.scale);
        whiteBackground.setLayoutParams(whiteBackgroundParams);


        couponImageParams.width = (int) (212.0F * this.scale);
        couponImageParams.height = (int) (75.0F * this.scale);
        couponImage.setLayoutParams(couponImageParams);

        // The 44-unit icon at 49 units lies under the 42-unit ad image at 50, which is added after
        // it, so the icon shows as a 1-unit rim around the ad image.
        adImageParams.width = (int) (42.0F * this.scale);
        adImageParams.height = (int) (42.0F * this.scale);
        adImageParams.topMargin = (int) (50.0F * this.scale);
        adImage.setLayoutParams(adImageParams);


        redPacketIconParams.width = (int) (44.0F * this.scale);
        redPacketIconParams.height = (int) (44.0F * this.scale);
        redPacketIconParams.topMargin = (int) (49.0F * this.scale);
        redPacketIcon.setLayoutParams(redPacketIconParams);


        // The banner spans 306 to 370 units, ending inside the white panel, which reaches 372.
        smallLoadingParams.width = (int) (208.0F * this.scale);
        smallLoadingParams.height = (int) (64.0F * this.scale);
        smallLoadingParams.topMargin = (int) (306.0F * this.scale);
        smallLoadingImage.setLayoutParams(smallLoadingParams);

        // No width is set, so the title keeps the wrap-content width from the constructor.
        titleParams.height = (int) (50.0F * this.scale);
        titleParams.topMargin = (int) (5.0F * this.scale);
        titleView.setLayoutParams(titleParams);

        redPacketContentParams.width = (int) (200.0F * this.scale);
        redPacketContentParams.height = (int) (70.0F * this.scale);
        redPacketContentParams.topMargin = (int) (110.0F * this.scale);
        redPacketContentImage.setLayoutParams(redPacketContentParams);

        // The link text, at 120 to 160 units, sits over the red-packet artwork, which spans 110 to
        // 180.
        linkTextParams.topMargin = (int) (120.0F * this.scale);
        linkTextParams.width = (int) (150.0f * scale);
        linkTextParams.height = (int) (40.0f * scale);
        linkTextView.setLayoutParams(linkTextParams);
        linkTextView.setVisibility(View.VISIBLE);

        // Each resize sets a new listener, which replaces any earlier one.
        claimButton.setOnClickListener(new CopyClickListener(this));

        claimButtonParams.width = (int) (150.0f * scale);
        claimButtonParams.height = (int) (40.0f * scale);
        claimButtonParams.topMargin = (int) (190.0f * scale);
        claimButton.setLayoutParams(claimButtonParams);
        claimButton.setVisibility(View.VISIBLE);


        // Same size and offset as the claim button, so the message covers the button while it is
        // shown.
        copySuccessTextParams.width = (int) (150.0f * scale);
        copySuccessTextParams.height = (int) (40.0f * scale);
        copySuccessTextParams.topMargin = (int) (190.0f * scale);
        copySuccessText.setLayoutParams(copySuccessTextParams);



        // The description sits just below the claim button, at 230 to 270 units.
        descriptionParams.width = (int) (150.0f * scale);
        descriptionParams.height = (int) (40.0f * scale);
        descriptionParams.topMargin = (int) (230.0f * scale);
        descriptionView.setLayoutParams(descriptionParams);
        descriptionView.setVisibility(View.VISIBLE);


        // Tells the base class that layout is done; bindData is still needed to reveal the
        // content.
        super.onLayoutDone();

    }
    /**
     * Fills the card from info and then shows the content in place of the loading frame. An
     * exception at any step, for instance from a null detail, is swallowed and leaves the loading
     * frame showing. An empty text leaves whatever the view already holds.
     */
    @Override
    public final void bindData(CardInfo info) {
        try {
            // Nothing is bound before the card has been sized
            if(this.height == 0.0D) {
                return;
            }
            if (!TextUtils.isEmpty(info.getTitle())) {
                this.titleView.setText(info.getTitle());
            }
            // A text longer than ten characters is split after the tenth: a 14-character text
            // becomes 10 characters, a line break, and the last 4.
            if (!TextUtils.isEmpty(info.getDetail().getCopyText())) {
                String text = info.getDetail().getCopyText();
                int length = text.length();
                if (length > 10) {
                    this.linkTextView.setText(text.subSequence(0, 10) + "\n" + text.subSequence(10, length));
                } else {
                    this.linkTextView.setText(info.getDetail().getCopyText());
                }
            }
            if (!TextUtils.isEmpty(info.getDetail().getButtonText())) {
                this.claimButton.setText(info.getDetail().getButtonText());
            }

            if (!TextUtils.isEmpty(info.getDescription())) {
                String text = info.getDescription();
                int length = text.length();
                // Same split at twelve characters; for example, 20 characters become 12, a line
                // break, then 8.
                if (length > 12) {
                    this.descriptionView.setText(text.subSequence(0, 12) + "\n" + text.subSequence(12, length));
                } else {
                    this.descriptionView.setText(info.getDescription());
                }
            }
            List images = info.getDetail().getImages();
            // The images are used only when there are at least two: the second fills the banner
            // and the first, cropped to a circle, fills the ad image.
            if (images != null && images.size() > 0 && images.size() >= 2) {
                smallLoadingImage.setScaleType(ImageView.ScaleType.FIT_XY);


                // The loading drawable serves as placeholder until the banner image has loaded.
                ImageLoader2.with(this.mContext).load(((CardImage) images.get(1)).getUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(ResourceUtils.getDrawableId(this.context,"venvy_iva_sdk_small_loading")).into(smallLoadingImage);


                // The banner opens the URL of the first link through LinkClickListener; with no
                // links, no new click listener is set.
                List links = info.getLinks();
                if (links != null && links.size() > 0) {
                    String url = ((CardLink)links.get(0)).getUrl();
                    smallLoadingImage.setOnClickListener(new LinkClickListener(this,url));
                }

                ImageLoader2.with(this.mContext).load(((CardImage)images.get(0)).getUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).transform(new Transformation2[]{new CircleCropTransformation(this.mContext)}).into(this.adImage);

            }

            // Reached only if no step above threw; this reverses the loading state that resize set
            // up.
            this.contentFrame.setVisibility(View.VISIBLE);
            this.loadingFrame.setVisibility(View.INVISIBLE);

        } catch (Exception e) {
        }


    }
    @Override
    public final void onLayoutDone() {
        super.onLayoutDone();
    }
    /**
     * Lets the base class reset, then uses ResetTextTask to clear the texts and hide the copy
     * overlay 500 ms later on the calling thread's looper.
     */
    @Override
    public final void reset() {
        super.reset();
        new Handler().postDelayed(new ResetTextTask(this), 500L);
    }

    /**
     * Copies the link text with every line break removed, including the one bindData inserted
     * after the tenth character, then shows the copy overlay. Errors are printed, not rethrown.
     */
    @SuppressLint({"NewApi"})
    public final void copyLinkText() {
        try {
            String text =linkTextView.getText().toString().replace("\n", "");
            // The ClipData clipboard API exists from API 11 on
            if(VersionUtil.isSdkAtLeast(11)) {
                // "clipboard" is the CLIPBOARD_SERVICE name; below API 11 the same name yields the
                // older text ClipboardManager used in the else branch.
                ClipboardManager clipboard = (ClipboardManager)this.context.getSystemService("clipboard");
                ClipData clip = ClipData.newPlainText("text", text);
                clipboard.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager legacyClipboard = (android.text.ClipboardManager)this.context.getSystemService("clipboard");
                legacyClipboard.setText(text);
            }

            // The overlay stays up for 1000 ms until HideCopyToastTask hides it; each copy posts
            // its own hide task.
            this.copySuccessFrame.setVisibility(View.VISIBLE);
            (new Handler()).postDelayed(new HideCopyToastTask(this), 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
