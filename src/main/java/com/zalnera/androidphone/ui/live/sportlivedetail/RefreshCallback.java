/*
 * Single-method callback through which a view asks its host to reload data.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail;

public interface RefreshCallback {
	public void refresh();
}
