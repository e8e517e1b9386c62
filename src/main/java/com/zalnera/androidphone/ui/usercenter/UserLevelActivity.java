package com.zalnera.androidphone.ui.usercenter;

import com.zalnera.android.util.BaseActivity;

/** The user's level page (opened from the user centre's links). */
public class UserLevelActivity extends BaseActivity {
}
