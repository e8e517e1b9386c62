/*
 * Integer identifiers for five menu resources, numbered consecutively from 0x7f0f0000 in
 * alphabetical name order.
 */
package com.zalnera.androidphone;

public final class R$menu {
	public static final int download_failed=0x7f0f0000;
	public static final int download_finished=0x7f0f0001;
	public static final int download_running=0x7f0f0002;
	public static final int share_menu=0x7f0f0003;
	public static final int transfer_menu=0x7f0f0004;
}
