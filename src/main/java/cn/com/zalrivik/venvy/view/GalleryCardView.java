/*
 * Builds and fills a fixed-size card made of an image pager, up to three round thumbnails in a
 * bottom bar, a title, a subtitle, a button and a like control, all scaled from the screen height.
 * The constructor creates every view once and stacks a loading layer under a content layer. resize
 * must run before bindData: it sets height and scale, sizes every view and shows the loading
 * layer, while bindData does nothing until height is non-zero. bindData then fills views from a
 * CardInfo, picks one of three bottom-bar layouts from the thumbnail count, swaps the loading
 * layer for the content layer and schedules timeoutHandler. reset clears per-card state for reuse.
 */
package cn.com.zalrivik.venvy.view;

import cn.com.zalrivik.venvy.image.ImageLoader2;
import cn.com.zalrivik.venvy.image.load.Transformation2;
import cn.com.zalrivik.venvy.image.load.engine.DiskCacheStrategy;
import cn.com.zalrivik.venvy.image.transform.CircleCropTransformation;
import cn.com.zalrivik.venvy.image.transform.FitTransformation;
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
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalrivik.venvy.model.card.CardImage;
import cn.com.zalrivik.venvy.model.card.CardInfo;
import cn.com.zalrivik.venvy.model.card.CardLink;
import cn.com.zalrivik.venvy.model.card.CardExtra;
import cn.com.zalrivik.venvy.global.ThemeColor;
import cn.com.zalrivik.venvy.util.AnimationFactory;
import cn.com.zalrivik.venvy.util.DimenUtils;
import cn.com.zalrivik.venvy.util.LikeStateStore;
import cn.com.zalrivik.venvy.util.ResourceUtils;
import cn.com.zalrivik.venvy.v4.ViewPager;

import java.util.ArrayList;
import java.util.List;

public final class GalleryCardView extends BaseCardView {
	/**
	 * Outer container; loadingLayout and contentLayout are added to it in that order, so the
	 * content layer is drawn over the loading layer and visibility decides which one shows.
	 */
	private FrameLayout rootLayout;
	private RelativeLayout.LayoutParams rootLayoutParams;
	private FrameLayout contentLayout;
	private FrameLayout.LayoutParams contentLayoutParams;
	private FrameLayout loadingLayout;
	private FrameLayout.LayoutParams loadingLayoutParams;
	private ImageView loadingImage;
	private FrameLayout.LayoutParams loadingImageParams;

	private ImageView contentBackground;
	private FrameLayout.LayoutParams contentBackgroundParams;
	/**
	 * Package-private, like the other non-private view and state fields below, so other classes in
	 * this package can reach them; the listeners and tasks built in bindData and reset receive
	 * this card.
	 */
	ViewPager imagePager;
	private FrameLayout.LayoutParams imagePagerParams;

	/**
	 * Per-thumbnail views: photoN holds the circle-cropped image, ringN the ring drawn over it,
	 * circleN the tinted circle under it, and itemNLayout stacks the three.
	 */
	private ImageView photo1;
	private FrameLayout.LayoutParams photo1Params;
	private ImageView photo2;
	private FrameLayout.LayoutParams photo2Params;
	private ImageView photo3;
	private FrameLayout.LayoutParams photo3Params;

	private ImageView ring1;
	private FrameLayout.LayoutParams ring1Params;
	private ImageView ring2;
	private FrameLayout.LayoutParams ring2Params;
	private ImageView ring3;
	private FrameLayout.LayoutParams ring3Params;

	private LikeButton circle1;
	private FrameLayout.LayoutParams circle1Params;
	private LikeButton circle2;
	private FrameLayout.LayoutParams circle2Params;
	private LikeButton circle3;
	private FrameLayout.LayoutParams circle3Params;

	private FrameLayout item1Layout;
	private FrameLayout.LayoutParams item1LayoutParams;
	private FrameLayout item2Layout;
	private FrameLayout.LayoutParams item2LayoutParams;
	private FrameLayout item3Layout;
	private FrameLayout.LayoutParams item3LayoutParams;

	ImageView iconView;
	private FrameLayout.LayoutParams iconParams;
	TextView titleView;
	private FrameLayout.LayoutParams titleParams;
	TextView subtitleView;
	private FrameLayout.LayoutParams subtitleParams;

	private TextView moreButton;
	private FrameLayout.LayoutParams moreButtonParams;

	private ImageView likeBackground;
	private FrameLayout.LayoutParams likeBackgroundParams;
	LikeButton likeButton;
	private FrameLayout.LayoutParams likeButtonParams;
	TextView likeCountView;
	private FrameLayout.LayoutParams likeCountParams;
	TextView plusOneView;
	private FrameLayout.LayoutParams plusOneParams;

