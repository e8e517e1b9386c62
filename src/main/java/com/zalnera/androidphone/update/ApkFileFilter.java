/*
 * Accepts regular files whose name ends in .apk, matched without regard to case.
 */
package com.zalnera.androidphone.update;

import java.io.File;
import java.io.FileFilter;

/** The update's APK files. */
class ApkFileFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		return file.isFile() && file.getName().toLowerCase().endsWith(".apk");
	}
}
