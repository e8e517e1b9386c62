/*
 * Callback that hands a ready DanmuRenderer to whatever will draw danmus on it.
 */
package com.zalnera.androidphone.danmuv2.controller;

import com.zalnera.androidphone.danmuv2.DanmuRenderer;

public interface DanmuSurfaceListener {
    void onSurfaceAvailable(DanmuRenderer renderer);
}
