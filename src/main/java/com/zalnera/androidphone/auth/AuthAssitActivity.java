/*
 * Relays a login request to LoginActivity and routes the answer back. Every extra this activity
 * was started with, including AuthManager.REQUEST_CODE_KEY, is copied onto the login intent. The
 * answer goes to AuthManager.onActivityResult together with this activity, and is marked as a
 * registration when REGISTER_KEY was set.
 */
package com.zalnera.androidphone.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalnera.androidphone.ui.login.LoginActivity;

/**
 * Stands between a screen that asks for a login and the login screen: it opens LoginActivity
 * under the request's code (with the request's extras) and hands the result to the AuthManager,
 * which tells the request's listener or passes the result on to the asking screen.
 */
public class AuthAssitActivity extends Activity {

	/**
	 * Set by AuthManager through setAuthManager; when it is null, the shared AuthManager instance
	 * takes the result.
	 */
	private static AuthManager authManager;

	static void setAuthManager(AuthManager manager) {
		authManager = manager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a restore the login screen is already open above this one.
		if (savedInstanceState == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			if (getIntent().getExtras() != null) {
				intent.putExtras(getIntent().getExtras());
			}
			// The request code falls back to 0 when the starter gave none, which is the code
			// PPTVAuth's listener login uses.
			startActivityForResult(intent, getIntent().getIntExtra(AuthManager.REQUEST_CODE_KEY, 0));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A request made by AuthManager.login is answered as a registration (see dispatchResult).
		if (data != null && getIntent().getBooleanExtra(AuthManager.REGISTER_KEY, false)) {
			data.putExtra(AuthManager.REGISTER_KEY, true);
		}
		(authManager != null ? authManager : AuthManager.getInstance()).onActivityResult(this, requestCode, resultCode, data);
	}
}
