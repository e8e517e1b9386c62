/*
 * Stand-in for the phone-security service's optimizer (ISystemOptimize): lists the running
 * tasks (each entry's "PackageName") and kills tasks by package name, answering through a
 * callback.
 */
package com.tencent.tmsecurelite.optimize;

import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.ITmsCallback;

import java.util.ArrayList;

public interface ISystemOptimize {
	String DESCRIPTOR = "com.tencent.tmsecurelite.optimize.ISystemOptimize";

	void getAllRuningTaskAsync(boolean includeSystem, ITmsCallback callback) throws RemoteException;

	void killTasksAsync(ArrayList<String> packageNames, ITmsCallback callback) throws RemoteException;
}
