/*
 * Declares only the extra keys under which openers pass the channel list's location, type,
 * position and picture type.
 */
package com.zalnera.androidphone.ui.category;

import com.zalnera.android.util.BaseActivity;

/**
 * A screen that the tree only opens (ActivityRouter): registered, with nothing of its own but the
 * keys of the extras it is opened with.
 */
public class ChannelListQuickActivity extends BaseActivity {
    /**
     * Openers and the screen must use these same strings.
     */
    public static final String KEY_LOCATION = "extra_key_channel_location";
    public static final String KEY_TYPE = "extra_key_channel_type";
    public static final String KEY_POSITION = "extra_key_channel_position";
    public static final String KEY_PICTURE_TYPE = "extra_key_picture_type";
}
