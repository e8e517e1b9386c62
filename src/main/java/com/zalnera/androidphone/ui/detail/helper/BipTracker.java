/*
 * Forwards a control name to BipManager.onEvent as a tk-type event with no extra data; being
 * static, it needs no instance.
 */
package com.zalnera.androidphone.ui.detail.helper;

import android.content.Context;

import com.zalnera.android.data.model.bip.BipManager;

/**
 * Records a tap on a named control in the behaviour statistics.
 */
public class BipTracker {

    public static void track(Context context, String name) {
        BipManager.onEvent(context, name, BipManager.EventType.tk, null);
    }
}
