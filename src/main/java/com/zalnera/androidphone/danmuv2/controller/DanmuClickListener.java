/*
 * Callback with one method that receives a clicked DanmuItem.
 */
package com.zalnera.androidphone.danmuv2.controller;

import com.zalnera.androidphone.danmuv2.item.DanmuItem;

public interface DanmuClickListener {
    void onDanmuClick(DanmuItem item);
}
