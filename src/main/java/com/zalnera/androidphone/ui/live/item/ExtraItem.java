package com.zalnera.androidphone.ui.live.item;

/** A slot past the six fixed ones, which keeps the replay entry out; the live detail adds none. */
public class ExtraItem extends StationItem {
}
