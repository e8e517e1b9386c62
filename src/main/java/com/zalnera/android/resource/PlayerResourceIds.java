/*
 * Copies one drawable id from the app's R class into a constant that library code can refer to.
 */
package com.zalnera.android.resource;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The app's resources that the library classes draw with.
 */
public class PlayerResourceIds {
    public static final int player_popbg2 = R.drawable.player_popbg2;
}
