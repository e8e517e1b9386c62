/*
 * Creates the command handler, or returns null for a null context so ComiSDK.init can report
 * ERROR.
 */
package com.fentera.sdk.openapi;

import android.content.Context;

public class ComiAPIFactory {

	public static IComiAPI createComiAPI(Context context) {
		return context != null ? new ComiAPIImplComm(context) : null;
	}
}
