package com.zalnera.androidphone.ui.usercenter.ticket;

import com.zalnera.android.util.BaseActivity;

/** The user's movie tickets (opened from the user centre's links). */
public class MovieTicketActivity extends BaseActivity {
}
