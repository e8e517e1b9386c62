/*
 * Declares the single extra key under which openers pass the page to show, and nothing else.
 */
package com.zalnera.androidphone.ui.category;

import com.zalnera.android.util.BaseActivity;

/**
 * A screen that the tree only opens (ActivityRouter): registered, with nothing of its own but the
 * key of the page it is opened with.
 */
public class ChannelRecommendActivity extends BaseActivity {
    public static final String EXTRA_INFO = "extra_info";
}
