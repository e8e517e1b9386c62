/*
 * Callback for styling each calendar cell with the day it shows.
 */
package com.zalnera.androidphone.ui.widget.calendar;

/** Styles a cell as it is filled with its day (marks, colours). */
public interface OnItemRenderListener {
	void onRender(CalendarCell cell, CalendarDay day);
}
