/*
 * Holds only the two extra keys used by the intents that open it, and adds nothing to
 * BaseActivity's behaviour.
 */
package com.zalnera.androidphone.ui.live;

import com.zalnera.android.util.BaseActivity;

/**
 * A screen that the tree only opens (ActivityRouter's quick live pages): registered, with nothing
 * of its own but the keys of the extras it is opened with.
 */
public class TVListActivity extends BaseActivity {
    public static final String KEY_LOCATION = "extra_key_channel_location";
    public static final String KEY_POSITION = "extra_key_channel_position";
}
