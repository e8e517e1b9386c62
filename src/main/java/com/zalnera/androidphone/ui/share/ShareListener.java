package com.zalnera.androidphone.ui.share;

/** The name the ad pages give the share callback. */
public interface ShareListener extends ShareCallback {
}
