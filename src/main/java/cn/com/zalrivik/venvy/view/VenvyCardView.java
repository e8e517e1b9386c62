/*
 * Builds and fills a card that shows a paging image carousel with page dots, an icon, a title, a
 * description, a "more" button and a like button with a count. The constructor assembles the view
 * tree once, without sizes. resize must run before bindData: it sets the scale and the height that
 * bindData checks, places every child by absolute margins and starts the three-second auto-slide.
 * bindData fills the views from a CardInfo and swaps the loading layer for the content layer. The
 * helper classes in this package read its package-private fields to react to clicks, page changes
 * and timers, and reset stops the sliding and clears the pages.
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
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zalrivik.venvy.global.ThemeColor;
import cn.com.zalrivik.venvy.model.card.CardImage;
import cn.com.zalrivik.venvy.model.card.CardInfo;
import cn.com.zalrivik.venvy.model.card.CardLink;
import cn.com.zalrivik.venvy.model.card.CardExtra;
import cn.com.zalrivik.venvy.util.AnimationFactory;
import cn.com.zalrivik.venvy.util.DimenUtils;
import cn.com.zalrivik.venvy.util.LikeStateStore;
import cn.com.zalrivik.venvy.util.ResourceUtils;
import cn.com.zalrivik.venvy.v4.ViewPager;

import java.util.ArrayList;
import java.util.List;

public final class VenvyCardView extends BaseCardView
{
	/**
	 * Outer container handed to attachContent; it stacks the loading layer under the content
	 * layer, and resize sets its width.
	 */
	private FrameLayout rootLayout;
	private RelativeLayout.LayoutParams rootParams;

	private FrameLayout contentLayout;
	private FrameLayout.LayoutParams contentParams;

	/**
	 * Dark layer with a spinning image; resize shows it and a completed bindData hides it.
	 */
	private FrameLayout loadingLayout;
	private FrameLayout.LayoutParams loadingParams;
	
	private ImageView loadingImage;
	private FrameLayout.LayoutParams loadingImageParams;

	private ImageView backgroundView;
	private FrameLayout.LayoutParams backgroundParams;

	/**
	 * Pager that shows pageViews; package-private so that SlideHandler can read and move its
	 * current item.
	 */
	ViewPager viewPager;
	private FrameLayout.LayoutParams viewPagerParams;
	
	private ViewGroup dotContainer;
	private FrameLayout.LayoutParams dotContainerParams;
	
	/**
	 * Package-private so that IconResetTask can restore the default drawable after reset.
	 */
	ImageView iconImage;
	private FrameLayout.LayoutParams iconParams;
	
	private TextView titleView;
	private FrameLayout.LayoutParams titleParams;
	
	private TextView descView;
	private FrameLayout.LayoutParams descParams;

	private TextView moreButton;
	private FrameLayout.LayoutParams moreParams;

	private ImageView likeBgImage;
	private FrameLayout.LayoutParams likeBgParams;

	/**
	 * Disabled once liked, both by LikeClickListener2 on a tap and by bindData when the stored
	 * flag is set.
	 */
	LikeButton likeButton;
	private FrameLayout.LayoutParams likeParams;

	TextView likeCountView;
	private FrameLayout.LayoutParams likeCountParams;
	
	/**
	 * Small "+1" hint that a like tap shows, animates upward and hides again 500 ms later.
	 */
	TextView plusOneView;
	private FrameLayout.LayoutParams plusOneParams;

	/**
	 * One image view per card image, rebuilt by bindData; SlideHandler uses its size to wrap
	 * around.
	 */
	ArrayList<View> pageViews = new ArrayList<View>();
	/**
	 * Page indicator dots, one for each page at the same index as its page in multi-page cards;
	 * empty for a single page.
	 */
	ArrayList<LikeButton> dotViews = new ArrayList<LikeButton>();

	/**
	 * URL of the card's first link, reported by the page and "more" click listeners; it stays null
	 * until bindData finds a link.
	 */
	String linkUrl = null;
	/**
	 * Like URL taken from the first extra and reported on a like tap.
	 */
	String likeUrl = null;

	/**
	 * Screen height divided by 375, set by resize; every size and margin below is a design value
	 * multiplied by it.
	 */
	private float scale = 1.0f;
	/**
	 * Screen height stored by resize; zero means resize has not run yet, and bindData then does
	 * nothing.
	 */
	private float height = 0;
	/**
	 * Count parsed from the first extra; it keeps its last value when parsing fails.
	 */
	int likeCount = 0;

	Context context;
	/**
	 * Key from setPageKey; together with mTagId it keys the stored liked flag.
	 */
	String videoId = null;
	String mTagId = null;

	/**
	 * Builds the whole view tree once with no sizes set; resize later gives each child its width,
	 * height and margins.
	 */
	public VenvyCardView(Context context)
	{
		super(context);
		this.context = context;

		rootLayout = new FrameLayout(this.context);
		rootParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		contentLayout = new FrameLayout(this.context);
		contentParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		loadingLayout = new FrameLayout(this.context);
		loadingLayout.setBackgroundColor(Color.parseColor("#333333"));
		loadingParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		loadingImage = new ImageView(this.context);
		loadingImage.setImageResource(ResourceUtils.getDrawableId(this.context, "venvy_iva_sdk_loading_rotate_anim_img"));
		loadingImageParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadingImageParams.gravity = Gravity.CENTER;
		loadingLayout.addView(loadingImage, loadingImageParams);
		loadingImage.startAnimation(AnimationFactory.createLoadingAnimation());

		backgroundView = new ImageView(this.context);
		backgroundView.setBackgroundColor(Color.parseColor("#333333"));
		backgroundParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		backgroundParams.gravity = Gravity.LEFT | Gravity.TOP;
		// Children of contentLayout are added in drawing order: background first, then pager,
		// dots, icon, texts, and the like widgets on top.
		contentLayout.addView(backgroundView, backgroundParams);
		
		viewPager = new ViewPager(this.context);
		viewPager.initViewPager();
		viewPagerParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		viewPagerParams.gravity = Gravity.LEFT | Gravity.TOP;
		contentLayout.addView(viewPager, viewPagerParams);
		
		dotContainer = new FrameLayout(this.context);
		dotContainerParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		dotContainerParams.gravity = Gravity.TOP | Gravity.CENTER;
		contentLayout.addView(dotContainer, dotContainerParams);

		iconImage = new ImageView(this.context);
		iconImage.setImageResource(ResourceUtils.getDrawableId(this.context, "venvy_iva_sdk_icon_baike"));
		iconParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconParams.gravity = Gravity.LEFT | Gravity.TOP;
		contentLayout.addView(iconImage, iconParams);

		titleView = new TextView(this.context);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setMaxEms(10);
		titleView.setLines(1);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		titleParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.LEFT | Gravity.TOP;
		contentLayout.addView(titleView, titleParams);
		
		descView = new TextView(this.context);
		descView.setTextColor(Color.parseColor("#CCFFFFFF"));
		descView.setEnabled(false);
		descView.setLines(2);
		descView.setMaxEms(12);
		descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		descParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		descParams.gravity = Gravity.LEFT | Gravity.TOP;
		contentLayout.addView(descView, descParams);

		moreButton = new TextView(this.context);
		moreButton.setGravity(Gravity.CENTER);
		moreButton.setClickable(true);
		moreButton.setText("查看更多");
		moreButton.setLines(1);
		moreButton.setTextColor(Color.parseColor("#FFFFFF"));
		moreButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		moreParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		moreParams.gravity = Gravity.LEFT | Gravity.TOP;
		contentLayout.addView(moreButton, moreParams);

		likeBgImage = new ImageView(this.context);
		likeBgImage.setImageResource(ResourceUtils.getDrawableId(this.context, "venvy_iva_sdk_icon_like_bg"));
		likeBgParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		likeBgParams.gravity = Gravity.LEFT | Gravity.TOP;
		contentLayout.addView(likeBgImage, likeBgParams);

		likeButton = new LikeButton(this.context);
		likeParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		likeParams.gravity = Gravity.LEFT | Gravity.TOP;
		contentLayout.addView(likeButton, likeParams);
		
		likeCountView = new TextView(this.context);
		likeCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		// The count stays hidden until a like tap or a stored like shows it.
		likeCountView.setVisibility(View.INVISIBLE);
		likeCountParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		likeCountParams.gravity = Gravity.LEFT | Gravity.TOP;
		contentLayout.addView(likeCountView, likeCountParams);
		
		plusOneView = new TextView(this.context);
		plusOneView.setText("+1");
		plusOneView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		plusOneView.setVisibility(View.INVISIBLE);
		plusOneParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		plusOneParams.gravity = Gravity.LEFT | Gravity.TOP;
		contentLayout.addView(plusOneView, plusOneParams);
		
		// The loading layer goes in first, so the content layer draws over it; resize and bindData
		// toggle which of the two is visible.
		rootLayout.addView(loadingLayout, loadingParams);
		rootLayout.addView(contentLayout, contentParams);
			

		attachContent(rootLayout, rootParams);

	}

	/**
	 * Also keeps the key locally, for reading and writing the stored like state.
	 */
	@Override
	public final void setPageKey(String videoId)
	{
		super.setPageKey(videoId);
		this.videoId = videoId;
	}
	
	/**
	 * Loads the icon from a URL, cropped to a circle and cached on disk in its source form.
	 */
	@Override
	public final void showIcon(String url)
	{
		iconImage.setScaleType(ScaleType.CENTER_CROP);
		ImageLoader2.with(mContext)
	    	.load(url)
	    	.diskCacheStrategy(DiskCacheStrategy.SOURCE)
	    	.transform(new Transformation2[]{new CircleCropTransformation(mContext)})
	    	.into(iconImage);	
	}

	/**
	 * Both arguments are ignored and the scale comes from screen height instead: on a 750 px tall
	 * screen the scale is 2.0, so the card is 215 * 2 = 430 px wide.
	 */
	@Override
	public final void resize(float heightScale, float widthScale)
	{
		height = DimenUtils.getScreenHeight(context);
		scale = height/375;
		// The content stays hidden behind the loading layer until bindData completes.
		contentLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		rootParams.width = (int) (215 * scale);
		rootLayout.setLayoutParams(rootParams);
		contentParams.width = (int) (215 * scale);
		contentLayout.setLayoutParams(contentParams);
		loadingParams.width = (int) (215 * scale);
		loadingLayout.setLayoutParams(loadingParams);

		// The theme color fills the title, the "more" button's fill and border, and the "+1" hint,
		// so it must be a string that Color.parseColor accepts.
		titleView.setTextColor( Color.parseColor(ThemeColor.getColor()) );
		int borderColor = Color.parseColor(ThemeColor.getColor());
        int backgroundColor = Color.parseColor(ThemeColor.getColor());
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(backgroundColor);
        // Corner radius 5 and stroke width 1 are raw pixels and do not follow the scale.
        gd.setCornerRadius(5);
        gd.setStroke(1, borderColor);
        
		moreButton.setBackgroundDrawable(gd);
		plusOneView.setTextColor( Color.parseColor(ThemeColor.getColor()) );
		likeCountView.setTextColor(Color.parseColor("#CCFFFFFF"));

		// The background and the pager start 15 units from the left, leaving room for the icon,
		// which starts at x 0.
		backgroundParams.width = (int) (200 * scale);
		backgroundParams.leftMargin = (int) (15 * scale);
		backgroundParams.topMargin = (int) (0 * scale);
		backgroundView.setLayoutParams(backgroundParams);

		viewPagerParams.width = (int) (200 * scale);
		viewPagerParams.height = (int) (210 * scale);
		viewPagerParams.leftMargin = (int) (15 * scale);
		viewPagerParams.topMargin = (int) (0 * scale);
		viewPager.setLayoutParams(viewPagerParams);

		// The dots sit at 190, inside the pager, whose bottom edge is at 210.
		dotContainerParams.topMargin = (int) (190 * scale);
		dotContainer.setLayoutParams(dotContainerParams);
		
		iconParams.width = (int) (30 * scale);
		iconParams.height = (int) (30 * scale);
		iconParams.leftMargin = (int) (0 * scale);
		// At 195, the icon overlaps the lower edge of the pager.
		iconParams.topMargin = (int) (195 * scale);
		iconImage.setLayoutParams(iconParams);

		titleParams.width = (int) (180 * scale);
		titleParams.height = (int) (28 * scale);
		titleParams.leftMargin = (int) (25 * scale);
		titleParams.topMargin = (int) (220 * scale);
		titleView.setLayoutParams(titleParams);

		descParams.width = (int) (180 * scale);
		descParams.height = (int) (35 * scale);
		descParams.leftMargin = (int) (25 * scale);
		descParams.topMargin = (int) (250 * scale);
		descView.setLayoutParams(descParams);

		moreParams.width = (int) (100 * scale);
		moreParams.height = (int) (35 * scale);
		moreParams.leftMargin = (int) (25 * scale);
		moreParams.topMargin = (int) (320 * scale);
		moreButton.setLayoutParams(moreParams);

		likeBgParams.width = (int) (35 * scale);
		likeBgParams.height = (int) (35 * scale);
		likeBgParams.leftMargin = (int) (135 * scale);
		likeBgParams.topMargin = (int) (320 * scale);
		likeBgImage.setLayoutParams(likeBgParams);
		
		likeParams.width = (int) (35 * scale);
		likeParams.height = (int) (35 * scale);
		likeParams.leftMargin = (int) (135 * scale);
		likeParams.topMargin = (int) (320 * scale);
		// The like background and the like button share the same 35-unit box at (135, 320), so the
		// button draws over its background.
		likeButton.setLayoutParams(likeParams);
		
		likeCountParams.width = (int) (40 * scale);
		likeCountParams.height = (int) (35 * scale);
		likeCountParams.leftMargin = (int) (170 * scale);
		likeCountParams.topMargin = (int) (330 * scale);
		// The count sits right of the button and 10 units lower; the "+1" below starts just above
		// it, at (145, 315), before its animation lifts it.
		likeCountView.setLayoutParams(likeCountParams);
		
		plusOneParams.width = (int) (40 * scale);
		plusOneParams.height = (int) (35 * scale);
		plusOneParams.leftMargin = (int) (145 * scale);
		plusOneParams.topMargin = (int) (315 * scale);
		plusOneView.setLayoutParams(plusOneParams);
		
		// Calls the base version directly; this class's own override only forwards to it as well.
		super.onLayoutDone();
		
		// Starts the auto-slide; SlideHandler keeps rescheduling it only while there are at least
		// two pages.
		slideHandler.sendEmptyMessageDelayed(0, 3000);
	}

	/**
	 * Drives auto-sliding with message 0; it is created with the card, so it runs on the looper of
	 * the thread that builds the card.
	 */
	final Handler slideHandler = new SlideHandler(this);

	/**
	 * Fills the card from a CardInfo and then swaps the loading layer for the content; any
	 * exception stops the filling partway and leaves the loading layer showing.
	 */
	@Override
	public final void bindData(CardInfo cardInfo)
	{
		try
		{
			// resize sets height, so data that arrives before resize has run is dropped.
			if(height == 0)
			{
				return ;
			}
			// Together with videoId, the tag id keys the stored like state that is read further
			// down.
			mTagId = cardInfo.getId();
			// An empty title or description leaves the previous text in place.
			if(!TextUtils.isEmpty(cardInfo.getTitle()))
			{
				titleView.setText(cardInfo.getTitle());
			}
			List<CardLink> linksList = cardInfo.getLinks();
			if(linksList != null && linksList.size() > 0)
			{
				// Only the first link is used.
				linkUrl = linksList.get(0).getUrl();
			}
			String desc = cardInfo.getDescription();
			if(!TextUtils.isEmpty(desc))
			{
				descView.setText(desc);
			}

			List<CardImage> images = cardInfo.getImages();
			// With no images, the pager, the dots and the page listener keep what they had.
			if (images != null && images.size() > 0)
			{
				// more than one page
				if (images.size() >= 2)
				{
					// request the urls attached to the second image
					if(images.get(1).getTracker() != null)
					{
						// Each non-empty tracker URL of the second image is requested once on a
						// new thread, because Android does not allow network calls on the main
						// thread.
						if(!images.get(1).getTracker().getUrl().equals(""))
						{
							new Thread(new LinkPreloadTask(this, images.get(1).getTracker().getUrl())).start();
						}
					}
					if(images.get(1).getExtraTracker() != null)
					{
						if(!images.get(1).getExtraTracker().getUrl().equals(""))
						{
							new Thread(new LinkPreloadTask(this, images.get(1).getExtraTracker().getUrl())).start();
						}
					}		
					// show the dots when there are several pages
					dotContainer.setVisibility(View.VISIBLE);

					// A fresh list on each bind, so the new pages never mix with the old ones.
					pageViews = new ArrayList<View>();
					for (CardImage eachImage : images)
					{
						ImageView newImageView = new ImageView(context);
						// The loading drawable shows until the image loader replaces it with the
						// fetched image.
						newImageView.setImageResource(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_loading"));
						newImageView.setScaleType(ScaleType.FIT_XY);
						ImageLoader2.with(mContext)
					    	.load(eachImage.getUrl())
					    	.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					    	.transform(new Transformation2[]{new FitTransformation(mContext)})
					    	.into(newImageView);		
						// Every page opens the same first link when tapped.
						newImageView.setOnClickListener(new FirstPageClickListener(this));
						pageViews.add(newImageView);
					}

					// Old dots are removed before new ones are added, which keeps dotViews
					// index-aligned with pageViews.
					dotContainer.removeAllViews();
					dotViews.clear();

					for (int i = 0; i < pageViews.size(); i++)
					{
						LikeButton dotView = new LikeButton(context);
						// Dots are 20x20 raw pixels spaced 40 apart, so the third dot, i = 2, sits
						// 80 px from the container's left edge.
						FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(20, 20);
						layoutParams.leftMargin = i * 40;

						dotViews.add(dotView);
						// The first dot starts focused because the pager is set to page 0 below.
						if (i == 0)
						{
							dotViews.get(i).setTintedIcon(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_icon_baike_focus"), ThemeColor.getColor());
						} else
						{
							dotViews.get(i).setIcon(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_icon_baike_unfocus"));
						}
						dotContainer.addView(dotViews.get(i), layoutParams);
					}
					ViewListAdapter adapter = new ViewListAdapter(pageViews);
					viewPager.setAdapter(adapter);
					viewPager.setCurrentItem(0);
				}
				else
				{
					// show single image and disable slide
					slideHandler.removeMessages(0);
					// A single page shows no dots, so the container is hidden and emptied.
					dotContainer.setVisibility(View.INVISIBLE);
					pageViews = new ArrayList<View>();

					// Unlike the multi-page case, no loading drawable is set here before the image
					// loads.
					ImageView newImageView = new ImageView(context);
					newImageView.setScaleType(ScaleType.FIT_XY);
					ImageLoader2.with(mContext)
					   	.load(images.get(0).getUrl())
					   	.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					   	.transform(new Transformation2[]{new FitTransformation(mContext)})
					   	.into(newImageView);		
					newImageView.setOnClickListener(new SinglePageClickListener(this));
					pageViews.add(newImageView);
					dotContainer.removeAllViews();
					dotViews.clear();

					ViewListAdapter adapter = new ViewListAdapter(pageViews);
					viewPager.setAdapter(adapter);
					viewPager.setCurrentItem(0);
				}
				// The page listener is set on every bind that has images, whether there is one
				// page or many.
				viewPager.setOnPageChangeListener(new PageChangeListener2(this));
			}

			// The "more" button gets its listener even when there are no images or links; a tap
			// then does nothing until a link URL exists.
			moreButton.setOnClickListener(new MoreClickListener2(this));
			
			// like button action
			List<CardExtra> extras = cardInfo.getExtras();
			if(extras != null && extras.size() > 0)
			{
				// Only the first extra is read.
				likeUrl = extras.get(0).getLikeUrl();
				try
				{
					// A missing or non-numeric count throws NumberFormatException, which is
					// ignored here, so likeCount keeps its previous value.
					likeCount = Integer.parseInt(extras.get(0).getLikeCount());
				}
				catch(Exception e){}
			}
			// The stored flag for this video and tag decides the button: when it is set, the
			// parsed count is shown and the button is disabled and tinted; otherwise the button is
			// enabled with a plain icon and a new LikeClickListener2.
			if (LikeStateStore.getBoolean(mContext, videoId, mTagId))
			{
				likeCountView.setText("" + likeCount);
				likeCountView.setVisibility(View.VISIBLE);
				likeButton.setEnabled(false);
				likeButton.setTintedIcon(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_icon_like"), ThemeColor.getColor());
			} else
			{
				likeButton.setIcon(ResourceUtils.getDrawableId(context, "venvy_iva_sdk_icon_like"));
				likeButton.setEnabled(true);
				likeButton.setOnClickListener(new LikeClickListener2(this));
			}
			// Reached only when no step above threw: the content replaces the loading layer.
			contentLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.INVISIBLE);
		} catch (Exception e)
		{		
		}

	}
	

	/**
	 * Only forwards to the base version; resize calls the base version directly.
	 */
	@Override
	public final void onLayoutDone()
	{
		super.onLayoutDone();
	}

	/**
	 * Moves the "+1" hint up 40 px while fading it to 30% opacity over 500 ms, the same delay
	 * after which LikeHintHideTask hides it.
	 */
	public final void playLikeAnimation()
	{
		TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -40.0f);
		translateAnimation.setDuration(500);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.3f);
		alphaAnimation.setDuration(500);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setFillEnabled(true);
		plusOneView.setAnimation(animationSet);
	}

	/**
	 * Stops auto-sliding and drops the pages and dots; the like count is hidden at once, while the
	 * icon's default drawable comes back 500 ms later through IconResetTask.
	 */
	@Override
	public final void reset()
	{
		super.reset();
		
		likeCountView.setVisibility(View.INVISIBLE);
		slideHandler.removeMessages(0);
		pageViews = new ArrayList<View>();
		dotContainer.removeAllViews();
		dotViews.clear();
		
		Handler mainHandler = new Handler();
		// A Handler built without arguments binds to the calling thread's looper, so reset must
		// run on a thread that has one, such as the main thread.
		mainHandler.postDelayed(new IconResetTask(this), 500);
	}
}
