/*
 * A plain enum of three constants with no fields or methods.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

/** What the cover layer over the player shows: the title, the support battle, or the pay layer. */
public enum MaskStyle {
    TITLE,
    VOTE,
    PAY
}
