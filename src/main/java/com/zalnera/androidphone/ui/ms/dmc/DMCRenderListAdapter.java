/*
 * Shows the renderer list as rows of names, colouring blue the row whose id equals the selected
 * UUID and the rest black; setSelectedUUID() redraws the list.
 */
package com.zalnera.androidphone.ui.ms.dmc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.List;

/** The renderers by name; the one in use (its id set here) stands out. */
public class DMCRenderListAdapter extends BaseAdapter {

	private final Context context;
	private final List<DmcDevice> devices;
	private final int layout;
	private String selectedUUID;

	public DMCRenderListAdapter(Context context, List<DmcDevice> devices, int layout) {
		this.context = context;
		this.devices = devices;
		this.layout = layout;
	}

	/**
	 * A null or unknown UUID highlights no row.
	 */
	public void setSelectedUUID(String uuid) {
		selectedUUID = uuid;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as empty, so no row is asked for from it.
		return devices == null ? 0 : devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position stands for the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are reused when offered; the layout must hold a TextView with id render_name.
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		DmcDevice device = devices.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.render_name);
		name.setText(device.getName());
		name.setTextColor(context.getResources().getColor(
				device.getId().equals(selectedUUID) ? R.color.new_blue : R.color.detail_black));
		// The device rides on the row view, so click code can take it from there.
		convertView.setTag(device);
		return convertView;
	}
}
