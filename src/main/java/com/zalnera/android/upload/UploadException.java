/*
 * Checked exception that reports an upload failure through its message text alone.
 */
package com.zalnera.android.upload;

@SuppressWarnings("serial")
public class UploadException extends Exception {

	public UploadException(String message) {
		super(message);
	}

}
