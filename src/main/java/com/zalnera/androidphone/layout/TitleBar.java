/*
 * Inflates title_bar_layout into itself, wires the back button to TitleBackClickListener, and
 * takes its starting title from the tag's android:text. The setters then change the title or hide
 * the back button.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * A screen's title row: back button (title_bar_back, which finishes the activity unless a screen
 * sets its own listener) and the title text (the layout's android:text, or set later).
 */
public class TitleBar extends LinearLayout {

    private final TextView titleView;
    private final View backView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_bar_layout, this);
        titleView = (TextView) findViewById(R.id.title_bar_title);
        backView = findViewById(R.id.title_bar_back);
        // The listener gets the view's context, which is usually the hosting activity.
        backView.setOnClickListener(new TitleBackClickListener(context));
        // Reads android:text from the tag's attributes. When it is not set, getText returns null
        // and the title starts empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
        titleView.setText(a.getText(0));
        // The TypedArray is a shared resource and has to be recycled once it has been read.
        a.recycle();
    }

    public void setText(CharSequence text) {
        titleView.setText(text);
    }

    public void setText(int resId) {
        titleView.setText(resId);
    }

    public void setBackViewVisibility(int visibility) {
        backView.setVisibility(visibility);
    }
}
