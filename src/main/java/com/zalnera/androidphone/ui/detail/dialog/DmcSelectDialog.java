/*
 * Bottom popup for choosing a render device. The device list is copied from
 * DMCUIReceiver.deviceList when the dialog is built and on each refresh, and is shown as a list or
 * as an empty message. Listener classes set selectedDevice and call dismiss, which reports the
 * selection to the selection listener when there is one, with null meaning none was chosen. The
 * refresh and click helpers share this dialog's package fields directly.
 */
package com.zalnera.androidphone.ui.detail.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnera.androidphone.ui.detail.DmcSelectListener;
import com.zalnera.androidphone.ui.ms.dmc.DMCUIReceiver;
import com.zalnera.androidphone.ui.ms.dmc.DmcDevice;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

public class DmcSelectDialog extends PopupDialog {

	private DmcSelectListener selectionListener;
	
	/**
	 * Id of the device DmcDeviceAdapter highlights; when null, no row is highlighted.
	 */
	String currentDeviceId;
	Context context;
	DmcDeviceAdapter adapter;
	ArrayList<DmcDevice> devices;
	ListView listView;
	TextView emptyView;
	DmcDevice selectedDevice;
	private TextView cancelButton;
	
	/**
	 * Cleared by each refresh and set by adjustListHeight, so the list height is computed once per
	 * refresh.
	 */
	boolean sizeAdjusted = false;
	View refreshButton;
	
	private LayoutInflater inflater;
	
	Animation refreshAnimation;
	
	/**
	 * True from a refresh tap until refreshDevices finishes; DmcRefreshListener ignores taps while
	 * it is set.
	 */
	boolean refreshing = false;
	
	private View.OnClickListener refreshClickListener = new DmcRefreshListener(this);
	
	public DmcSelectDialog(Context context, DmcSelectListener selectionListener, String currentDeviceId) {
		super(context);
		
		this.context = context;
		this.selectionListener = selectionListener;
		this.currentDeviceId = currentDeviceId;
		
		initViews();
		
		// With no selection listener, the list and refresh button are hidden after the initial
		// fill.
		if (selectionListener == null) {
			listView.setVisibility(View.GONE);
			refreshButton.setVisibility(View.GONE);
		}
	}

	private void initViews() {

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(inflater.inflate(R.layout.select_dmc_view, null));
		
		refreshButton = findViewById(R.id.refresh_button);
		refreshButton.setOnClickListener(refreshClickListener);

		emptyView = (TextView) findViewById(R.id.empty);
		emptyView.setOnClickListener(refreshClickListener);

		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new DmcItemClickListener(this));
		findViewById(R.id.dismiss).setOnClickListener(new DmcDismissListener(this));
		this.cancelButton = (TextView)findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new DmcCancelListener(this));
		
		// The first fill runs during construction, before any refresh tap.
		refreshDevices();
	}
	
	final void refreshDevices() {
		sizeAdjusted = false;
		
		// One list object is kept and refilled in place; the adapter reads this field on every
		// call.
		if (devices == null) {
			devices = new ArrayList<DmcDevice>();
		} else {
			devices.clear();
		}
		
		devices.addAll(DMCUIReceiver.deviceList);
		
		if (devices == null || devices.size() == 0) {
			listView.setVisibility(View.GONE);
			
			emptyView.setVisibility(View.VISIBLE);
			
			emptyView.setText(context.getText(R.string.detail_no_dlna_devices));
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			
			// The adapter is created the first time the list has devices.
			if (adapter == null) {
				adapter = new DmcDeviceAdapter(this);
				listView.setAdapter(adapter);
			}

			adapter.notifyDataSetChanged();
		}
		
		// Stops the spinner and allows new refresh taps whether or not devices were found.
		refreshButton.clearAnimation();
		refreshing = false;
	}

	final void adjustListHeight() {
		if (listView != null && !sizeAdjusted) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView
					.getLayoutParams();
			int count = listView.getAdapter().getCount();
			if (count > 0) {
				// Each row is taken as 50 dp: 3 devices at density 2.0 give 3 × 100 = 300 px. With
				// no rows the height stays as it was, but the flag is still set.
				layoutParams.height = (int) (count*(50.0F*getContext().getResources().getDisplayMetrics().density));
				listView.setLayoutParams(layoutParams);
			}
			
			sizeAdjusted = true;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		
		// Reports after the window closes, with null when cancelled or closed without a pick.
		if (this.selectionListener != null) {
			this.selectionListener.onRenderSelected(selectedDevice);
		}
	}

	@Override
	public void show() {
		super.show();
	}

}
