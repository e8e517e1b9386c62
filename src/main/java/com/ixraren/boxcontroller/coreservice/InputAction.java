/*
 * Holds an action id, which defaults to 0, and a label, which defaults to null.
 */
package com.ixraren.boxcontroller.coreservice;

public class InputAction {
	
	public int actionId=0;
	public String actionLabel = null;
}
