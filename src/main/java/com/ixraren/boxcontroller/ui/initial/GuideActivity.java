/*
 * Shows a three-page swipeable introduction and leaves it for MainActivity when the user flings
 * left on the last page or touches a band near the bottom of that page's image. initViews fills
 * guideViews, which GuidePagerAdapter reads by position. It also keeps pageIndex current, which
 * GuideFlingListener checks. Every touch passes through the gesture detector in dispatchTouchEvent
 * first.
 */
package com.ixraren.boxcontroller.ui.initial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixraren.boxcontroller.util.ResourceHelper;
import com.ixraren.boxcontroller.ui.home.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {

	/**
	 * Filled with the three pages by initViews; list order is page order for GuidePagerAdapter.
	 */
	List<RelativeLayout> guideViews = new ArrayList<RelativeLayout>(4);

	private ViewPager pager;
	private GestureDetector gestureDetector;

	/**
	 * Leftward X travel in pixels, as a negative number, that a fling on the last page must go
	 * beyond.
	 */
	float flingThreshold = -90f;
	/**
	 * Index of the selected page, updated by the pager listener.
	 */
	int pageIndex;

	private void initViews() {
		gestureDetector = new GestureDetector(this,  new GuideFlingListener(GuideActivity.this));
		pager = (ViewPager)findViewById(ResourceHelper.getId(this, "guid_pages"));
		RelativeLayout v = null;
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < 3; i++) {
			switch(i){
			case 0:v = (RelativeLayout) inflater.inflate(ResourceHelper.getLayout(this, "layout_guide_0"), null);
				break;
			case 1:v = (RelativeLayout) inflater.inflate(ResourceHelper.getLayout(this, "layout_guide_1"), null);
				break;
			// Only the last page gets the touch target that leaves the guide.
			case 2:
				v = (RelativeLayout) inflater.inflate(ResourceHelper.getLayout(this, "layout_guide_2"), null);
				ImageView btn = (ImageView)v.findViewById(ResourceHelper.getId(this, "image_guide"));
				btn.setClickable(true);
				btn.setOnTouchListener(new  GuideImageTouchListener(this, btn));				
				break;
			}
			guideViews.add(v);
		}
		pager.setAdapter(new GuidePagerAdapter(this));
		pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				pageIndex = position;
			}

		});
	}

	/**
	 * Finishing the guide means Back from MainActivity does not return here.
	 */
	final void enterMain() {
		startActivity(new Intent(GuideActivity.this, MainActivity.class));
		finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// When the detector reports the exit fling, the event goes on as a cancel so the pager and
		// views stop tracking it.
		if (gestureDetector.onTouchEvent(event)) {
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before initViews, which looks the pager up in it.
		setContentView(ResourceHelper.getLayout(this, "activity_guide"));
		initViews();
	}

}
