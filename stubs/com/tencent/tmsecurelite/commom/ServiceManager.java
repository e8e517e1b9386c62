/*
 * Stand-in for the phone-security service's connector (ServiceManager). getIntent names the
 * service of the security app (package com.tencent.qqpimsecure) to bind; getInterface gives the
 * optimizer (type 0) that the bound binder serves in this process, or null when it serves none.
 */
package com.tencent.tmsecurelite.commom;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import com.tencent.tmsecurelite.optimize.ISystemOptimize;

public class ServiceManager {
	public static final String SECURITY_PACKAGE = "com.tencent.qqpimsecure";
	public static final String ACTION = "com.tencent.tmsecurelite.SERVICE";

	public static Intent getIntent(int type) {
		Intent intent = new Intent(ACTION);
		intent.setPackage(SECURITY_PACKAGE);
		intent.putExtra("type", type);
		return intent;
	}

	public static Object getInterface(int type, IBinder binder) {
		if (type != 0 || binder == null) {
			return null;
		}
		IInterface local = binder.queryLocalInterface(ISystemOptimize.DESCRIPTOR);
		return local instanceof ISystemOptimize ? local : null;
	}
}
