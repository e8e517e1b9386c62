package com.ixraren.boxcontroller.control;

/**
 * interface apply for motionevent click
 */
public interface ActionClickListener {
	/**
	 * Called for a short tap on the touch pad.
	 */
	public void onClick();
}
