/*
 * Shows an overlay tag made of a round icon and a one-line title on a colored pill, placed at the
 * left or right edge. setIconUrl loads the icon, or a fallback chosen by type, builds a two-part
 * swing animation and starts a timer. Every 3 seconds a CycleTask posts a message to this view's
 * handler, which starts that animation set. setTitle sets the text and caches totalWidth, and
 * setColor stores the theme color. layoutLeft or layoutRight then arrange icon and title, paint
 * the pill in that color and slide the title in, and onRelease stops the timer.
 */
package cn.com.zalrivik.venvy.iva;

import cn.com.zalrivik.venvy.image.ImageLoader2;
import cn.com.zalrivik.venvy.image.load.Transformation2;
import cn.com.zalrivik.venvy.image.load.engine.DiskCacheStrategy;
import cn.com.zalrivik.venvy.image.transform.CircleCropTransformation;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.zalrivik.venvy.animation.animator.AnimatorBuilder;
import cn.com.zalrivik.venvy.animation.animator.AnimatorSet2;
import cn.com.zalrivik.venvy.animation.animator.ObjectAnimator2;
import cn.com.zalrivik.venvy.util.AnimationFactory;
import cn.com.zalrivik.venvy.util.ColorUtils;
import cn.com.zalrivik.venvy.util.DimenUtils;
import cn.com.zalrivik.venvy.util.ResourceUtils;

import java.util.Timer;

@SuppressWarnings("deprecation")
public final class IvaView2 extends BaseIvaView {
	private Context mContext;
	private ImageView iconView;
	private FrameLayout titleContainer ;
	private TextView titleView ;
	/**
	 * Built anew by each setIconUrl call and started by AnimationHandler2 on every timer tick.
	 */
	AnimatorSet2 animatorSet;
	/**
	 * Tick counter shared with CycleTask, which cycles it 1, 2, 1, 2 from the initial 0.
	 */
	int index=0;
	/**
	 * Created during construction, so it binds to the Looper of the constructing thread, and
	 * messages sent from the timer thread start the animation on that thread.
	 */
	public Handler handler  = new AnimationHandler2(this);
	private Timer timer ;
	/**
	 * Read by CycleTask on the timer thread; while it is false, ticks send no message.
	 */
	boolean running = true;
	/**
	 * Chooses the fallback icon in setIconUrl when no usable URL is given.
	 */
	private int mIvaType=1;
	/**
	 * Normalized color string from setColor; while it is null or empty, the layouts use
	 * defaultColor.
	 */
	private String themeColor = null;

	public IvaView2(Context context,int ivaType) {
		super(context);
		mIvaType=ivaType;
	}

	@Override
	public void initView(Context context) {
		super.initView(context);
		mContext=context;

		   /**下面是默认show的iva样式**/
          titleContainer=new FrameLayout(mContext);
		  // The 26dp strip sits 7dp down, so its centre is at 7 + 13 = 20dp, the middle of the
		  // 40dp icon, and the 20dp left margin puts half the icon over the strip's start.
		  FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DimenUtils.dip2px(mContext,26));
		  params1.topMargin= DimenUtils.dip2px(mContext, 7);
	      params1.gravity = Gravity.LEFT|Gravity.TOP ;
	      params1.leftMargin = DimenUtils.dip2px(mContext, 20);
	      titleContainer.setLayoutParams(params1);

