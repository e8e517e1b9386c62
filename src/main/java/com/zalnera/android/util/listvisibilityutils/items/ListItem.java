/*
 * Lets a list item be switched on for a given row view and position, and switched off again.
 */
package com.zalnera.android.util.listvisibilityutils.items;

import android.view.View;

/**
 * An item of a list in which one item at a time is the active one (the one that plays).
 */
public interface ListItem {

    void setActive(View newActiveView, int newActiveViewPosition);

    void deactivate(View currentView, int position);
}
