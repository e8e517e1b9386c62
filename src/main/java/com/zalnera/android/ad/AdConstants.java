/*
 * Only string constants. Several names share one value, so comparing with any of them gives the
 * same result.
 */
package com.zalnera.android.ad;

/**
 * Ad positions, ad types and the ad server's addresses. The hosts are those of the ad server;
 * the ServerHosts settings say where they really are.
 */
public class AdConstants {

	/** Ads answered as VAST and played one after another by a VAST ad view. */
	public static final String VAST_AD_TYPE = "vast";
	/**
	 * An alias of VAST_AD_TYPE.
	 */
	public static final String AD_TYPE_VAST = VAST_AD_TYPE;

	/** The app's exit ad: both its position and its type (a saved bundle shown on leaving). */
	public static final String EXIT_AD_TYPE = "exit";

	/**
	 * PRE_ROLL_POSITION_ID and AD_POSITION are this same string.
	 */
	public static final String PRE_ROLL = "300001";
	public static final String PRE_ROLL_POSITION_ID = PRE_ROLL;
	/** Pre-roll of downloaded videos, fetched while they download and played offline. */
	public static final String AD_POSITION = PRE_ROLL;
	public static final String PAUSE = "300002";
	public static final String VIDEO_PLUS_AD = "300003";
	/** The player's exit ad. */
	public static final String EXIT = "300004";
	public static final String EXIT_PAGE = "300005";
	public static final String CHANNEL_DETAIL = "300006";

	/** The platform of ads fetched for a download, kept offline for its playback. */
	public static final String OFFLINE_PLATFORM = "105";

	/**
	 * AdManager sends its VAST queries to this address.
	 */
	public static final String VAST_URL = "http://de.as.media.example/delivery/vast/3.0draft/";
	public static final String BIP_URL = "http://de.as.media.example/delivery/log/bip";
	public static final String POSITION_URL = "http://de.as.media.example/delivery/log/position";
}
