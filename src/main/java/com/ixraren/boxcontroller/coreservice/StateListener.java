/*
 * Callbacks for a reset and for a boolean state change.
 */
package com.ixraren.boxcontroller.coreservice;

public abstract interface StateListener {
	public abstract void onReset();

	public abstract void onStateChanged(boolean paramBoolean);
}
