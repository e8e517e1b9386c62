/*
 * Declares the extra keys under which callers put the message kind and the page title.
 */
package com.zalnera.androidphone.ui.usercenter;

import com.zalnera.android.util.BaseActivity;

/**
 * The user's messages (opened from the user centre's links), of the kind KEY_TYPE names, under
 * the title KEY_TITLE.
 */
public class MessageActivity extends BaseActivity {
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_TITLE = "key_title";
}
