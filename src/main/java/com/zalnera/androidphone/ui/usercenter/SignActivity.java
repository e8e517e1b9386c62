package com.zalnera.androidphone.ui.usercenter;

import com.zalnera.android.util.BaseActivity;

/** The daily sign-in page (opened from the user centre's links). */
public class SignActivity extends BaseActivity {
}
