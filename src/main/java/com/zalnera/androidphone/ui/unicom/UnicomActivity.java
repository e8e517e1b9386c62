package com.zalnera.androidphone.ui.unicom;

import com.zalnera.android.util.BaseActivity;

/** The Unicom free-data page (opened from the player, guess-you-like and the user centre's links). */
public class UnicomActivity extends BaseActivity {
}
