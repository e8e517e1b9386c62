/*
 * Pages horizontally through a group of topic modules and draws a row of page-indicator dots near
 * the bottom edge. setModuleData stores the topics and reattaches the adapter so the pages are
 * rebuilt. onMeasure sizes the pager to its tallest page and records the width and height that
 * computeDotRect reads, and onDraw paints the dots over the pages. Once a drag passes the touch
 * slop, the pager claims the horizontal swipe from its parent.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zalnera.androidphone.ui.live.sportlivedetail.LiveDetailView;
import com.zalnera.androidphone.ui.live.sportlivedetail.LiveStatus;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.CompetitionData;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.LiveModule;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.TopicGroupModule;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.TopicModule;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.List;

public class LiveTopicGroupView extends ViewPager implements LiveDetailView {
	private TopicPagerAdapter pagerAdapter;
	int currentPage;
	Context context;
	private Paint dotPaint;
	private float density;
	private RectF dotRect;
	private float dotSpacing;
	private float viewHeight;
	private float viewWidth;
	private TopicGroupModule topicGroup;
	List<TopicModule> topics;
	LiveStatus status;
	private int touchSlop;
	private int downX;

	public LiveTopicGroupView(Context context) {
		super(context);
		this.context = context;
		density = context.getResources().getDisplayMetrics().density;
		dotSpacing = 13 * density;
		pagerAdapter = new TopicPagerAdapter(this);
		setAdapter(pagerAdapter);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		dotPaint = new Paint();
		dotPaint.setAntiAlias(true);
		dotPaint.setColor(context.getResources().getColor(R.color.live_light_gray));
		float pointSize = context.getResources().getDimension(R.dimen.live_topic_pointSize);
		// A dot-sized rectangle centred on the origin; computeDotRect copies it and offsets the
		// copy to each dot's centre.
		dotRect = new RectF(-pointSize / 2, -pointSize / 2, pointSize / 2, pointSize / 2);
		setOnPageChangeListener(new PageChangeListener(this));
	}

	private RectF computeDotRect(int position, int count) {
		float x = 0;
		// Centres the row on the view. With spacing s and width 300, three dots sit at 150 - s,
		// 150 and 150 + s, and two dots sit at 150 - s/2 and 150 + s/2.
		if (count % 2 == 0) {
			x = viewWidth / 2 - (count / 2 - position) * dotSpacing + dotSpacing / 2;
		} else {
			x = viewWidth / 2 - (count / 2 - position) * dotSpacing;
		}
		float y = viewHeight - 14 * density;
		RectF rect = new RectF(dotRect);
		rect.offset(x, y);
		return rect;
	}

	private void drawDots(Canvas canvas) {
		int count = pagerAdapter.getCount();
		// A single page draws no dots. The page at currentPage gets a filled circle and the others
		// get an outline.
		if (count > 1) {
			float[] mtx = new float[9];
			canvas.getMatrix().getValues(mtx);// 让水平位移量都为0，位移量在垂直方向
			canvas.save();
			// Undoing the pager's horizontal scroll keeps the dots fixed on screen while the pages
			// slide underneath them.
			canvas.translate(-mtx[Matrix.MTRANS_X], 0);
			for (int i = 0; i < count; i++) {
				RectF rect = computeDotRect(i, count);
				if (i == currentPage) {
					dotPaint.setStyle(Style.FILL);
					canvas.drawArc(rect, 0, 360, false, dotPaint);
				} else {
					dotPaint.setStyle(Style.STROKE);
					canvas.drawArc(rect, 0, 360, false, dotPaint);
				}

			}
			canvas.restore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			int distance = Math.abs((int) (ev.getRawX() - downX));
			// Only horizontal travel from the down position counts, in raw screen coordinates.
			// Once it reaches the slop, the parent may no longer intercept, so an enclosing scroll
			// container cannot take over the swipe.
			if (distance >= touchSlop) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawDots(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int viewHeight = 0;
		// 找到最高的view
		for (int i = 0; i < getChildCount(); i++) {
			// Every page the pager holds is measured on each pass so the pager takes the height
			// of the tallest page.
			View view = getChildAt(i);
			view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			if (view.getMeasuredHeight() > viewHeight) {
				viewHeight = view.getMeasuredHeight();
			}
		}
		// The tallest page's height becomes an exact height spec, so with no children the pager
		// measures zero high.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
		this.viewWidth = getMeasuredWidth();
		// Saved for the dot layout, which places the dots 14 dp above this height.
		this.viewHeight = viewHeight;
	}

	@Override
	public void setCompetitionData(CompetitionData competitionData) {
	}

	@Override
	public void setModuleData(LiveModule module) {
		// The module must be a TopicGroupModule; any other type makes the cast throw. Setting the
		// adapter again makes the pager rebuild its pages from the new topics, and the indicator
		// restarts at page 0.
		if (module != null) {
			topicGroup = (TopicGroupModule) module;
			topics = topicGroup.topics;
			setAdapter(pagerAdapter);
			currentPage = 0;
		}
	}

	@Override
	public void setStatus(LiveStatus status) {
		this.status = status;
	}

}
