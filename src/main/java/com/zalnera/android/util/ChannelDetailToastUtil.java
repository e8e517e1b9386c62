/*
 * Builds toasts whose view is white, padded text over a player background drawable, optionally
 * centred on screen. The static method builds and shows a fresh toast on every call. The instance
 * methods build one toast, cache it in a field, and let show() display that cached toast again
 * later.
 */
package com.zalnera.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnera.android.resource.PlayerResourceIds;

public class ChannelDetailToastUtil {

	private Toast toast;

	public static final int  LENGTH_SHORT = 0;
	public static final int  LENGTH_LONG = 1;

	public static Toast showCustomToast(Context context, String message, int showTime,boolean isCeterfull) {
		Toast toast = new Toast(context);

		LinearLayout layout = new LinearLayout(context);

		TextView tv = new TextView(context);
		tv.setTextColor(Color.WHITE);
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Converts 14 density-independent pixels to pixels; at a density of 2.0 this gives 28 px
		// on every side.
		int padding = (int)(14 * metrics.density);
		tv.setPadding(padding, padding, padding, padding);
		tv.setText(message);
		tv.setGravity(Gravity.TOP
		| Gravity.LEFT);
		tv.setBackgroundResource(PlayerResourceIds.player_popbg2);

		layout.addView(tv);
		toast.setView(layout);
		// The value is passed straight to Toast, whose own short and long constants are also 0 and
		// 1.
		toast.setDuration(showTime);

		// Without centring, the toast keeps the platform's default position.
		if(isCeterfull){
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
		return toast;
	}

	public Toast createCustomToast(Context context, String message,int showTime, boolean isCeterfull) {
		// Only the first call builds the toast. Later calls ignore their message, duration and
		// centring arguments and return the cached toast.
		if (toast == null ) {
            toast = new Toast(context);

            LinearLayout layout = new LinearLayout(context);

            TextView tv = new TextView(context);
            tv.setTextColor(Color.WHITE);
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            int padding = (int)(14 * metrics.density);
            tv.setPadding(padding, padding, padding, padding);
            tv.setText(message);
            tv.setGravity(Gravity.TOP
                    | Gravity.LEFT);
            tv.setBackgroundResource(PlayerResourceIds.player_popbg2);

            layout.addView(tv);
            toast.setView(layout);
            toast.setDuration(showTime);
            if(isCeterfull){
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
        }
		return toast;
	}

	public void show(){
		// Does nothing until createCustomToast has been called.
		if(toast != null){
			toast.show();
		}
	}
}
