/*
 * Adds nothing to DanmuItem: isFixed stays false, so the drawer moves it left.
 */
package com.zalnera.androidphone.danmuv2.item;

import com.zalnera.androidphone.danmu.data.DanmuParams;

/**
 * A bullet comment that crosses the screen from right to left.
 */
class DanmuRollItem extends DanmuItem {
    DanmuRollItem(DanmuParams params) {
        super(params);
    }
}
