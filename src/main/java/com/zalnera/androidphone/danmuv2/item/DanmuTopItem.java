/*
 * Only isFixed differs, which makes the drawer centre the item on a line and remove it after
 * DanmuConfig.fixedDuration.
 */
package com.zalnera.androidphone.danmuv2.item;

import com.zalnera.androidphone.danmu.data.DanmuParams;

/**
 * A bullet comment that stays still, centred near the top, for a while.
 */
class DanmuTopItem extends DanmuItem {
    DanmuTopItem(DanmuParams params) {
        super(params);
    }

    @Override
    public boolean isFixed() {
        return true;
    }
}
