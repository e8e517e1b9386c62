/*
 * Holds static, process-wide arrays per slot: the held flag and the precomputed down and up codes.
 * Repeats run on a Handler on the main looper. startRepeat sends nothing unless pressed[index] is
 * true when its first tick fires, 500 ms later, so the press flag must be set by then.
 */
package com.ixraren.boxcontroller.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.ixraren.boxcontroller.coreservice.CoreManager;

/**
 * Press-and-hold state of the remote's key buttons, by slot. A bare key code sent to the box is
 * one full press (the touch pad sends those); a held button sends its down code, repeats it while
 * held, and sends its up code on release. The home screen and its "more" popup (the TV power
 * button) have buttons for the first six of the eleven slots; no view maps to the others, so
 * indexOf never returns them.
 */
public class KeyStates {

	/** Marks a key code as a key-down. */
	public static final int DOWN = 0x10000;
	/** Marks a key code as a key-up. */
	public static final int UP = 0x20000;

	private static final int SLOTS = 11;
	private static final long REPEAT_START = 500;
	private static final long REPEAT_EVERY = 100;

	private static final String[] names = { "btn_volume_up", "btn_volume_down", "btn_common_home",
			"btn_common_back", "btn_common_menu", "btn_close_tv" };
	private static final int[] keys = { KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN,
			KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_POWER };

	public static final boolean[] pressed = new boolean[SLOTS];
	public static final int[] downCodes = new int[SLOTS];
	public static final int[] upCodes = new int[SLOTS];

	private static final Runnable[] repeaters = new Runnable[SLOTS];
	private static final Handler handler = new Handler(Looper.getMainLooper());

	static {
		// Only the first keys.length slots get codes; e.g. volume up (24) gives down 0x10018 and
		// up 0x20018. The higher slots stay 0.
		for (int i = 0; i < keys.length; i++) {
			downCodes[i] = DOWN | keys[i];
			upCodes[i] = UP | keys[i];
		}
	}

	/**
	 * The slot of the key button with this view id, or 11 when the view is no key button.
	 */
	public static int indexOf(int viewId, Context context) {
		// Looks each name up again on every call. The result 11 is one past the arrays' last
		// index, so callers must check for it before indexing.
		for (int i = 0; i < names.length; i++) {
			if (ResourceHelper.getId(context, names[i]) == viewId) {
				return i;
			}
		}
		return SLOTS;
	}

	public static void sendKey(int code) {
		// Sends the code unchanged over whatever connection CoreManager holds at that moment.
		CoreManager.getInstance().getConnection().sendCommand(code);
	}

	/**
	 * Repeats the slot's down code while it stays pressed, first after REPEAT_START ms.
	 */
	public static void startRepeat(final int index) {
		// Cancelling first means a second press never leaves two chains posting for one slot.
		stopRepeat(index);
		repeaters[index] = new Runnable() {
			@Override
			public void run() {
				// Each tick checks pressed, so clearing the flag ends the chain at the next tick
				// even without stopRepeat; held for 1 s, the code goes out at about 500, 600 …
				// 1000 ms, six times.
				if (pressed[index]) {
					sendKey(downCodes[index]);
					handler.postDelayed(this, REPEAT_EVERY);
				}
			}
		};
		handler.postDelayed(repeaters[index], REPEAT_START);
	}

	public static void stopRepeat(int index) {
		if (repeaters[index] != null) {
			// The Runnable reposts itself, so removing it also drops the next pending tick.
			handler.removeCallbacks(repeaters[index]);
			repeaters[index] = null;
		}
	}
}
