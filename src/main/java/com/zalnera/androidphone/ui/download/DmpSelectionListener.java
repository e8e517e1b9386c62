/*
 * The way an editable download list reports its selection to its host.
 */
package com.zalnera.androidphone.ui.download;

/** Told how many rows of an editable list are picked, and when the list becomes empty. */
public interface DmpSelectionListener {

	/**
	 * count is the number of picked rows; isAllSelected switches the select-all label.
	 */
	void onSelectionChanged(int count, boolean isAllSelected);

	void onEmpty();
}
