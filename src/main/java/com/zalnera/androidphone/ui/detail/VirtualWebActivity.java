package com.zalnera.androidphone.ui.detail;

import android.app.Activity;

/**
 * The web player of a virtual channel's site, which the detail page opens by its class name
 * (extras "extra_type", "view_from", "videoPlayer_ChannelInfo", "virtual"); the tree only opens it.
 */
public class VirtualWebActivity extends Activity {
}
