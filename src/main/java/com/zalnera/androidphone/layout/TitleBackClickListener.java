/*
 * Click listener for TitleBar's back button that finishes the context, if that context is an
 * Activity.
 */
package com.zalnera.androidphone.layout;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * TitleBar's back button: finishes the activity that holds the bar.
 */
class TitleBackClickListener implements View.OnClickListener {
    final Context context;

    TitleBackClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // A context that is not itself an Activity, such as a wrapper, makes the tap do nothing.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
