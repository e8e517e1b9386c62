/*
 * Every entry goes through the shared AuthManager. Both logins attach the given extras with
 * withExtras and then call loginWithRequestCode. Both auto-logins pass this device's id from
 * DataCommon.
 */
package com.zalnera.androidphone.auth;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.common.DataCommon;

/**
 * The app's entry points to sign-in (see AuthManager): a login that tells a listener, a login
 * whose result goes to the asking screen's onActivityResult under its own request code, and the
 * silent sign-in again with the stored account.
 */
public class PPTVAuth {

	/** Opens the login screen; the listener (may be null) hears how it ended. -1 if it could not open. */
	public static int login(Context context, IAuthUiListener listener, Bundle... extras) {
		// withExtras is called on the same instance just before loginWithRequestCode, so the
		// extras go with this request; this form always uses request code 0.
		return AuthManager.getInstance().withExtras(extras).loginWithRequestCode(context, listener, 0);
	}

	/** Opens the login screen; its result comes to the asking screen under requestCode. */
	public static int login(Context context, int requestCode, Bundle... extras) {
		return AuthManager.getInstance().withExtras(extras).loginWithRequestCode(context, null, requestCode);
	}

	/** Signs in again with the stored account; -1 when there is none to sign in with. */
	public static int autoLogin(Context context, IAuthUiListener listener) {
		// "aphone" is the device type this listener form always signs in under; the other form
		// lets the caller choose it.
		return AuthManager.getInstance().autoLogin(context, "aphone", DataCommon.getDeviceId(context), listener);
	}

	/** The same for a device type, where nobody waits for the result. */
	public static int autoLogin(Context context, String deviceType) {
		return AuthManager.getInstance().autoLogin(context, deviceType, DataCommon.getDeviceId(context), null);
	}
}