	private ViewGroup bottomBar;
	private FrameLayout.LayoutParams bottomBarParams;
	/**
	 * Views shown by imagePager; bindData and reset replace the list instead of clearing it, so a
	 * list already held by an adapter is left unchanged.
	 */
	ArrayList<View> pageViews = new ArrayList<View>();
	/**
	 * Rings of the thumbnails in bottom-bar order; with clickableViews and imageUrls, index i in
	 * each list refers to the same thumbnail.
	 */
	ArrayList<ImageView> dotViews = new ArrayList<ImageView>();
	ArrayList<LikeButton> clickableViews = new ArrayList<LikeButton>();
	/**
	 * Thumbnail URLs only, taken from the odd-indexed card images; the pager URLs live in a local
	 * list inside bindData.
	 */
	List<String> imageUrls = new ArrayList<>();
	/**
	 * One entry per CardLink, in link order; entries may be null if a link has no URL.
	 */
	List<String> linkUrls = null;
	/**
	 * Set only when the card has at least one link, so a card without links leaves the previous
	 * value in place.
	 */
	String firstUrl = null;
	/**
	 * Ids of the card extras in order; rebuilt as a new empty list on every bind.
	 */
	List<String> itemIds = null;
	String firstItemId = null;

	/**
	 * Like count per extra, same order as itemIds; null when the card has no extras, and 0 for any
	 * count that fails to parse.
	 */
	int[] likeCounts;

	/**
	 * Pixels per design unit, computed in resize as screen height / 375; the layout is designed
	 * for a 375-unit-high screen.
	 */
	private float scale = 1F;
	Context context;
	/**
	 * Screen height in pixels; stays 0 until resize runs, and bindData skips all work while it is
	 * 0.
	 */
	private float height = 0;

	List<String> titleLines = null;
	List<String> subtitleLines = null;

	/**
	 * Stored with the tag id to key the saved like state in LikeStateStore.
	 */
	String pageKey = null;
	String mTagId = null;
	/**
	 * Set by showIcon so that bindData does not replace a loaded icon with a platform drawable;
	 * cleared by reset.
	 */
	private boolean iconLoaded = false;
	/**
	 * Posts message 0 with a 3000 ms delay from resize and bindData; what that message does is
	 * decided in TimeoutHandler.
	 */
	final Handler timeoutHandler = new TimeoutHandler(this);

