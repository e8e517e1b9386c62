/*
 * Expandable list that draws a pinned header for the group at the top of the list, supplied and
 * set up by an adapter that implements QQHeaderAdapter. On each layout and scroll, the first
 * visible row is turned into a group and child position and the adapter returns a header state.
 * updateHeader then measures, places and fades the header to match, and dispatchDraw draws it over
 * the rows. Touches on the visible header are split into five equal-width columns and reported to
 * the adapter as taps. Group clicks toggle expansion unless the adapter intercepts them.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.zalnera.android.util.LogUtils;

/**
 * 带悬浮分组头部的ExpandableListView。
 */
public class LiveQQListView extends ExpandableListView implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupClickListener {
    /**
     * Expandable list with a pinned group header drawn over the top. An adapter implementing
     * QQHeaderAdapter supplies and configures the header.
     */
    private View headerView;

    /**
     * The list adapter itself when it implements QQHeaderAdapter; while this is null, no header is
     * shown and group clicks simply toggle.
     */
    private QQHeaderAdapter headerAdapter;

    /**
     * Last header state computed in onLayout; it is -1 after onReset.
     */
    private int headerGroup = -1;

    /**
     * Controls both drawing the header and catching touches on it.
     */
    private boolean headerVisible;

    /**
     * Measure specs from the last onMeasure, reused to measure the header in updateHeader.
     */
    private int widthSpec, heightSpec;

    /**
     * Measured header size; this is also the area where touches count as header taps.
     */
    private int headerWidth, headerHeight;
    
    /**
     * Where the last press landed, compared with the release to tell a tap from a drag.
     */
    private float downX;
    
    private float downY;
    
    /**
     * True when the last press landed inside the visible header; a release without it goes to the
     * list.
     */
    private boolean headerPressed;
    
    /**
     * The list listens to its own scrolls and group clicks.
     */
    private void init() {
        setOnScrollListener(this);
        setOnGroupClickListener(this);
    }

    /**
     * 构造函数
     * 
     * @param context
     */
    public LiveQQListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     */
    public LiveQQListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    /**
     * 构造函数
     * 
     * @param context
     */
    public LiveQQListView(Context context) {
        super(context);
        init();
    }

    /**
     * 更新组值
     * 
     * @param group
     *            组
     * @param position
     *            组里的index
     */
    private void updateHeader(int group, int position) {

        // 若adapter为空，直接返回
        if (headerView == null || headerAdapter == null) {
            // Without a header view or header adapter there is nothing to update, and
            // headerVisible keeps its value.
            return;
        }

        // The header adapter was set through setAdapter, so it is also the ExpandableListAdapter.
        // With no groups, the header is left as it is.
        if(((ExpandableListAdapter) headerAdapter).getGroupCount() == 0) {
            return;
        }
        
        // 获取需要加组的值
        switch (headerAdapter.getHeaderState(group, position)) {
        
        // 表示不需要加组
        case 0:
            // State 0: the header is hidden for this row.
            headerVisible = false;
            break;
            
        // 表示需立刻刷新组
        case 1:
            // State 1: the header shows fully opaque at the top. It is remeasured with the saved
            // specs after the adapter has configured its content.
            headerAdapter.configureHeader(headerView, group, position, 255);
            measureChild(headerView, widthSpec, heightSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();

            headerView.layout(0, 0, headerWidth, headerHeight);
            if (headerView.getTop() != 0) {
                headerView.layout(0, 0, headerWidth, headerHeight);
            }
            headerVisible = true;
            break;
            
        // 表示滑动中刷新组
        case 2:
            
            // State 2: the first visible row is the top row on screen, and its bottom edge pushes
            // the header up. This local headerHeight is the header's current height, not the
            // field.
            int headerBottom = getChildAt(0).getBottom();
            int headerHeight = headerView.getHeight();
            int y;
            int alpha;

            // 计算并变换y轴位置和透明度
            if (headerBottom < headerHeight) {
                // Example: a header 100 px tall with the row bottom at 40 gives y = -60 and alpha
                // 255 * 40 / 100 = 102, so the header slides up 60 px and fades to about 40
                // percent.
                y = (headerBottom - headerHeight);
                alpha = 255 * (headerHeight + y) / headerHeight;
            } else {
                y = 0;
                alpha = 255;
            }

            headerAdapter.configureHeader(headerView, group, position, alpha);
            // The header is laid out again only when its top edge moved, and the bottom uses the
            // measured height from the field.
            if (headerView.getTop() != y) {
                headerView.layout(0, y, headerWidth, this.headerHeight + y);
            }

            headerVisible = true;
            break;
        }
    }
    
    /**
     * The positions passed are those of the first visible row, which the pinned header stands for;
     * the adapter's return value is not used.
     */
    private void dispatchHeaderClick(View v, int index){
        long p = getExpandableListPosition(getFirstVisiblePosition());
        int groupPosition = ExpandableListView.getPackedPositionGroup(p);
        int childPosition = ExpandableListView.getPackedPositionChild(p);
        if (headerAdapter != null) {
            if(headerAdapter.onHeaderClick(v, index, groupPosition, childPosition)) {
            }
        }
    }

    /**
     * 通过position，判断position是否一个固定项（是否顶项、底项）
     * 
     * @param position
     * @return boolean 判断position是否一个固定项（是否顶项、底项）
     */
    private boolean isFixedPosition(int position) {
        // Header and footer views of the list count as fixed: with 12 rows, one header and one
        // footer, positions 0 and 11 are fixed.
        int count = getCount();
        int footerCount = getFooterViewsCount();
        int headerCount = getHeaderViewsCount();

        return (position < headerCount) || (position >= count - footerCount);
    }

    /**
     * 设置头部View
     * 
     * @param header
     *            头部的view
     */
    private void setHeaderView(View header) {
        this.headerView = header;

        if (headerView != null) {
            // The header takes the full width and its wrapped height; the requestLayout below lets
            // onMeasure size the new header.
            this.headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));

            setFadingEdgeLength(0);
        }

