/*
 * Records the simple class name of every activity as it is created, in order and with repeats, by
 * hooking the application's lifecycle callbacks. getRecords hands out a copy, and clear empties
 * the list.
 */
package com.zalnera.androidphone.ui.stats;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** The screens opened in this run, in order (for the usage statistics); cleared as the app quits. */
public class ActivityRecorder implements Application.ActivityLifecycleCallbacks {

	private static ActivityRecorder instance;
	private final List<String> records = new ArrayList<String>();

	/**
	 * The first call registers the single instance on the Application behind the given context, so
	 * only activities created after that call are counted. Later calls return the same instance
	 * without registering again.
	 */
	public static synchronized ActivityRecorder getInstance(Context context) {
		if (instance == null) {
			instance = new ActivityRecorder();
			((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(instance);
		}
		return instance;
	}

	public synchronized List<String> getRecords() {
		// Returns a copy, so callers can keep or change it while new activities are still being
		// recorded.
		return new ArrayList<String>(records);
	}

	public synchronized void clear() {
		records.clear();
	}

	@Override
	public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		records.add(activity.getClass().getSimpleName());
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
