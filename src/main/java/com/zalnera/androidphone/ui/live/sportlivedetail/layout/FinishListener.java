/*
 * One-method callback whose onFinished signals that a timed operation has completed.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

public interface FinishListener {
	
	public void onFinished();
}
