/*
 * Contract that the host app fulfils for its plug-ins, where every call takes the caller's
 * Context. login can return a result at once and also notify its listener. getLocation and the
 * longer share overload return nothing and report only through their listeners.
 */
package com.zalnera.interfaces.plugin;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/** What the app offers its plug-ins: statistics, the signed-in user, sharing, location and play. */
public interface IPluginInterface {

	void sendDACStatistics(Context context, String id);

	void sendBipStatistics(Context context, String moduleName, String moduleType, String valcontent);

	/** The user's info as JSON when signed in (and given to the listener); else sign-in is asked for. */
	JSONObject login(Context context, IOnLoginResultListener listener);

	void share(Context context, int channelType, int shareType, String channelName, String programName,
			IOnShareResultListener listener);

	void getLocation(Context context, IOnGetLocationListener listener);

	void play(Context context, Intent it);

	/**
	 * This share overload takes no share type and reports no result.
	 */
	void share(Context context, int channelType, String channelName, String programName);

	void playLocal(Context context, Intent it, String videoName, int videoType);
}
