package com.zalnera.androidphone.ui.usercenter.my_privilege;

import com.zalnera.android.util.BaseActivity;

/** The user's VIP privileges (opened from the user centre's links). */
public class MyPrivilegeActivity extends BaseActivity {
}
