/*
 * Holds shared constants: the web entry URL that page addresses are built from, intent extra keys
 * and values for launched activities, display text, and the package name checked for the installed
 * app.
 */
package com.fentera.sdk;

public class ComiConstants {
	public static final String MAIN_PAGE_URL = "http://m.starreader.example";

	public static final String INTENT_KEY_TITLE = "intent_key_title";
	public static final String INTENT_KEY_URL = "intent_key_url";
	
	public static final String INTENT_KEY_FROM_BHO = "ikey_is_from_bho";
	public static final String INTENT_KEY_BHO_START_SOURCE = "ikey_bho_start_source";
	public static final String INTENT_VALUE_BHO_START_FROM_SDK = "bho_start_from_sdk";
	public static final String TXT_MAIN_TITLE = "星河阅读";

	public static final String TXT_LOAD_ERROR = "三次元的网络不行呀\n╮(╯▽╰)╭";
	public static final String COMI_APP_PACKAGE_NAME = "com.fentera.comi";

}