	      titleView=new TextView(mContext);
	      titleView.setMaxEms(15);   //最大字数;
		  titleView.setSingleLine();							//单行显示
		  titleView.setGravity(Gravity.CENTER);					//内容居中
          titleView.setMinWidth(DimenUtils.dip2px(mContext,40));
	      titleView.setTextColor(Color.WHITE);
	      titleView.setTextSize(14);
	      // The 25dp left padding keeps text clear of the 20dp of icon that overlaps the strip.
	      titleView.setPadding(DimenUtils.dip2px(mContext,25),  DimenUtils.dip2px(mContext,3), DimenUtils.dip2px(mContext,10), DimenUtils.dip2px(mContext,3));
	      FrameLayout.LayoutParams params2 =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		  titleView.setLayoutParams(params2);
	      titleContainer.addView(titleView);

	
		//icon view
		iconView = new ImageView(mContext);
		FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(DimenUtils.dip2px(context,40) , DimenUtils.dip2px(mContext, 40));
 	     iconView.setLayoutParams(params4);
		// The icon is added after the title, so it is drawn on top where they overlap.
		addView(titleContainer);
		addView(iconView);
	}
	
	@Override
	public void setIconUrl(String iconUrl) {
		super.setIconUrl(iconUrl);
		try {
			// A blank URL, the literal string "null" or a missing icon view skips loading;
			// mIvaType then picks a bundled icon, and a type not listed below leaves the image
			// unchanged.
			if (!TextUtils.isEmpty(iconUrl)&& !iconUrl.equals("null") && iconView != null) {
				 // The remote icon is cropped to a circle and cached on disk in source form, with
				 // a loading placeholder shown meanwhile.
				 ImageLoader2.with(mContext).load(iconUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_loading")).transform(new Transformation2[]{
							 new CircleCropTransformation(mContext)}).into(iconView);
			}else if (mIvaType== 1&& iconView != null) {
				iconView.setImageResource( ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_baike"));
			}else if (mIvaType==8&& iconView != null) {
				iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_ad"));
			}else if (mIvaType==2&& iconView != null) {
				iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_baike"));
			}else if (mIvaType==101&& iconView != null) {
				iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_figure"));
			}else if (mIvaType==102&& iconView != null) {
				iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_site"));
			}else if (mIvaType==103&& iconView != null) {
				iconView.setImageResource(ResourceUtils.getDrawableId(mContext, "venvy_iva_sdk_icon_googs"));
			}
		} catch (Exception e) {
			// Errors while picking or loading the icon are only logged; the animation and timer
			// below are still set up.
			e.printStackTrace();
		}
		animatorSet=new AnimatorSet2();
		AnimatorSet2 animatorSet2=animatorSet;
		// Both rotations act on the icon and start together, the second 500ms later: 45 to -45
		// over 0–1000ms and -45 to 45 over 500–1500ms, so they overlap from 500 to 1000ms.
		ObjectAnimator2 animator= ObjectAnimator2.ofFloat(iconView,"rotation", new float[]{45,-45});
		animator.setDuration(1000);
		AnimatorBuilder animatorBuilder= animatorSet2.play(animator);
		ObjectAnimator2 animator2= ObjectAnimator2.ofFloat(iconView,"rotation", new float[]{-45,45});
		animator2.setStartDelay(500);
		animator2.setDuration(1000);
		animatorBuilder.with(animator2);

		if (timer != null) {
			timer.cancel();
		}
		timer=new Timer(true);
		CycleTask task=new CycleTask(this);
		// The timer is a daemon, so it never keeps the process alive. It fires every 3000 ms from
		// the first tick onward, and each call to setIconUrl replaces the previous timer.
		timer.schedule(task,0,3000);
	}

	@Override
	public void setTitle(String title) {
		super.setTitle(title);
		if (!TextUtils.isEmpty(title)&&titleView!=null) {
		 // Titles of up to 15 characters are shown as given; a longer one, say 20 characters, is
		 // cut with a trailing ellipsis.
		 if(title.length()<=15){
			 titleView.setText(title);  
		 }else{
			 titleView.setMaxEms(15);
			 titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));  
			 titleView.setText(title);
		 }
		}
		 // Computed even for an empty title, from the current text: 20dp of icon overlap plus the
		 // measured title width; getTotalWidth returns this cached value.
		 totalWidth = DimenUtils.dip2px(mContext, 20)+DimenUtils.measureWidth(titleView);
	}
	
	@Override
	public void setColor(String themeColor2) {
		super.setColor(themeColor2);
		// Empty input keeps the previous color; a new one takes effect only at the next layoutLeft
		// or layoutRight.
		if(!TextUtils.isEmpty(themeColor2)){
			themeColor = ColorUtils.formatColor(themeColor2);
		}

	}
	
	@Override
	public void layoutLeft() {
		super.layoutLeft();

		//整体容器布局
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DimenUtils.dip2px(mContext, 26));
		params1.topMargin= DimenUtils.dip2px(mContext, 7);
		params1.gravity = Gravity.LEFT|Gravity.TOP;
		params1.leftMargin = DimenUtils.dip2px(mContext, 20);
		titleContainer.setLayoutParams(params1);


		//iconview布局
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(DimenUtils.dip2px(mContext, 40), DimenUtils.dip2px(mContext, 40));
		params2.gravity =  Gravity.LEFT|Gravity.TOP;
		iconView.setLayoutParams(params2);

		int color;
		if(!TextUtils.isEmpty(themeColor)){
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
			color= Color.parseColor(themeColor);
		}else{
			color= Color.parseColor(defaultColor);
		}
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(color);
		float radius = DimenUtils.dip2px(mContext, 13);
		// Radius pairs run top-left, top-right, bottom-right, bottom-left; 13dp is half the 26dp
		// height, giving a round right end, while the left corners have a zero radius and stay
		// square under the icon.
		gd.setCornerRadii(new float[] { 0, 0, radius, radius, radius, radius, radius, 0 });
		gd.setStroke(1, color);
		titleView.setBackgroundDrawable(gd);
		// The padding is reset here because layoutRight moves the 25dp gap to the right side.
		titleView.setPadding(DimenUtils.dip2px(mContext,25),  DimenUtils.dip2px(mContext,3), DimenUtils.dip2px(mContext,10), DimenUtils.dip2px(mContext,3));
		titleView.startAnimation(AnimationFactory.createLeftAnimation());
	}

	@Override
	public void layoutRight() {
		super.layoutRight();
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(DimenUtils.dip2px(mContext, 40), DimenUtils.dip2px(mContext, 40));
		params1.gravity=  Gravity.RIGHT|Gravity.TOP;
		iconView.setLayoutParams(params1);


		// Unlike layoutLeft, the width is fixed to the title's measured width rather than wrapping
		// its content; the 20dp right margin again lets the icon overlap the strip's end.
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(DimenUtils.measureWidth(titleView), DimenUtils.dip2px(mContext, 26));
		params2.topMargin= DimenUtils.dip2px(mContext, 7);
		params2.gravity = Gravity.RIGHT|Gravity.TOP;
		params2.rightMargin= DimenUtils.dip2px(mContext, 20);
		titleContainer.setLayoutParams(params2);

		int color;
		if(!TextUtils.isEmpty(themeColor)){
			color= Color.parseColor(themeColor);
		}else{
			color= Color.parseColor(defaultColor);
		}
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(color);
		float radius = DimenUtils.dip2px(mContext, 13);
		// Mirror of layoutLeft: both left corners get the 13dp radius, and the right corners have
		// a zero x radius and stay square under the icon.
		gd.setCornerRadii(new float[] { radius, radius, 0, radius, 0, radius, radius, radius });
		gd.setStroke(1, color);
		titleView.setBackgroundDrawable(gd);
		titleView.setPadding(DimenUtils.dip2px(mContext,10),  DimenUtils.dip2px(mContext,3), DimenUtils.dip2px(mContext,25), DimenUtils.dip2px(mContext,3));
		titleView.startAnimation(AnimationFactory.createRightAnimation());
	}
	
	@Override
	public void onRelease() {
		super.onRelease();
		// Stops further ticks; a later setIconUrl call starts a new timer.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public int getTotalWidth() {
		// The base result is discarded and the width cached by setTitle is returned.
		super.getTotalWidth();
		return  totalWidth ;
	}

	@Override
	public int getTitleWidth() {
		super.getTitleWidth();
		// Measured on each call, so it follows the current text, unlike getTotalWidth.
		return  DimenUtils.measureWidth(titleView);
	}
}
