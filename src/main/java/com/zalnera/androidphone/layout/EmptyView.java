/*
 * Inflates the download_empty layout into itself and keeps four of its children for the setters to
 * fill. These are an icon, a main line, an optional second line, and a button with its click
 * listener.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * What a list shows when it has nothing: an image, a tip, a second tip and an optional button.
 */
public class EmptyView extends LinearLayout {

    private final ImageView imageView;
    private final TextView tipsView;
    private final TextView subTipsView;
    private final TextView button;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's views, so the findViewById calls
        // below can find them. If an id is missing from that layout, its field is null.
        LayoutInflater.from(context).inflate(R.layout.download_empty, this);
        imageView = (ImageView) findViewById(R.id.download_empty_icon);
        tipsView = (TextView) findViewById(R.id.download_empty_tv);
        subTipsView = (TextView) findViewById(R.id.download_empty_sub_tv);
        button = (TextView) findViewById(R.id.download_empty_bt);
    }

    public void setImageRes(int resId) {
        imageView.setImageResource(resId);
    }

    public void setEmptyTips(String tips, String subTips) {
        tipsView.setText(tips);
        subTipsView.setText(subTips);
        // The second line collapses when subTips is null or empty, so a one-line message takes no
        // extra space. The main line stays visible even when it is empty.
        subTipsView.setVisibility(TextUtils.isEmpty(subTips) ? View.GONE : View.VISIBLE);
    }

    /**
     * The caller picks the visibility (View.VISIBLE, INVISIBLE or GONE). The text is set in every
     * case.
     */
    public void setButton(String text, int visibility) {
        button.setText(text);
        button.setVisibility(visibility);
    }

    public void setBtOnClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
