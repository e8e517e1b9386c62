package com.zalnera.androidphone.ui.search;

import android.app.Activity;

/** A screen that links open; a plain one. */
public class SearchResultActivity extends Activity {
}
