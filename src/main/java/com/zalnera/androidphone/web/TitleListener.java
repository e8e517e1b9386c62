/*
 * Lets the host follow the title of each page the web view loads.
 */
package com.zalnera.androidphone.web;

/** Hears the title of the page the web view shows. */
public interface TitleListener {
	void onReceivedTitle(String title);
}
