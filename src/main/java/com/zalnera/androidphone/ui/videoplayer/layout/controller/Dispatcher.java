/*
 * Keeps one static, process-wide list of listeners and passes each action to every listener still
 * alive. register and unregister change the list under the class lock. dispatch copies the list
 * under the same lock and then calls the listeners outside it.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tells the controller views of player-wide events (casting began or ended). Listeners are held
 * weakly, so a view that is gone drops out by itself.
 */
public class Dispatcher {
	/** Casting to a device began or ended. */
	public static final int ACTION_DLNA_CHANGED = 1;

	/** Told of an event and its data. */
	public interface Listener {
		void onAction(int action, Object data);
	}

	private static final List<WeakReference<Listener>> LISTENERS = new ArrayList<WeakReference<Listener>>();

	public static synchronized void register(Listener listener) {
		LISTENERS.add(new WeakReference<Listener>(listener));
	}

	public static synchronized void unregister(Listener listener) {
		for (Iterator<WeakReference<Listener>> it = LISTENERS.iterator(); it.hasNext();) {
			Listener l = it.next().get();
			// Cleared references are pruned here as well. A listener that was registered twice
			// loses every entry.
			if (l == null || l == listener) {
				it.remove();
			}
		}
	}

	public static void dispatch(int action, Object data) {
		// Listeners are called only after the lock is released. A listener may therefore register
		// or unregister from inside onAction without a ConcurrentModificationException. Such a
		// change takes effect from the next dispatch.
		List<Listener> current = new ArrayList<Listener>();
		synchronized (Dispatcher.class) {
			for (Iterator<WeakReference<Listener>> it = LISTENERS.iterator(); it.hasNext();) {
				Listener l = it.next().get();
				if (l == null) {
					it.remove();
				} else {
					current.add(l);
				}
			}
		}
		for (Listener l : current) {
			l.onAction(action, data);
		}
	}
}
