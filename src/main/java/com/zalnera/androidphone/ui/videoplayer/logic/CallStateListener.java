/*
 * Reacts to phone call state for AudioBackManager. Ringing or off-hook asks the manager to pause,
 * and idle resumes playback only if a call paused it and the fragment is still in online audio
 * mode.
 */
package com.zalnera.androidphone.ui.videoplayer.logic;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {

	final AudioBackManager manager;
	CallStateListener(AudioBackManager manager) {
		this.manager = manager;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			// Clearing pausedByCall after resuming lets the next call pause again.
			if (this.manager.pausedByCall && manager.fragment != null && manager.fragment.isAudioMode() && manager.fragment.isPlayingOnline()) {
				manager.fragment.resumePlayer();
				manager.pausedByCall = false;
			}
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			manager.pauseForCall();
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			manager.pauseForCall();
			break;
		default:
			break;
		}
	}

}
