/*
 * Callback handed to the form of IPluginInterface.share that takes a listener.
 */
package com.zalnera.interfaces.plugin;

import org.json.JSONObject;

/** Told a share's result: an error code (0 for success) and message. */
public interface IOnShareResultListener {

	void onShareResult(JSONObject result);
}
