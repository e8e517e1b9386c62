/*
 * Image view that is made clickable and given a TitleBackClickListener built from its context.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A back arrow that finishes its activity when tapped.
 */
public class BackButton extends ImageView {

    public BackButton(Context context) {
        // Chains to the two-argument constructor, so both ways of creating the button set up the
        // click handling.
        this(context, null);
    }

    public BackButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new TitleBackClickListener(context));
    }
}
