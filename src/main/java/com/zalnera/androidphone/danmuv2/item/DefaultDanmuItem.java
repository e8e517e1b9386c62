/*
 * A rolling item constructed with no params at all.
 */
package com.zalnera.androidphone.danmuv2.item;

/**
 * A rolling bullet comment with no text yet, white at the normal size, shown at once.
 */
class DefaultDanmuItem extends DanmuRollItem {
    DefaultDanmuItem() {
        super(null);
    }
}
