/* Stand-in for the phone-security service's callback base (TmsCallbackStub) that apps extend. */
package com.tencent.tmsecurelite.commom;

public abstract class TmsCallbackStub implements ITmsCallback {
	public TmsCallbackStub() {
	}
}
