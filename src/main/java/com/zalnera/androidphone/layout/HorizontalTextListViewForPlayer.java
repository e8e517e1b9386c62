/*
 * Shows a horizontally scrolling row of text items, with left and right arrows that hint where
 * more items lie. On each press and release, a touch listener on the scroll view compares the
 * scroll offset with the cached content width and shows or hides the arrows to match. fillItems
 * builds the row from strings and gives each text view a listener carrying its index, and
 * setSelection marks one item selected at a time. Layout type 1 uses a navigation layout without
 * the scroll view and arrows, so the arrow logic runs only with the default layout.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

public class HorizontalTextListViewForPlayer extends LinearLayout {
    LinearLayout listLayout;
    private View selectedView;
    private Context context;
    OnItemClickListener onItemClickListener;
    private LayoutInflater inflater;
    
    private ImageView bgImage;
    
    HorizontalScrollView scrollView;
    ImageView rightArrow;
    ImageView leftArrow;
    
    /**
     * Total width of the scroll view's children; it stays 0 until calcScrollWidth first computes
     * it.
     */
    int scrollWidth;

    public HorizontalTextListViewForPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    /**
     * 计算滚动内容宽度
     */
    final void calcScrollWidth(){
        // 计算滚动内容宽度
        if ( scrollWidth <= 0 ) {
            // The sum is taken only while scrollWidth is 0 or less; once it is positive, the value
            // is kept for all later touches.
            final int count = scrollView.getChildCount();
            for ( int i = 0; i < count; ++i ) {
                final View childView = scrollView.getChildAt(i);
                scrollWidth += childView.getWidth();
            }
        }
    }
    
    /**
     * Returning false leaves the touch to the scroll view, so scrolling works as usual while the
     * arrows are updated.
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            calcScrollWidth();
            // 计算滚动条宽度
            final int scrollBound = scrollWidth - v.getWidth();
            // scrollBound is the largest scroll offset: content 900 px wide in a 300 px view gives
            // 600. On release, offset 0 hides the left arrow, 600 or more hides the right one, and
            // anything in between shows both.
            if ( event.getAction() == MotionEvent.ACTION_UP ) {
                final int scrollX = scrollView.getScrollX();
                if ( scrollX == 0 ) {
                    leftArrow.setVisibility(View.GONE);
                    rightArrow.setVisibility(View.VISIBLE);
                }
                else if ( scrollX >= scrollBound ) {
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.GONE);
                }
                else {
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.VISIBLE);
                }
            }
            else if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
                // On press only the start position is handled, which hides the left arrow.
                final int scrollX = scrollView.getScrollX();
                if ( scrollX == 0 ) {
                    leftArrow.setVisibility(View.GONE);
                    rightArrow.setVisibility(View.VISIBLE);
                }
            }
            return false;
        }
    };
    
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.type_horizontal);
        int type = ta.getInt(0, -1);
        ta.recycle();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only the default layout assigns the scroll view and arrows and attaches the touch
        // listener, so the listener never runs while they are unset.
        if (type == 1) {
            inflater.inflate(R.layout.search_result_type_nav, this);
        } else {
            inflater.inflate(R.layout.horizontal_text_listview_player, this);
            
            scrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scroll_view);
            scrollView.setOnTouchListener(touchListener);
            rightArrow = (ImageView) findViewById(R.id.horizontal_right_arrow);
            leftArrow = (ImageView) findViewById(R.id.horizontal_left_arrow);
        }
        
        listLayout = (LinearLayout) findViewById(R.id.horizontal_list);
        selectedView = null;
    }
    
    public void fillItems(ArrayList<String> arrayList,int itemBackground,int itemTextColor) {
        listLayout.removeAllViews();
        selectedView = null;
        int i = 0;
        for (String text : arrayList) {
            // The item is inflated with no parent, so it gets explicit params when added: it wraps
            // its width and fills the row's height.
            View itemLayout = inflater.inflate(R.layout.horizontal_text_item, null);
            // Text, colours, background and the click listener go to the inner text view, while
            // the row holds the whole item layout.
            TextView item = (TextView)itemLayout.findViewById(R.id.horizontal_text_item_text);
            item.setText(text);
            if (itemTextColor != -1) {
                item.setTextColor(context.getResources().getColorStateList(itemTextColor));
            }
            if (itemBackground != -1) {
                item.setBackgroundResource(itemBackground);
            }
            listLayout.addView(itemLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            item.setOnClickListener(new PlayerItemClickListener(this, i));
            AppHelper.refreshParentView(item);
            i++;
        }
    }
    
    public void setBg(int resId) {
        if (bgImage != null) {
            bgImage.setBackgroundResource(resId);
        }
    }
    
    public void setList(ArrayList<String> arrayList) {
        fillItems(arrayList, -1, -1);
    }
    
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
    
    /**
     * Selection is set on the row's children, which are the item layouts rather than the inner
     * text views.
     */
    public void setSelection(int i) {
        if (selectedView != null) selectedView.setSelected(false);
        selectedView = listLayout.getChildAt(i);
        selectedView.setSelected(true);
    }

    public interface OnItemClickListener {
        boolean onItemClick(int position);
    }
}
