/*
 * Stand-in for the device library's CPU description (com.zalnera.device.CpuInfo): the CPU
 * architecture as a number, from the first ABI the device supports.
 */
package com.zalnera.device;

import android.os.Build;

public class CpuInfo {
	public static final int ARCH_UNKNOWN = 0;
	public static final int ARCH_ARM = 1;
	public static final int ARCH_ARMV7 = 2;
	public static final int ARCH_ARM64 = 3;
	public static final int ARCH_X86 = 4;
	public static final int ARCH_X86_64 = 5;

	/** armeabi 1, armeabi-v7a 2, arm64-v8a 3, x86 4, x86_64 5, anything else 0. */
	public static int getCpuArch() {
		String[] abis = Build.SUPPORTED_ABIS;
		String abi = abis != null && abis.length > 0 && abis[0] != null ? abis[0] : Build.CPU_ABI;
		if (abi == null) return ARCH_UNKNOWN;
		switch (abi) {
		case "armeabi":
			return ARCH_ARM;
		case "armeabi-v7a":
			return ARCH_ARMV7;
		case "arm64-v8a":
			return ARCH_ARM64;
		case "x86":
			return ARCH_X86;
		case "x86_64":
			return ARCH_X86_64;
		default:
			return ARCH_UNKNOWN;
		}
	}
}
