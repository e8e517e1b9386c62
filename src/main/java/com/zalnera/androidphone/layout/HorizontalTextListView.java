/*
 * Shows a title and a row of text items, inflated from one of three layouts chosen by an XML
 * attribute. fillItems rebuilds the row from a list of strings and gives each item a click
 * listener built with its index. setSelection keeps at most one item marked selected, and
 * setChangPos shows an extra icon on a given item.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

public class HorizontalTextListView extends LinearLayout {
    private LinearLayout listLayout;
    private TextView titleView;
    /**
     * The item currently marked selected, or null; it is cleared whenever the row is rebuilt.
     */
    private View selectedView;
    private Context context;
    OnItemClickListener onItemClickListener;
    private LayoutInflater inflater;
    
    private ImageView bgImage;

    public HorizontalTextListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Index 0 of the styleable holds the layout type. It is -1 when the attribute is absent,
        // which picks the default layout, and the TypedArray is recycled right after the read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.type_horizontal);
        int type = ta.getInt(0, -1);
        ta.recycle();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (type == 1) {
            inflater.inflate(R.layout.search_result_type_nav, this);
        } else if (type == 4) {
            inflater.inflate(R.layout.horizontal_sport_text_listview, this);
        } else {
            inflater.inflate(R.layout.horizontal_text_listview, this);
        }
        // These ids are looked up in whichever layout was inflated; setBg checks the background
        // image for null, so a layout without that view is tolerated.
        titleView = (TextView) findViewById(R.id.horizontal_title);
        listLayout = (LinearLayout) findViewById(R.id.horizontal_list);
        selectedView = null;
        
        bgImage = (ImageView) findViewById(R.id.horizontal_bg);
    }
    
    /**
     * Passing -1 for either resource id leaves the inflated default. Item i gets a listener built
     * with i, so listener indexes follow the order of arrayList.
     */
    public void fillItems(ArrayList<String> arrayList,int itemBackground,int itemTextColor) {
        listLayout.removeAllViews();
        selectedView = null;
        int i = 0;
        for (String text : arrayList) {
            // Inflating against this view with attachToRoot false gives the item layout params
            // without attaching it; the item is then added to the inner row.
            TextView item = (TextView)inflater.inflate(R.layout.horizontal_text_item, this, false);
            item.setText(text);
            if (itemTextColor != -1) {
                item.setTextColor(context.getResources().getColorStateList(itemTextColor));
            }
            if (itemBackground != -1) {
                item.setBackgroundResource(itemBackground);
            }
            listLayout.addView(item);
            item.setOnClickListener(new HorizontalTextItemClickListener(this, i));
            AppHelper.refreshParentView(item);
            i++;
        }
    }
    
    public void setBg(int resId) {
        if (bgImage != null) {
            bgImage.setBackgroundResource(resId);
        }
    }
    
    /**
     * Indexes outside the row, and items without the icon view, are ignored.
     */
    public void setChangPos(int i) {
        if (i >= 0 && i < listLayout.getChildCount()) {
            ImageView icon = (ImageView) listLayout.getChildAt(i).findViewById(R.id.nav_chang_icon);
            if (icon != null) {
                icon.setVisibility(View.VISIBLE);
            }
        }
    }
    
    public void setList(ArrayList<String> arrayList) {
        fillItems(arrayList, -1, -1);
    }
    
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
    
    /**
     * The old selection is cleared before the new child is marked, so only one item shows as
     * selected.
     */
    public void setSelection(int i) {
        if (selectedView != null) selectedView.setSelected(false);
        selectedView = listLayout.getChildAt(i);
        selectedView.setSelected(true);
    }

    /**
     * Registered through setOnItemClickListener. position is an item index; true marks the
     * tapped item as the selected one.
     */
    public interface OnItemClickListener {
        boolean onItemClick(int position);
    }
}
