package com.zalnera.androidphone.ui.live;

import com.zalnera.android.util.BaseActivity;

/** A screen that the tree only opens (ActivityRouter's game page): registered, with nothing of its own. */
public class GameLiveActivity extends BaseActivity {
}