	/**
	 * Creates every child view once with WRAP_CONTENT sizes; real sizes and margins come later
	 * from resize, because scale is unknown here.
	 */
	public GalleryCardView(Context context) {
		super(context);
		this.context = context;

		rootLayout = new FrameLayout(this.context);
		rootLayoutParams = new RelativeLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		contentLayout = new FrameLayout(this.context);
		contentLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		loadingLayout = new FrameLayout(this.context);
		loadingLayout.setBackgroundColor(Color.parseColor("#333333"));
		loadingLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		loadingImage = new ImageView(this.context);
		loadingImage.setImageResource(ResourceUtils.getDrawableId(context,
				"venvy_iva_sdk_loading_rotate_anim_img"));
		loadingImageParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		loadingImageParams.gravity = Gravity.CENTER;
		loadingLayout.addView(loadingImage, loadingImageParams);
		// The spinner starts animating at construction and keeps running; the loading layer is
		// only hidden or shown, never removed.
		loadingImage.startAnimation(AnimationFactory.createLoadingAnimation());

		contentBackground = new ImageView(this.context);
		contentBackground.setBackgroundColor(Color.parseColor("#333333"));
		contentBackgroundParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		contentBackgroundParams.gravity = Gravity.LEFT | Gravity.TOP;
		// Dark backing under the pager; it gets a width in resize but keeps MATCH_PARENT height,
		// so it fills the card height behind the text area.
		contentLayout.addView(contentBackground, contentBackgroundParams);

		imagePager = new ViewPager(this.context);
		imagePager.initViewPager();
		imagePagerParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		imagePagerParams.gravity = Gravity.LEFT | Gravity.TOP;
		contentLayout.addView(this.imagePager, imagePagerParams);

		photo1 = new ImageView(this.context);
		photo1Params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		photo1Params.gravity = Gravity.CENTER;
		photo2 = new ImageView(this.context);
		photo2Params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		photo2Params.gravity = Gravity.CENTER;
		photo3 = new ImageView(this.context);
		photo3Params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		photo3Params.gravity = Gravity.CENTER;

		ring1 = new ImageView(this.context);
		ring1Params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		ring1Params.gravity = Gravity.CENTER;
		ring2 = new ImageView(this.context);
		ring2Params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		ring2Params.gravity = Gravity.CENTER;
		ring3 = new ImageView(this.context);
		ring3Params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		ring3Params.gravity = Gravity.CENTER;

		circle1 = new LikeButton(this.context);
		circle1Params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		circle1Params.gravity = Gravity.CENTER;
		circle2 = new LikeButton(this.context);
		circle2Params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		circle2Params.gravity = Gravity.CENTER;
		circle3 = new LikeButton(this.context);
		circle3Params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		circle3Params.gravity = Gravity.CENTER;

		item1Layout = new FrameLayout(this.context);
		item1LayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		item1LayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		// FrameLayout draws children in add order, so the circle sits at the bottom, the photo
		// over it and the ring on top.
		item1Layout.addView(circle1, circle1Params);
		item1Layout.addView(photo1, photo1Params);
		item1Layout.addView(ring1, ring1Params);

		item2Layout = new FrameLayout(this.context);
		item2LayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		item2LayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		item2Layout.addView(circle2, circle2Params);
		item2Layout.addView(photo2, photo2Params);
		item2Layout.addView(ring2, ring2Params);

		item3Layout = new FrameLayout(this.context);
		item3LayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		item3LayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		item3Layout.addView(circle3, circle3Params);
		item3Layout.addView(photo3, photo3Params);
		item3Layout.addView(ring3, ring3Params);

		iconView = new ImageView(this.context);
		iconView.setImageResource(ResourceUtils.getDrawableId(context,
				"venvy_iva_sdk_icon_baike"));
		iconParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		iconParams.gravity = Gravity.LEFT | Gravity.TOP;
		contentLayout.addView(iconView, iconParams);

		titleView = new TextView(this.context);
		// Bold is faked on the paint rather than via a typeface, which works with any font.
		titleView.getPaint().setFakeBoldText(true);
		titleView.setMaxEms(10);
		// Title is held to one line, subtitle to two lines below; longer text is clipped by the
		// fixed heights set in resize.
		titleView.setLines(1);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		titleParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.LEFT | Gravity.TOP;
		contentLayout.addView(titleView, titleParams);

		subtitleView = new TextView(this.context);
		subtitleView.setLines(2);
		subtitleView.setMaxEms(14);
		subtitleView.setTextColor(Color.parseColor("#CCFFFFFF"));
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		subtitleParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		subtitleParams.gravity = Gravity.LEFT | Gravity.TOP;
		contentLayout.addView(subtitleView, subtitleParams);

		moreButton = new TextView(this.context);
		moreButton.setClickable(true);
		moreButton.setText("查看更多");
		moreButton.setGravity(Gravity.CENTER);
		moreButton.setLines(1);
		moreButton.setTextColor(Color.parseColor("#FFFFFF"));
		moreButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		moreButtonParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		moreButtonParams.gravity = Gravity.LEFT | Gravity.TOP;
		contentLayout.addView(moreButton, moreButtonParams);

		likeBackground = new ImageView(this.context);
		likeBackground.setImageResource(ResourceUtils.getDrawableId(context,
				"venvy_iva_sdk_icon_like_bg"));

		likeBackgroundParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		likeBackgroundParams.gravity = Gravity.LEFT | Gravity.TOP;
		contentLayout.addView(likeBackground, likeBackgroundParams);
		likeButton = new LikeButton(this.context);

		likeButtonParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		likeButtonParams.gravity = Gravity.LEFT | Gravity.TOP;
		contentLayout.addView(likeButton, likeButtonParams);
		likeCountView = new TextView(this.context);
		likeCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		// Count and "+1" start hidden; bindData shows the count only when a like is already stored
		// for this card.
		likeCountView.setVisibility(View.INVISIBLE);
		likeCountParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		likeCountParams.gravity = Gravity.LEFT | Gravity.TOP;
		contentLayout.addView(likeCountView, likeCountParams);
		plusOneView = new TextView(this.context);
		plusOneView.setText("+1");

		plusOneView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		plusOneView.setVisibility(View.INVISIBLE);
		plusOneParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		plusOneParams.gravity = Gravity.LEFT | Gravity.TOP;
		contentLayout.addView(plusOneView, plusOneParams);

		bottomBar = new FrameLayout(this.context);
		bottomBar.setBackgroundColor(Color.parseColor("#2b2b2b"));
		bottomBarParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// Pinned to the bottom of the content layer; its width, height and left margin are set in
		// resize.
		bottomBarParams.gravity = Gravity.BOTTOM;
		bottomBarParams.bottomMargin = 0;
		bottomBar.setLayoutParams(bottomBarParams);
		contentLayout.addView(bottomBar, bottomBarParams);

		rootLayout.addView(loadingLayout, loadingLayoutParams);
		rootLayout.addView(contentLayout, contentLayoutParams);
		// Hands the built tree to the base class; the layout params are kept as fields so resize
		// can mutate and reapply them.
		attachContent(rootLayout, rootLayoutParams);
	}

