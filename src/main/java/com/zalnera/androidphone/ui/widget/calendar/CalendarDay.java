/*
 * Holds one calendar cell's day number, plus two chainable setters for whether the day lies in the
 * month shown and for its date. These default to false and null until set.
 */
package com.zalnera.androidphone.ui.widget.calendar;

import java.util.Calendar;

/** One cell's day: its number, whether it is of the month shown, and its date when it is. */
public class CalendarDay {
	/**
	 * Boxed, yet never null, because the constructor takes an int.
	 */
	private final Integer value;
	private boolean inMonth;
	private Calendar calendar;

	public CalendarDay(int value) {
		this.value = value;
	}

	public Integer getValue() {
		return value;
	}

	public boolean isInMonth() {
		return inMonth;
	}

	public CalendarDay setInMonth(boolean inMonth) {
		this.inMonth = inMonth;
		return this;
	}

	/** The date, for days of the month shown; null for the others. */
	public Calendar getCalendar() {
		return calendar;
	}

	public CalendarDay setCalendar(Calendar calendar) {
		this.calendar = calendar;
		return this;
	}
}
