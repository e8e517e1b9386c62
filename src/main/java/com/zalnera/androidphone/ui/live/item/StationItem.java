package com.zalnera.androidphone.ui.live.item;

/**
 * A slot of the live detail's list. A bare StationItem holds a slot that shows nothing; the
 * subclasses are the rows that show something.
 */
public class StationItem {
}
