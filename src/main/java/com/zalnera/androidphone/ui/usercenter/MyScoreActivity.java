package com.zalnera.androidphone.ui.usercenter;

import com.zalnera.android.util.BaseActivity;

/** The user's points and point record (opened from the user centre's links). */
public class MyScoreActivity extends BaseActivity {
}