        requestLayout();
    }

    /**
     * @see android.widget.ExpandableListView.dispatchDraw
     */
    protected void dispatchDraw(Canvas canvas) {
        // The header is drawn after the rows so it covers them.
        super.dispatchDraw(canvas);

        if (headerVisible) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    /**
     * @see android.widget.ExpandableListView.dispatchTouchEvent
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // This is worked out on every press, before the switch, so a later release knows
            // whether the press began on the header.
            headerPressed = headerVisible && ev.getX() <= headerWidth && ev.getY() <= headerHeight;
        }
        // 如果头部可见,处理触摸事件
        if (headerVisible) {
            switch (ev.getAction()) {

            // 按下
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // A press inside the header is consumed, so the rows under it do not react.
                if(downX <= headerWidth && downY <= headerHeight) {
                    return true;
                }
                
                break;
                
            // 抬起
            case MotionEvent.ACTION_UP:
                if (!headerPressed) {
                    break;
                }
                float upX = ev.getX();
                float upY = ev.getY();
                float dx = Math.abs(upX - downX);
                float dy = Math.abs(upY - downY);
                // lim is a fifth of the header width, which gives five columns. With width 500,
                // lim is 100, so a release at x 230 falls in the third column and sends index 3. A
                // release counts only if it moved at most lim horizontally and at most the header
                // height vertically.
                float lim = (float) (headerWidth*0.2);
                
                // 处理左边点击事件
                if(upX <= lim && upY <= headerHeight && dx <= lim && dy <= headerHeight) {
                    if(headerView != null) {
                        dispatchHeaderClick(headerView, 1);
                    }
                    
                    return true;
                } else if(upX <= 2*lim && upY <= headerHeight && dx <= lim && dy <= headerHeight && upX > lim) {
                    if(headerView != null) {
                        dispatchHeaderClick(headerView, 2);
                    }
                    
                    return true;
                } else if(upX <= 3*lim && upY <= headerHeight && dx <= lim && dy <= headerHeight && upX > 2*lim) {
                    if(headerView != null) {
                        dispatchHeaderClick(headerView, 3);
                    }
                    
                    return true;
                } else if(upX <= 4*lim && upY <= headerHeight && dx <= lim && dy <= headerHeight && upX > 3*lim) {
                    if(headerView != null) {
                        dispatchHeaderClick(headerView, 4);
                    }
                    
                    return true;
                } else if(upX <= headerWidth && upY <= headerHeight && dx <= lim && dy <= headerHeight && upX > 4*lim) {
                    if(headerView != null) {
                        dispatchHeaderClick(headerView, 5);
                    }
                    
                    return true;
                }
                
                break;
            }
        }
        
        // Exceptions from the list's own handling are logged, and the event is then reported as
        // handled.
        boolean b = true;
        try {
            b = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return b;
    }

    /**
     * @see android.widget.ExpandableListView.getExpandableListPosition
     */
    @Override
    public long getExpandableListPosition(int flatListPosition) {
        // Below API 8, the flat position is reduced by the number of header views before the base
        // lookup.
        return super.getExpandableListPosition(Build.VERSION.SDK_INT < 8 ? flatListPosition - getHeaderViewsCount()
                : flatListPosition);
    }

    /**
     * @see android.widget.ExpandableListView.onGroupClick
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Without a header adapter, a click collapses an open group, or expands a closed one and
        // selects it.
        if(headerAdapter == null) {
            if (isGroupExpanded(groupPosition)) {
                parent.collapseGroup(groupPosition);
            } else {
                parent.expandGroup(groupPosition);
                parent.setSelectedGroup(groupPosition);
            }
        } else {

            // 判断是否为可点击项，否则刷新列表。
            if(!headerAdapter.interceptGroupClick(groupPosition)) {
                // Groups the adapter intercepts stay as they are; all other groups toggle as
                // above.
                if (isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition);
                    parent.setSelectedGroup(groupPosition);
                }
            }
        }
        // Returning true stops the default group handling from toggling the group a second time.
        return true;
    }

    /**
     * @see android.widget.ExpandableListView.onLayout
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // While the first visible row is a list header or footer, the pinned header is hidden;
        // otherwise its state and placement follow that row.
        if (headerAdapter != null) {
            int position = this.getFirstVisiblePosition();
            if (isFixedPosition(position)) {
                headerVisible = false;
                return;
            }

            long p = getExpandableListPosition(position);
            int groupPosition = ExpandableListView.getPackedPositionGroup(p);
            int childPosition = ExpandableListView.getPackedPositionChild(p);
            int state = headerAdapter.getHeaderState(groupPosition, childPosition);

            if (headerView != null && headerAdapter != null && state != headerGroup) {
                headerGroup = state;
            }
            updateHeader(groupPosition, childPosition);
        }
    }

    /**
     * @see android.widget.ExpandableListView.onMeasure
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The specs are saved so updateHeader can measure a reconfigured header later, and the
        // header is measured on every pass so touches use a fresh size.
        this.widthSpec = widthMeasureSpec;
        this.heightSpec = heightMeasureSpec;

        if(headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    /**
     * @see android.widget.ExpandableListView.onScroll
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list leaves the header as it was.
        if (totalItemCount > 0) {
            if (isFixedPosition(firstVisibleItem)) {
                headerVisible = false;
            } else {
                long p = getExpandableListPosition(firstVisibleItem);
                int groupPosition = ExpandableListView.getPackedPositionGroup(p);
                int childPosition = ExpandableListView.getPackedPositionChild(p);
                updateHeader(groupPosition, childPosition);
            }
        }
    }

    /**
     * @see android.widget.ExpandableListView.onScrollStateChanged
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * @see android.widget.ExpandableListView.setAdapter
     */
    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // Only a QQHeaderAdapter gets a pinned header, created from the adapter
        // each time it is set.
        super.setAdapter(adapter);
        // onReset runs after the base adapter is set, so subclasses reset against the new data.
        onReset();
        if( adapter instanceof QQHeaderAdapter) {
            this.headerAdapter = (QQHeaderAdapter) adapter;
            if(headerAdapter != null) {
                // A new header view is created each time such an adapter is set.
                setHeaderView(headerAdapter.createHeaderView(this));
            }
        }
    }

    /**
     * Called when new data is set, after the list has taken it; subclasses reset their own state.
     */
    protected void onReset() {
        headerGroup = -1;
        headerVisible = false;
    }

    /**
     * What an adapter of this list tells about its pinned group header: whether and how it shows
     * for a row (0 hidden, 1 shown in place, 2 pushed up by the next group), how it looks, taps on
     * it (index is the tapped fifth, 1 to 5) and groups whose clicks it keeps from the list.
     */
    public interface QQHeaderAdapter {
        int getHeaderState(int groupPosition, int childPosition);

        /**
         * alpha runs from 0 to 255, and state 1 always passes 255.
         */
        void configureHeader(View header, int groupPosition, int childPosition, int alpha);

        /**
         * This list ignores the return value.
         */
        boolean onHeaderClick(View header, int index, int groupPosition, int childPosition);

        boolean interceptGroupClick(int groupPosition);

        /**
         * Called once per setAdapter, with this list as the argument.
         */
        View createHeaderView(LiveQQListView listView);
    }
}
