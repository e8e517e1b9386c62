/*
 * Screen for the downloads on one cast device. onCreate builds both tab adapters and looks the
 * device up by its "device_id" extra in the shared device list; when found, it creates the
 * controller and receiver and asks for the first list, otherwise it sends message 3 and leaves
 * both null. Tabs, delete mode and taps drive requestDownloads(), updateViews() and
 * controller.update(), and results come back through the handler.
 */
package com.zalnera.androidphone.ui.ms.remote;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.androidphone.ui.ms.DlnaDeviceHolder;
import com.zalnera.androidphone.ui.ms.dmc.DmcDevice;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The downloads of the cast device "device_id" (downloading and downloaded tabs), read again
 * every five seconds while they come; a tap pauses or resumes one, or in delete mode deletes it.
 */
public class RemoteDownloadListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Created with the activity, so messages can be sent even when no device is found.
	 */
	final RemoteDownloadHandler handler = new RemoteDownloadHandler(this);
	RemoteDownloadController controller;
	/**
	 * Written by a pool thread in the controller and read on the UI thread, hence volatile.
	 */
	volatile RemoteDownloadController.RemoteDownloads pendingResult;
	ProgressDialog progressDialog;
	View downloadingTab;
	View downloadedTab;
	TextView editButton;
	TextView emptyView;
	ListView listView;
	RemoteDownloadingListAdapter downloadingAdapter;
	/**
	 * The same adapter class serves both tabs; each tab keeps its own instance.
	 */
	RemoteDownloadingListAdapter downloadedAdapter;
	boolean deleteMode;
	private RemoteClientUIReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote_download_list);
		downloadingTab = findViewById(R.id.remote_tab_downloading);
		downloadedTab = findViewById(R.id.remote_tab_done);
		editButton = (TextView) findViewById(R.id.remote_edit);
		emptyView = (TextView) findViewById(R.id.remote_empty);
		listView = (ListView) findViewById(R.id.remote_list);
		downloadingTab.setOnClickListener(this);
		downloadedTab.setOnClickListener(this);
		editButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		downloadingAdapter = new RemoteDownloadingListAdapter(this);
		downloadedAdapter = new RemoteDownloadingListAdapter(this);
		downloadingTab.setSelected(true);
		listView.setAdapter(downloadingAdapter);

		// A missing extra and a device no longer in the list both give null here.
		DmcDevice device = findDevice(getIntent().getStringExtra("device_id"));
		if (device == null) {
			handler.sendEmptyMessage(3);
			return;
		}
		controller = new RemoteDownloadController(this, device.getBase());
		receiver = new RemoteClientUIReceiver(this);
		registerReceiver(receiver, RemoteClientUIReceiver.filter());
		// Indeterminate and cancelable, shown while the first list loads.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.remote_loading), true, true);
		requestDownloads();
	}

	static DmcDevice findDevice(String id) {
		for (DmcDevice device : DlnaDeviceHolder.devices) {
			// A null id matches nothing.
			if (device.getId().equals(id)) {
				return device;
			}
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued and delayed messages, so none reach the handler after the screen is gone.
		handler.removeCallbacksAndMessages(null);
		// Null when onCreate returned early for an unknown device.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	/** Asks the device for the list of the tab shown. */
	void requestDownloads() {
		// A queued message 1 is removed before asking; the tab is taken from the selected state at
		// the moment of the call.
		handler.removeMessages(1);
		if (controller != null) {
			controller.fetch(downloadingTab.isSelected());
		}
	}

	void updateViews() {
		RemoteDownloadingListAdapter adapter = downloadingTab.isSelected() ? downloadingAdapter : downloadedAdapter;
		// The adapter is set only on a tab change, so the list keeps its scroll when only the data
		// changed.
		if (listView.getAdapter() != adapter) {
			listView.setAdapter(adapter);
		}
		adapter.setDeleteMode(deleteMode);
		adapter.notifyDataSetChanged();
		// The empty view follows the adapter's own count, not the fetch result.
		emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		editButton.setText(deleteMode ? R.string.remote_done : R.string.remote_delete);
	}

	@Override
	public void onClick(View v) {
		// Delete mode toggles without a new fetch and applies to whichever tab is shown.
		if (v == editButton) {
			deleteMode = !deleteMode;
			updateViews();
			return;
		}
		// Any other clicked view counts as a tab: exactly the clicked tab is selected, then the
		// list is redrawn and fetched again.
		downloadingTab.setSelected(v == downloadingTab);
		downloadedTab.setSelected(v == downloadedTab);
		updateViews();
		requestDownloads();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DownloadInfo info = (DownloadInfo) parent.getAdapter().getItem(position);
		// Delete mode always deletes; otherwise running or waiting items are paused and any other
		// state resumed, e.g. tapping a waiting item sends "pause".
		String action = deleteMode ? "delete" : info.mControl == DownloadInfo.CONTROL_RUN
				|| info.mControl == DownloadInfo.CONTROL_WAIT ? "pause" : "resume";
		// A finished item has nothing to pause or resume, so outside delete mode its tap is
		// ignored.
		if (!deleteMode && info.mControl == DownloadInfo.CONTROL_DONE) {
			return;
		}
		controller.update(info.mId, action);
	}
}
