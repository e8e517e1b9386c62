/*
 * Abstract receiver of one check's rules; UpdateCheckTask calls it on the UI thread.
 */
package com.zalnera.androidphone.update;

import java.util.ArrayList;

/** Hears the update server's rules (null when it could not be asked). */
public abstract class UpdateCallback {
	public abstract void onResult(ArrayList<UpdateInfo> values);
}
