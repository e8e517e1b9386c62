package com.zalnera.androidphone.ui.usercenter.ticket;

import com.zalnera.android.util.BaseActivity;

/** The user's movie tickets of one status ("extra_ticket_staus": 0 expired, 1 used, 2 usable). */
public class MovieTicketListActivity extends BaseActivity {
}
