/*
 * Hosts tag views inside a frame, floats them along a path and fills its background from a URL.
 * Tags are added with addTag and read back, counted or cleared by scanning for TagView children,
 * so other children are left alone. The float animator is built once, on the first size change
 * with tags present or on refreshFloating, from a path sized to the current width and height.
 * Later refreshes reset and restart the same animator and give it the current tag list.
 */
package com.zalnera.androidphone.ui.usercenter.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.WeakHashMap;

public class FloatTagGroup extends FrameLayout {

	/**
	 * Null until the first startAnimation; onSizeChanged uses null to decide whether floating
	 * still has to start.
	 */
	private PathAnimator floatAnimator;

	/**
	 * Shared by all instances and keyed by URL; WeakHashMap drops an entry once its key string is
	 * no longer strongly referenced elsewhere.
	 */
	static WeakHashMap<String, Bitmap> bitmapCache = new WeakHashMap<String, Bitmap>(
			1);
	/**
	 * Static, so the fade-in in setBackgroundBitmap is skipped whenever any instance last showed
	 * the same URL.
	 */
	private static String lastBackgroundUrl = "";

	TagClickListener tagClickListener;

	public FloatTagGroup(Context context) {
		this(context, null);
	}

	public FloatTagGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FloatTagGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListeners();
	}

	/**
	 * The first call builds a path around the centre, e.g. (540, 300) for a 1080x600 view, with 55
	 * dip converted to pixels as the last argument. Later calls reuse the animator after reset and
	 * start. Either way the current TagView children replace its view list, and callers call play
	 * afterwards.
	 */
	private void startAnimation(int width, int height) {
		if (floatAnimator == null) {
			Point p = new Point(width / 2, height / 2);
			PathBuilder sPathBuilder = new PathBuilder(p, width, height,
					DisplayUtil.dip2px(getContext(), 55));
			Path curPath = sPathBuilder.build();
			floatAnimator = new PathAnimator(curPath, 300000);
		} else {
			floatAnimator.reset();
			floatAnimator.start();
		}
		List<View> lst = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v instanceof TagView) {
				lst.add(v);
			}
		}
		floatAnimator.setViews(lst);
	}

	private void initListeners() {
		this.setOnClickListener(new GroupClickListener(this));
	}

	public void removeAllTags() {
		int n = getChildCount();
		// walk backwards so removals do not shift the children still to visit
		for (int i = n - 1; i >= 0; i--) {
			View v = getChildAt(i);
			if (v != null && v instanceof TagView) {
				this.removeView(v);
			}
		}
	}

	public void setBackgroundBitmap(Bitmap bitmap, String url) {
		if (bitmap != null) {
			this.setBackgroundDrawable(new BitmapDrawable(bitmap));
			// Fades from half to full opacity over 1500 ms, but only when the URL differs from the
			// last one shown, ignoring case.
			if (!lastBackgroundUrl.equalsIgnoreCase(url)) {
				lastBackgroundUrl = url;
				ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha",
						0.5f, 1.0f);
				anim.setDuration(1500);
				anim.start();
			}
		}
	}

	public void addTag(String tagStr, int tagSize) {
		TagView tagView = new TagView(this, getContext());
		tagView.setGravity(Gravity.CENTER);
		tagView.setTagText(tagStr);
		tagView.setBackgroundResource(R.drawable.usercenter_user_tag_bg);
		tagView.setTextColor(Color.WHITE);
		tagView.setOnClickListener(new TagClickAction(this));
		tagView.setOnLongClickListener(new TagLongClickAction(this));
		// Text size in dip follows the tag diameter: 55 gives 12, 43 gives 10, 39 gives 9, and
		// anything else gives 11. The same tagSize sets a square view, so addTag("a", 55) yields a
		// 55x55 dip tag with 12 dip text.
		int textSize = 11;
		switch (tagSize) {
		case 55:
			textSize = 12;
			break;
		case 43:
			textSize = 10;
			break;
		case 39:
			textSize = 9;
			break;
		default:
			break;
		}
		tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

		int size = (int) DisplayUtil.dip2px(getContext(), tagSize);
		// Appended at the end, so getAllTags returns tags in insertion order.
		this.addView(tagView, this.getChildCount(), new FrameLayout.LayoutParams(size, size));
	}

	public boolean matchesTags(Collection<String> tags) {
		if (tags == null) {
			return false;
		}
		ArrayList<String> src = getAllTags();
		// Equal sizes are required first. Then every pair of equal strings adds one, and the
		// result is true only when that count equals the number of tags shown, e.g. shown [a, b]
		// and given [b, a] count 2.
		if (src.size() == tags.size()) {
			int match = 0;
			for (String srcTag : src) {
				for (String desTag : tags) {
					if (desTag.equals(srcTag)) {
						match++;
					}
				}
			}
			if (match == src.size()) {
				return true;
			}
		}
		return false;
	}

	public void refreshFloating() {
		// Skipped before layout, while width or height is still 0; onSizeChanged then starts
		// floating once tags exist.
		if (getWidth() != 0 && getHeight() != 0) {
			startAnimation(getWidth(), getHeight());
			floatAnimator.play();
		}
	}

	public ArrayList<String> getAllTags() {
		ArrayList<String> allTags = new ArrayList<String>();
		int n = this.getChildCount();
		for (int i = 0; i < n; i++) {
			View child = this.getChildAt(i);
			if (child != null && child instanceof TagView) {
				allTags.add(((TagView) child).getTagText());
			}
		}
		return allTags;
	}

	public int getTagSize() {
		int tags = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v != null && v instanceof TagView) {
				tags++;
			}
		}
		return tags;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (isInEditMode()) {
			return;
		}
		// Starts only once. Later size changes keep the existing path, and with no tags nothing
		// starts until refreshFloating.
		if (getTagSize() > 0 && floatAnimator == null) {
			startAnimation(w, h);
			floatAnimator.play();
		}
	}

	public void setBackground(String url) {
		if (TextUtils.isEmpty(url)) {
			this.setBackgroundColor(Color.WHITE);
		} else {
			// 1.check cache
			Bitmap b = bitmapCache.get(url);
			if (b != null) {
				setBackgroundBitmap(b, url);
			} else {
				// Shows white while the image loads, so the previous background does not linger.
				this.setBackgroundColor(Color.WHITE);
				ImageLoader.getInstance().loadImage(url,new BackgroundLoadListener(this,url));
			}
		}
	}

	public void setOnTagClickListener(TagClickListener tagClickListener) {
		this.tagClickListener = tagClickListener;
	}
}
