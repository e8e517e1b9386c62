/*
 * Callback for month navigation, told which card was tapped and in which direction.
 */
package com.zalnera.androidphone.ui.widget.calendar;

/** Hears the card's previous (next false) and next month buttons. */
public interface OnNavItemClickListener {
	void onNavItemClick(CalendarCard card, boolean next);
}
