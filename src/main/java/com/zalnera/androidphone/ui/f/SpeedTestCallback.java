/*
 * Gets false and null when a test is skipped, or true and the written log file.
 */
package com.zalnera.androidphone.ui.f;

import java.io.File;

public interface SpeedTestCallback {
	public void onResult(boolean success, File testFile);
}
