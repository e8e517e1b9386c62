package com.zalnera.androidphone.layout;

import android.view.View;

/**
 * Each view is requested once per position on every setAdapter, and none are reused.
 */
public abstract class HorizontalTextListView2$HorizontalAdapter {
    public abstract int getCount();
    public abstract View getView(int position);
}
