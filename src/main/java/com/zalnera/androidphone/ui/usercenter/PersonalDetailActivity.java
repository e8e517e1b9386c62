package com.zalnera.androidphone.ui.usercenter;

import com.zalnera.android.util.BaseActivity;

/** The user's profile page (opened from the user centre's links and after the profile is edited). */
public class PersonalDetailActivity extends BaseActivity {
}
