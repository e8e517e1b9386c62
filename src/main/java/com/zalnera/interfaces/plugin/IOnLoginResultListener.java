/*
 * Callback handed to IPluginInterface.login; a single JSONObject carries either outcome.
 */
package com.zalnera.interfaces.plugin;

import org.json.JSONObject;

/** Told the sign-in result: the user's info, or an error code and message. */
public interface IOnLoginResultListener {

	void onLogin(JSONObject result);
}
