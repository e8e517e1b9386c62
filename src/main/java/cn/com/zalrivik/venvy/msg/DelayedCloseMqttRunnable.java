/*
 * Calls the controller's closeMqtt; OrientationChangeRunnable posts it 500 ms after a switch to
 * portrait.
 */
package cn.com.zalrivik.venvy.msg;

final class DelayedCloseMqttRunnable implements Runnable {

	final OrientationChangeRunnable outer;

	DelayedCloseMqttRunnable(OrientationChangeRunnable outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		outer.controller.closeMqtt();
	}
}
