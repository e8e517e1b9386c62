package com.zalnera.androidphone.ui.category;

import com.zalnera.android.util.BaseActivity;

/** A screen that the tree only opens (ActivityRouter): registered, with nothing of its own. */
public class CmsCateActivity extends BaseActivity {
}
