package com.zalnera.android.download.extend;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.androidphone.ui.download.DownloadHelper2;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the download tasks, one at a time in the order they wait, and keeps their listeners and
 * notification handlers. A task is a download not yet finished. When the manager is first made (the
 * app starts), the tasks that were running or waiting, or were paused on leaving while running, carry
 * on. Listeners are told on the main thread.
 */
public class DownloadManager {

	/** A stop asked of a running task that ends in no state: its download is deleted. */
	static final int STOP_DELETED = -1;

	private static DownloadManager instance;

	final Context context;
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<Integer, IDownloadListener> listeners = new ConcurrentHashMap<Integer, IDownloadListener>();
	final Map<Integer, BaseNotificationHandler> handlers = new ConcurrentHashMap<Integer, BaseNotificationHandler>();
	/** The stops asked of tasks: the state each is to stop in. */
	final Map<Integer, Integer> stops = new ConcurrentHashMap<Integer, Integer>();

	private DownloadManager(Context context) {
		this.context = context;
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context.getApplicationContext());
			instance.carryOn();
		}
		return instance;
	}

	private void carryOn() {
		for (DownloadInfo info : getAllTasks(null)) {
			if (info.mControl == DownloadInfo.CONTROL_WAIT || info.mControl == DownloadInfo.CONTROL_RUN
					|| info.mControl == DownloadInfo.CONTROL_PAUSED && info.lastControl == DownloadInfo.CONTROL_RUN) {
				info.mControl = DownloadInfo.CONTROL_WAIT;
				DownloadHelper.update(context, info);
				worker.execute(new DownloadTask(this, info.mId));
			}
		}
	}

	/**
	 * Stores the download as waiting and queues it; it is fetched from mUri, or appLink when mUri is
	 * empty, into the folder of its kind (an ad's: the ad folder; else DownloadHelper2's download folder) under mHint
	 * (else its mFileName, else the address's file name). Returns its id.
	 */
	public int addTask(DownloadInfo info, IDownloadListener listener) {
		if (TextUtils.isEmpty(info.mUri)) {
			info.mUri = info.appLink;
		}
		info.mFileName = targetFile(info).getAbsolutePath();
		new File(info.mFileName).delete();
		info.mControl = DownloadInfo.CONTROL_WAIT;
		info.mCurrentBytes = 0;
		info.mId = DownloadHelper.insert(context, info);
		if (listener != null) {
			listeners.put(info.mId, listener);
			listener.onTaskAdd(info.mId);
		}
		worker.execute(new DownloadTask(this, info.mId));
		return info.mId;
	}

	private File targetFile(DownloadInfo info) {
		String dir;
		if (DownloadHelper.AD_MIME_TYPE.equals(info.mMimeType)) {
			dir = DirectoryManager.VAST_AD_DIR;
		} else {
			dir = DownloadHelper2.getInstance(context).getDownloadPath();
		}
		String name = !TextUtils.isEmpty(info.mHint) ? info.mHint
				: !TextUtils.isEmpty(info.mFileName) ? new File(info.mFileName).getName()
				: URLUtil.guessFileName(info.mUri, null, info.mMimeType);
		return new File(dir, name);
	}

	/** The unfinished download of this id, else null. */
	public DownloadInfo getTask(int id) {
		DownloadInfo info = DownloadHelper.getTask(context, id);
		return info != null && info.mControl != DownloadInfo.CONTROL_DONE ? info : null;
	}

	/** The unfinished download of this address, else null. */
	public DownloadInfo getTask(String url) {
		for (DownloadInfo info : getAllTasks(null)) {
			if (url != null && url.equals(info.mUri)) {
				return info;
			}
		}
		return null;
	}

	/** The unfinished downloads whose MIME type starts with type (all when null). */
	public ArrayList<DownloadInfo> getAllTasks(String type) {
		ArrayList<DownloadInfo> tasks = DownloadHelper.query(context, "control<>?", String.valueOf(DownloadInfo.CONTROL_DONE));
		if (type != null) {
			for (int i = tasks.size() - 1; i >= 0; i--) {
				if (tasks.get(i).mMimeType == null || !tasks.get(i).mMimeType.startsWith(type)) {
					tasks.remove(i);
				}
			}
		}
		return tasks;
	}

	public void setDownloadListener(int id, IDownloadListener listener) {
		if (listener == null) {
			listeners.remove(id);
		} else {
			listeners.put(id, listener);
		}
	}

	public void setNotificationHandler(int id, BaseNotificationHandler handler) {
		handlers.put(id, handler);
	}

	/** Queues a paused, failed or waiting task again, from where it stopped. */
	public synchronized void resumeTask(int id) {
		DownloadInfo info = getTask(id);
		if (info == null || info.mControl == DownloadInfo.CONTROL_RUN) {
			return;
		}
		info.mControl = DownloadInfo.CONTROL_WAIT;
		info.lastControl = DownloadInfo.CONTROL_RUN;
		DownloadHelper.update(context, info);
		worker.execute(new DownloadTask(this, id));
	}

	/**
	 * Pauses the running and waiting tasks whose MIME type starts with type (all when null).
	 * keepRunning makes them carry on when the app starts again.
	 */
	public synchronized void pauseAllTasks(boolean keepRunning, String type) {
		for (DownloadInfo info : getAllTasks(type)) {
			if (info.mControl == DownloadInfo.CONTROL_RUN || info.mControl == DownloadInfo.CONTROL_WAIT) {
				stops.put(info.mId, DownloadInfo.CONTROL_PAUSED);
				info.lastControl = keepRunning ? DownloadInfo.CONTROL_RUN : DownloadInfo.CONTROL_PAUSED;
				info.mControl = DownloadInfo.CONTROL_PAUSED;
				DownloadHelper.update(context, info);
			}
		}
	}

	/** Stops the download if it runs, deletes it with its notification and, when asked, its file. */
	public synchronized void deleteTask(long id, boolean deleteFile) {
		int taskId = (int) id;
		stops.put(taskId, STOP_DELETED);
		DownloadInfo info = DownloadHelper.getTask(context, taskId);
		DownloadHelper.remove(context, taskId);
		listeners.remove(taskId);
		BaseNotificationHandler handler = handlers.remove(taskId);
		int notification = handler == null ? 0 : handler.makeNotification();
		if (notification != 0) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notification);
		}
		if (deleteFile && info != null && info.mFileName != null) {
			new File(info.mFileName).delete();
		}
	}

	/** Stops the running download where it is and the manager with it; the next getInstance starts anew. */
	public void stopDownload(Context context) {
		synchronized (DownloadManager.class) {
			pauseAllTasks(true, null);
			worker.shutdownNow();
			if (instance == this) {
				instance = null;
			}
		}
	}

	/** Stores a task's state and tells its notification; a finished or failed one its listener too. */
	void report(final DownloadInfo info, final int status) {
		DownloadHelper.update(context, info);
		BaseNotificationHandler handler = handlers.get(info.mId);
		if (handler != null) {
			handler.update(context, info);
		}
		final IDownloadListener listener = listeners.get(info.mId);
		if (listener == null
				|| info.mControl != DownloadInfo.CONTROL_DONE && info.mControl != DownloadInfo.CONTROL_ERROR) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (info.mControl == DownloadInfo.CONTROL_DONE) {
					listener.onSuccess(info.mId);
				} else {
					listener.onFailure(info.mId, status);
				}
			}
		});
	}
}
