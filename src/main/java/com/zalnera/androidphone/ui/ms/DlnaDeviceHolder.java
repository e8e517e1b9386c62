/*
 * Holds the one shared list of found renderers that the search fills and the screens read.
 */
package com.zalnera.androidphone.ui.ms;

import com.zalnera.androidphone.ui.ms.dmc.DmcDevice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The cast devices (media renderers) found on the network, in the order they answered. */
public class DlnaDeviceHolder {
	/**
	 * Copy-on-write, so readers can iterate while the search thread replaces the contents.
	 */
	public static final List<DmcDevice> devices = new CopyOnWriteArrayList<DmcDevice>();
}
