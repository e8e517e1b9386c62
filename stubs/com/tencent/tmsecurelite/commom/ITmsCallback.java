/* Stand-in for the phone-security service's result callback (ITmsCallback). */
package com.tencent.tmsecurelite.commom;

import android.os.RemoteException;

import java.util.ArrayList;

public interface ITmsCallback {
	void onArrayResultGot(int taskId, ArrayList<DataEntity> entities) throws RemoteException;

	void onResultGot(int taskId, DataEntity entity) throws RemoteException;
}
