/*
 * Static entry point that keeps one IComiAPI built by init and forwards calls to it. Until init
 * succeeds, or after unInit, calls report ERROR_NOT_INIT or false instead of failing.
 * startComiMainPage goes through the same JSON command path as executeComiCmd.
 */
package com.fentera.sdk;

import android.content.Context;

import com.fentera.sdk.openapi.ComiAPIFactory;
import com.fentera.sdk.openapi.IComiAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class ComiSDK {
	
    /**
     * Shared by all the static methods. Null means not initialised.
     */
    private static IComiAPI	mComiAPI	= null;

	public static final int SUCCESS		= 0;
	public static final int ERROR		= -1;
	public static final int ERROR_NOT_INIT = -2;
	public static final int ERROR_APP_NOT_INSTALLED = -3;
	public static final int ERROR_CMD_CONFUSED = -4;

	/**
	 * Get COMI API.
	 *
	 * @return {@link IComiAPI}
	 */
	public static IComiAPI getComiAPI() {
		return mComiAPI;
	}

	/**
	 * Init sdk.
	 *
	 * @param context Application context, not null.
	 * @return {@link #SUCCESS} if success, {@link #ERROR} if failed.
	 */
	public static int init(Context context) {
		// A null context makes the factory return null, so init then returns ERROR.
		mComiAPI = ComiAPIFactory.createComiAPI(context);
		return mComiAPI != null ? SUCCESS : ERROR;
	}

	/**
	 * Check if com.fentera.comi has installed.
	 *
	 * @return False if not.
	 */
	public static boolean isComiAppInstalled() {
		return mComiAPI != null && mComiAPI.isComiAppInstalled();
	}

	/**
	 * Execute cmd.
	 *
	 * @param comiCmd cmd.
	 * @return {@link #SUCCESS}, {@link #ERROR_NOT_INIT} or {@link #ERROR_CMD_CONFUSED}
	 */
	public static int executeComiCmd(String comiCmd) {
		return mComiAPI != null ? mComiAPI.executeComiCmd(comiCmd) : ERROR_NOT_INIT;
	}

	/**
	 * Start comi main page.
	 *
	 * @return {@link #SUCCESS}, {@link #ERROR_NOT_INIT} or {@link #ERROR_CMD_CONFUSED}
	 */
	public static int startComiMainPage() {
        JSONObject cmdData = new JSONObject();
        try {
            // Builds {"action":"comi_main"}, which executeComiCmd routes to the main web page.
            cmdData.put("action", "comi_main");
        } catch (JSONException e) {
            e.printStackTrace();
        }

		String jsonCmd = cmdData.toString();
		return executeComiCmd(jsonCmd);
	}
	
	/**
	 * 反初始化.
	 *
	 * @return {@link #SUCCESS}
	 */
	public static int unInit() {
		// Only drops the reference. Activities already started keep running.
		mComiAPI = null;		
		return SUCCESS;
	}
}
