package com.zalnera.androidphone.ui.singtoknown.detail;

import android.app.Activity;

/**
 * The detail screen of a singing-contest video that the favourites open (extras "vid" and
 * "view_from"); the tree only opens it.
 */
public class SensationDetailActivity extends Activity {
}
