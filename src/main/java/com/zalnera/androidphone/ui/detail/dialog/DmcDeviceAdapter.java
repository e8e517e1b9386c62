/*
 * Lists the device dialog's devices, reading the dialog's shared devices list on each call, and
 * colours the row whose deviceId matches the current device id. Each row view is tagged with its
 * device.
 */
package com.zalnera.androidphone.ui.detail.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

class DmcDeviceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	
	final DmcSelectDialog dialog;

	public DmcDeviceAdapter(DmcSelectDialog dialog) {
		this.dialog = dialog;
		inflater = LayoutInflater.from(dialog.context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows show before the first fill.
		return dialog.devices == null ? 0 : dialog.devices.size();
	}

	@Override
	public Object getItem(int position) {
		return dialog.devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled row views are reused; text, colour and tag are reset for each position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.video_dlna_list_item,
					parent, false);
		}
		TextView textView = (TextView) convertView
				.findViewById(R.id.render_name);
		convertView.setTag(dialog.devices.get(position));
		if(dialog.currentDeviceId!=null&&dialog.currentDeviceId.equals(dialog.devices.get(position).deviceId)){
			
			textView.setTextColor(dialog.getContext().getResources().getColor(R.color.new_blue));
		}else{
			
			textView.setTextColor(dialog.getContext().getResources().getColor(R.color.detail_black));
		}
		textView.setText(dialog.devices.get(position).deviceName);
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Each data change also asks the dialog to size the list, which it does only once per
		// refresh.
		super.notifyDataSetChanged();
		dialog.adjustListHeight();
	}
}
