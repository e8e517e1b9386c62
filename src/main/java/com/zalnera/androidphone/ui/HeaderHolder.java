/*
 * Has a single method, called when the tips bar is tapped.
 */
package com.zalnera.androidphone.ui;

/**
 * What an edit list's tips bar leads to when tapped (the favourites' one opens the login).
 */
interface HeaderHolder {
    void onTipsClick();
}
