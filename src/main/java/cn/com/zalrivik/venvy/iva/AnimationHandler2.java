/*
 * Starts the view's animation set for every message it receives, whatever the message holds.
 */
package cn.com.zalrivik.venvy.iva;

import android.os.Handler;
import android.os.Message;

final class AnimationHandler2 extends Handler {
	final IvaView2 view;
	AnimationHandler2(IvaView2 ivaView) {
		view = ivaView;
	}

	@Override
	public void handleMessage(Message msg) {
		view.animatorSet.start();
		super.handleMessage(msg);
	}
}
