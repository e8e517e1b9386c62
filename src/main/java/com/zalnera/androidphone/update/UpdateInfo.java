/*
 * Plain data holder for one update rule; toString shows the version range, the target version, the
 * model and the URL for logging.
 */
package com.zalnera.androidphone.update;

import java.util.ArrayList;

/**
 * One rule of the update server: installs whose version code is in [minVersionCode,
 * maxVersionCode] are offered distVersionName (distVersionCode) from url; model 1 reminds, 2 asks,
 * 3 forces; release channels may be let in (white) or kept out (black).
 */
public class UpdateInfo {
	public int maxVersionCode;
	public int minVersionCode;
	public int distVersionCode;
	public String distVersionName;
	public String url;
	public String description;
	public int model;
	/**
	 * The channel lists are left out of toString.
	 */
	public ArrayList<String> whiteChannels;
	public ArrayList<String> blackChannels;

	@Override
	public String toString() {
		return "UpdateInfo[" + minVersionCode + "-" + maxVersionCode + " -> " + distVersionName + " ("
				+ distVersionCode + "), model " + model + ", " + url + "]";
	}
}
