package com.ixraren.boxcontroller.control;

/**
 * Receives touch pad actions: 0 on touch down, otherwise a swipe direction code.
 */
public interface ActionDoListener {
	/**
	 * Message is 0 on touch down, or a direction code on release.
	 */
	public void onAction(int message);

}