	@Override
	public final void setPageKey(String pageKey) {
		super.setPageKey(pageKey);
		this.pageKey = pageKey;
	}

	@Override
	public final void bindData(CardInfo cardInfo, int platform) {
		String url = null;
		try {
			// Guards the order of calls: resize must have set height first, since all sizes below
			// use scale.
			if (height != 0) {
				if (!iconLoaded) {
					if (platform == 101) {
						this.iconView.setImageResource(ResourceUtils.getDrawableId(context,
								"venvy_iva_sdk_icon_figure"));
					} else if (platform == 102) {
						this.iconView.setImageResource(ResourceUtils.getDrawableId(context,
								"venvy_iva_sdk_icon_site"));
					} else if (platform == 103) {
						this.iconView.setImageResource(ResourceUtils.getDrawableId(context,
								"venvy_iva_sdk_icon_googs"));
					}
				}
				// Fresh lists each bind; only the first title and description go to the views, the
				// extra lines are only kept in these lists.
				titleLines = new ArrayList<String>();
				subtitleLines = new ArrayList<String>();
				mTagId = cardInfo.getTagId();
				if (!TextUtils.isEmpty(cardInfo.getTitle())) {
					titleView.setText(cardInfo.getTitle());
					titleLines.add(cardInfo.getTitle());
				}
				if (!TextUtils.isEmpty(cardInfo.getSecondTitle())) {
					titleLines.add(cardInfo.getSecondTitle());
				}
				if (!TextUtils.isEmpty(cardInfo.getThirdTitle())) {
					titleLines.add(cardInfo.getThirdTitle());
				}

				// linkUrls keeps one entry per link even when its URL is null, so link positions
				// stay aligned with thumbnail slots.
				List<CardLink> links = cardInfo.getLinks();
				linkUrls = new ArrayList<String>();
				if (links != null) {
					for (CardLink link : links) {
						linkUrls.add(link.getUrl());
					}
				}
				if (links != null && links.size() > 0) {
					firstUrl = links.get(0).getUrl();
				}
				if (!TextUtils.isEmpty(cardInfo.getDescription())) {
					subtitleView.setText(cardInfo.getDescription());
					subtitleLines.add(cardInfo.getDescription());
				}
				if (!TextUtils.isEmpty(cardInfo.getSecondDescription())) {
					subtitleLines.add(cardInfo.getSecondDescription());
				}
				if (!TextUtils.isEmpty(cardInfo.getThirdDescription())) {
					subtitleLines.add(cardInfo.getThirdDescription());
				}

				// Bottom-bar and thumbnail state is rebuilt only when the card has images; a card
				// without images keeps the previous bar contents.
				List<CardImage> imageBeans = cardInfo.getImages();
				if (imageBeans != null && imageBeans.size() > 0) {
					List<String> contentImageUrls = new ArrayList<String>();
					bottomBar.removeAllViews();
					dotViews.clear();
					clickableViews.clear();
					imageUrls.clear();
					// Even entries feed the pager, odd entries the thumbnails.
					if (imageBeans.size() >= 2) {
						url = imageBeans.get(0).getUrl();
						if (!TextUtils.isEmpty(url) && url != null) {
							contentImageUrls.add(url);
						}
						url = imageBeans.get(1).getUrl();
						if (!TextUtils.isEmpty(url) && url != null) {
							imageUrls.add(url);
						}
					}
					if (imageBeans.size() >= 4) {
						url = imageBeans.get(2).getUrl();
						if (!TextUtils.isEmpty(url) && url != null) {
							contentImageUrls.add(url);
						}
						url = imageBeans.get(3).getUrl();
						if (!TextUtils.isEmpty(url) && url != null) {
							imageUrls.add(url);
						}
					}
					if (imageBeans.size() >= 6) {
						url = imageBeans.get(4).getUrl();
						if (!TextUtils.isEmpty(url) && url != null) {
							contentImageUrls.add(url);
						}
						url = imageBeans.get(5).getUrl();
						if (!TextUtils.isEmpty(url) && url != null) {
							imageUrls.add(url);
						}
					}
					// Two thumbnails but three links: move the third link into the empty second slot.
					if (imageUrls.size() == 2 && linkUrls.size() == 3) {
						if (linkUrls.get(1) == null) {
							linkUrls.set(1, linkUrls.get(2));
						}
					}
					// Layout depends on how many thumbnails survived; with 0 or more than 3 no
					// case matches and the bar stays empty. Left margins, in design units, place
					// one item at 85, two at 55 and 115, three at 35, 85 and 135, with items 26
					// units wide.
					switch (imageUrls.size()) {
					case 1:
						// At scale 2 (a 750 px high screen) the photo and ring are 48 px and the
						// circle and item 52 px, so the circle shows a 2 px border per side around
						// the photo.
						ring1Params.width = (int) (24 * scale);
						ring1Params.height = (int) (24 * scale);
						photo1Params.width = (int) (24 * scale);
						photo1Params.height = (int) (24 * scale);
						circle1Params.width = (int) (26 * scale);
						circle1Params.height = (int) (26 * scale);
						item1LayoutParams.width = (int) (26 * scale);
						item1LayoutParams.height = (int) (26 * scale);
						item1LayoutParams.leftMargin = (int) (85 * scale);
						clickableViews.add(circle1);
						bottomBar.addView(item1Layout, item1LayoutParams);
						ImageLoader2.with(mContext)
								.load(imageUrls.get(0))
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.transform(new Transformation2[] { new CircleCropTransformation(
										mContext) }).into(photo1);
						circle1.setTintedIcon(
								ResourceUtils
										.getDrawableId(context,
												"venvy_iva_sdk_mixed_circle"),
								ThemeColor.getColor());
						// First item starts selected: its tinted circle is shown and its ring
						// hidden, while later items show the ring and hide the circle.
						circle1.setVisibility(View.VISIBLE);
						ring1.setVisibility(View.INVISIBLE);
						dotViews.add(ring1);
						ring1.setImageResource(ResourceUtils.getDrawableId(context,
								"venvy_iva_sdk_icon_like_bg"));
						break;
					case 2:
						ring1Params.width = (int) (24 * scale);
						ring1Params.height = (int) (24 * scale);
						ring1.setVisibility(View.INVISIBLE);
						ring1.setImageResource(ResourceUtils.getDrawableId(context,
								"venvy_iva_sdk_icon_like_bg"));
						dotViews.add(ring1);
						photo1Params.width = (int) (24 * scale);
						photo1Params.height = (int) (24 * scale);
						circle1Params.width = (int) (26 * scale);
						circle1Params.height = (int) (26 * scale);
						item1LayoutParams.width = (int) (26 * scale);
						item1LayoutParams.height = (int) (26 * scale);
						item1LayoutParams.leftMargin = (int) (55 * scale);
						clickableViews.add(circle1);
						bottomBar.addView(item1Layout, item1LayoutParams);
						ImageLoader2.with(mContext)
								.load(imageUrls.get(0))
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.transform(new Transformation2[] { new CircleCropTransformation(
										mContext) }).into(photo1);
						circle1.setTintedIcon(
								ResourceUtils
										.getDrawableId(context,
												"venvy_iva_sdk_mixed_circle"),
								ThemeColor.getColor());
						circle1.setVisibility(View.VISIBLE);

						ring2Params.width = (int) (24 * scale);
						ring2Params.height = (int) (24 * scale);
						ring2.setVisibility(View.VISIBLE);
						ring2.setImageResource(ResourceUtils.getDrawableId(context,
								"venvy_iva_sdk_icon_like_bg"));
						dotViews.add(ring2);
						photo2Params.width = (int) (24 * scale);
						photo2Params.height = (int) (24 * scale);
						circle2Params.width = (int) (26 * scale);
						circle2Params.height = (int) (26 * scale);
						item2LayoutParams.width = (int) (26 * scale);
						item2LayoutParams.height = (int) (26 * scale);
						item2LayoutParams.leftMargin = (int) (115 * scale);
						clickableViews.add(circle2);
						bottomBar.addView(item2Layout, item2LayoutParams);
						ImageLoader2.with(mContext)
								.load(imageUrls.get(1))
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.transform(new Transformation2[] { new CircleCropTransformation(
										mContext) }).into(photo2);
						circle2.setTintedIcon(
								ResourceUtils
										.getDrawableId(context,
												"venvy_iva_sdk_mixed_circle"),
								ThemeColor.getColor());
						circle2.setVisibility(View.INVISIBLE);
						break;
					case 3:
						ring1Params.width = (int) (24 * scale);
						ring1Params.height = (int) (24 * scale);
						ring1.setVisibility(View.INVISIBLE);
						ring1.setImageResource(ResourceUtils.getDrawableId(context,
								"venvy_iva_sdk_icon_like_bg"));
						dotViews.add(ring1);
						photo1Params.width = (int) (24 * scale);
						photo1Params.height = (int) (24 * scale);
						circle1Params.width = (int) (26 * scale);
						circle1Params.height = (int) (26 * scale);
						item1LayoutParams.width = (int) (26 * scale);
						item1LayoutParams.height = (int) (26 * scale);
						item1LayoutParams.leftMargin = (int) (35 * scale);
						clickableViews.add(circle1);
						bottomBar.addView(item1Layout, item1LayoutParams);
						ImageLoader2.with(mContext)
								.load(imageUrls.get(0))
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.transform(new Transformation2[] { new CircleCropTransformation(
										mContext) }).into(photo1);
						circle1.setTintedIcon(
								ResourceUtils
										.getDrawableId(context,
												"venvy_iva_sdk_mixed_circle"),
								ThemeColor.getColor());
						circle1.setVisibility(View.VISIBLE);

						ring2Params.width = (int) (24 * scale);
						ring2Params.height = (int) (24 * scale);
						ring2.setVisibility(View.VISIBLE);
						ring2.setImageResource(ResourceUtils.getDrawableId(context,
								"venvy_iva_sdk_icon_like_bg"));
						dotViews.add(ring2);
						photo2Params.width = (int) (24 * scale);
						photo2Params.height = (int) (24 * scale);
						circle2Params.width = (int) (26 * scale);
						circle2Params.height = (int) (26 * scale);
						item2LayoutParams.width = (int) (26 * scale);
						item2LayoutParams.height = (int) (26 * scale);
						item2LayoutParams.leftMargin = (int) (85 * scale);
						clickableViews.add(circle2);
						bottomBar.addView(item2Layout, item2LayoutParams);
						ImageLoader2.with(mContext)
								.load(imageUrls.get(1))
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.transform(new Transformation2[] { new CircleCropTransformation(
										mContext) }).into(photo2);
						circle2.setTintedIcon(
								ResourceUtils
										.getDrawableId(context,
												"venvy_iva_sdk_mixed_circle"),
								ThemeColor.getColor());
						circle2.setVisibility(View.INVISIBLE);

						ring3Params.width = (int) (24 * scale);
						ring3Params.height = (int) (24 * scale);
						ring3.setVisibility(View.VISIBLE);
						ring3.setImageResource(ResourceUtils.getDrawableId(context,
								"venvy_iva_sdk_icon_like_bg"));
						dotViews.add(ring3);
						photo3Params.width = (int) (24 * scale);
						photo3Params.height = (int) (24 * scale);
						circle3Params.width = (int) (26 * scale);
						circle3Params.height = (int) (26 * scale);
						item3LayoutParams.width = (int) (26 * scale);
						item3LayoutParams.height = (int) (26 * scale);
						item3LayoutParams.leftMargin = (int) (135 * scale);
						clickableViews.add(circle3);
						bottomBar.addView(item3Layout, item3LayoutParams);
						ImageLoader2.with(mContext)
								.load(imageUrls.get(2))
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.transform(new Transformation2[] { new CircleCropTransformation(
										mContext) }).into(photo3);
						circle3.setTintedIcon(
								ResourceUtils
										.getDrawableId(context,
												"venvy_iva_sdk_mixed_circle"),
								ThemeColor.getColor());
						circle3.setVisibility(View.INVISIBLE);
						break;
					}
					// A new listener bound to this card replaces any earlier one each time images
					// are bound.
					imagePager
							.setOnPageChangeListener(new PageChangeListener(this));
					bottomBar.setVisibility(View.VISIBLE);
					// One pager page per even-indexed image, each starting with a placeholder
					// drawable until the loader fills it.
					pageViews = new ArrayList<View>();
					for (String contentUrl : contentImageUrls) {
						ImageView imageView = new ImageView(this.context);
						imageView.setImageResource(ResourceUtils.getDrawableId(context,
								"venvy_iva_sdk_loading"));
						// FIT_XY stretches each page image to the full pager size, ignoring aspect
						// ratio.
						imageView.setScaleType(ScaleType.FIT_XY);
						ImageLoader2.with(mContext)
								.load(contentUrl)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.transform(new Transformation2[] { new FitTransformation(
										mContext) }).into(imageView);
						pageViews.add(imageView);
					}
					// A new adapter each bind, then the pager is moved back to page 0 so a reused
					// card starts on its first image.
					imagePager.setAdapter(new ViewListAdapter(pageViews));
					imagePager.setCurrentItem(0);
					// Only the second image, the first thumbnail, has its tracker URLs requested;
					// each request runs on its own new thread so the UI thread is not blocked.
					if (imageBeans.size() >= 2) {
						if (imageBeans.get(1).getTracker() != null
								&& !imageBeans.get(1).getTracker().getUrl().equals("")) {
							new Thread(new UrlPingTask(this, imageBeans.get(1)
									.getTracker().getUrl())).start();
						}
						if (imageBeans.get(1).getExtraTracker() != null
								&& !imageBeans.get(1).getExtraTracker().getUrl().equals("")) {
							new Thread(new UrlPingTask(this, imageBeans.get(1)
									.getExtraTracker().getUrl())).start();
						}
					}
				}
				// Click listeners are set on all three photos and the button every bind, even for
				// photos that were not added to the bar.
				photo1.setOnClickListener(new FirstPhotoClickListener(this));
				photo2.setOnClickListener(new SecondPhotoClickListener(this));
				photo3.setOnClickListener(new ThirdPhotoClickListener(this));
				moreButton.setOnClickListener(new MoreButtonClickListener(this));
				itemIds = new ArrayList<String>();
				likeCounts = null;
				List<CardExtra> extras = cardInfo.getExtras();
				if (extras != null && extras.size() > 0) {
					// Example: extras with like counts "12" and "abc" give likeCounts {12, 0},
					// since the parse error is caught and the slot keeps its default.
					likeCounts = new int[extras.size()];
					for (int i = 0; i < extras.size(); i++) {
						itemIds.add(extras.get(i).getId());
						try {
							likeCounts[i] = Integer.parseInt(extras.get(i)
									.getLikeCount());
						} catch (Exception e) {
						}
					}
					firstItemId = extras.get(0).getId();
				}
				// Like state is stored per page key under the tag id joined with index 0, e.g. tag
				// "42" gives key "420"; only the first item's like is checked here.
				if (LikeStateStore.getBoolean(this.mContext, pageKey,
						mTagId + "" + 0)) {
					if (likeCounts != null) {
						likeCountView.setText(likeCounts[0] + "");
						likeCountView.setVisibility(View.VISIBLE);
					} else {
						likeCountView.setVisibility(View.INVISIBLE);
					}
					// Already liked: the button is disabled and tinted and the stored count is
					// shown. Not liked: plain icon, enabled, count hidden, and a fresh click
					// listener.
					likeButton.setEnabled(false);
					likeButton.setTintedIcon(ResourceUtils.getDrawableId(context,
							"venvy_iva_sdk_icon_like"), ThemeColor.getColor());
				} else {
					likeCountView.setVisibility(View.INVISIBLE);
					likeButton.setIcon(ResourceUtils.getDrawableId(context,
							"venvy_iva_sdk_icon_like"));
					likeButton.setEnabled(true);
					likeButton.setOnClickListener(new LikeButtonClickListener(this));
				}

				// Swaps the layers only after all views are filled, so partial content is not seen
				// while the spinner shows.
				contentLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.INVISIBLE);
				// Removing first keeps at most one pending message 0 from this bind, so repeated
				// binds restart the 3000 ms delay instead of stacking.
				timeoutHandler.removeMessages(0);
				timeoutHandler.sendEmptyMessageDelayed(0, 3000);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void showIcon(String iconUrl) {
		iconView.setScaleType(ScaleType.CENTER_CROP);
		ImageLoader2.with(mContext).load(iconUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.transform(new Transformation2[] { new CircleCropTransformation(
						mContext) }).into(iconView);
		iconLoaded = true;
	}

	@Override
	public final void resize(float left, float top) {

		this.height = DimenUtils.getScreenHeight(context);
		// Example: a 750 px screen height gives scale 2, so the 215-unit card becomes 430 px wide.
		scale = height / 375;
		contentLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);

		rootLayoutParams.width = (int) (215 * scale);
		rootLayout.setLayoutParams(rootLayoutParams);
		contentLayoutParams.width = (int) (215 * scale);
		contentLayout.setLayoutParams(contentLayoutParams);
		loadingLayoutParams.width = (int) (215 * scale);
		loadingLayout.setLayoutParams(loadingLayoutParams);


		// Theme color is read on each resize, so a changed theme applies the next time the card is
		// resized.
		titleView.setTextColor(Color.parseColor(ThemeColor.getColor()));
		int borderColor =Color.parseColor(ThemeColor.getColor());
		int bgColor = Color.parseColor(ThemeColor.getColor());
		// Button background is filled and stroked in the same theme color, with 5 px corners and a
		// 1 px stroke, neither scaled.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(bgColor);
		gd.setCornerRadius(5.0f);
		gd.setStroke(1, borderColor);
		moreButton.setBackgroundDrawable(gd);
		plusOneView.setTextColor(Color.parseColor(ThemeColor.getColor()));
		likeCountView.setTextColor(Color.parseColor("#CCFFFFFF"));

		// Pager, backing and bottom bar all use a 15-unit left margin and 200-unit width, leaving
		// the icon's 30-unit column to overlap the left edge.
		contentBackgroundParams.width = (int) (200 * scale);
		contentBackgroundParams.leftMargin = (int) (15 * scale);
		contentBackgroundParams.topMargin = 0;
		contentBackground.setLayoutParams(contentBackgroundParams);

		imagePagerParams.width = (int) (200 * scale);
		imagePagerParams.height = (int) (210 * scale);
		imagePagerParams.leftMargin = (int) (15 * scale);
		imagePagerParams.topMargin = 0;
		imagePager.setLayoutParams(imagePagerParams);

		iconParams.width = (int) (30 * scale);
		iconParams.height = (int) (30 * scale);
		iconParams.leftMargin = 0;
		// Vertical stack in design units: pager 0 to 210, icon from 195, title at 213, subtitle at
		// 240, button and like control at 290, bottom bar at the card bottom.
		iconParams.topMargin = (int) (195 * scale);
		iconView.setLayoutParams(iconParams);
		titleParams.width = (int) (180 * scale);
		titleParams.height = (int) (26 * scale);
		titleParams.leftMargin = (int) (25 * scale);
		titleParams.topMargin = (int) (213 * scale);
		titleView.setLayoutParams(titleParams);
		subtitleParams.width = (int) (180 * scale);
		subtitleParams.height = (int) (45 * scale);
		subtitleParams.leftMargin = (int) (25 * scale);
		subtitleParams.topMargin = (int) (240 * scale);
		subtitleView.setLayoutParams(subtitleParams);
		moreButtonParams.width = (int) (100 * scale);
		moreButtonParams.height = (int) (35 * scale);
		moreButtonParams.leftMargin = (int) (25 * scale);
		moreButtonParams.topMargin = (int) (290 * scale);
		moreButton.setLayoutParams(moreButtonParams);
		likeBackgroundParams.width = (int) (35 * scale);
		likeBackgroundParams.height = (int) (35 * scale);
		likeBackgroundParams.leftMargin = (int) (135 * scale);
		likeBackgroundParams.topMargin = (int) (290 * scale);
		likeBackground.setLayoutParams(likeBackgroundParams);
		likeButtonParams.width = (int) (35 * scale);
		likeButtonParams.height = (int) (35 * scale);
		likeButtonParams.leftMargin = (int) (135 * scale);
		likeButtonParams.topMargin = (int) (290 * scale);
		likeButton.setLayoutParams(likeButtonParams);
		likeCountParams.width = (int) (40 * scale);
		likeCountParams.height = (int) (35 * scale);
		likeCountParams.leftMargin = (int) (170 * scale);
		likeCountParams.topMargin = (int) (300 * scale);
		likeCountView.setLayoutParams(likeCountParams);
		plusOneParams.width = (int) (40 * scale);
		plusOneParams.height = (int) (35 * scale);
		plusOneParams.leftMargin = (int) (145 * scale);
		plusOneParams.topMargin = (int) (280 * scale);
		plusOneView.setLayoutParams(plusOneParams);
		bottomBarParams.width = (int) (200 * scale);
		bottomBarParams.height = (int) (40 * scale);
		bottomBarParams.leftMargin = (int) (15 * scale);
		bottomBar.setLayoutParams(bottomBarParams);
		// Calls the base version directly; this class's override only delegates, so either call
		// reaches the same code.
		super.onLayoutDone();
		// Sent without removing first, so a pending message from an earlier call can still fire
		// alongside this one.
		timeoutHandler.sendEmptyMessageDelayed(0, 3000);
	}

	@Override
	public final void onLayoutDone() {
		super.onLayoutDone();
	}

	/**
	 * Moves "+1" up by 40 px, not scaled, and fades it to 30% opacity over 500 ms;
	 * AnimationSet(true) shares one interpolator across both parts.
	 */
	public final void playFadeOutAnimation() {
		TranslateAnimation translateAnimation = new TranslateAnimation(0.0F,
				0.0F, 0.0F, -(40));
		translateAnimation.setDuration(500L);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.3F);
		alphaAnimation.setDuration(500L);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setFillEnabled(true);
		// setAnimation only attaches the set; it starts the next time the view is drawn, so the
		// view must be visible and redrawn for it to run.
		plusOneView.setAnimation(animationSet);
	}

	@Override
	public final void reset() {
		super.reset();
		this.likeCountView.setVisibility(View.INVISIBLE);
		timeoutHandler.removeMessages(0);
		// A new list rather than clear(), so the list held by the current adapter keeps its pages
		// until the pager is reset.
		this.pageViews = new ArrayList<View>();
		clickableViews.clear();
		imageUrls.clear();
		this.bottomBar.removeAllViews();
		iconLoaded = false;
		// The pager reset is deferred by 500 ms; new Handler() binds to the calling thread's
		// Looper, so reset must run on a thread that has one, such as the UI thread.
		new Handler().postDelayed(new PagerResetTask(this), 500);
	}

}
