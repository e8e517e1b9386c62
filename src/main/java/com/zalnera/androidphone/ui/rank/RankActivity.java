package com.zalnera.androidphone.ui.rank;

import android.app.Activity;

/** A screen that links open; a plain one. */
public class RankActivity extends Activity {
}
