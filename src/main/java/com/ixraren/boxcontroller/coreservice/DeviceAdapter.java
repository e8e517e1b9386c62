/*
 * Adapts a list of RemoteDevice to list rows with one text view each. Rows are recycled through a
 * view holder kept in the view tag. Connected devices get the connected background and text
 * colours, and a non-zero index is appended to the name.
 */
package com.ixraren.boxcontroller.coreservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraren.boxcontroller.util.ResourceHelper;

import java.util.ArrayList;

public class DeviceAdapter extends BaseAdapter {
	/**
	 * Kept as passed, not copied; the count and rows read it directly.
	 */
	private ArrayList<RemoteDevice> devices;
	private Context context;
	private LayoutInflater inflater;

	public DeviceAdapter(Context con, ArrayList<RemoteDevice> devices) {
		super();
		this.context = con;
		this.inflater = LayoutInflater.from(context);
		this.devices = devices;
	}

	public int getCount() {
		return devices.size();
	}

	public Object getItem(int position) {
		return devices.get(position);
	}

	public long getItemId(int position) {
		// The row ID is simply the position.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceViewHolder holder = null;
		// A row is inflated only when no recycled view is given; the holder avoids repeated
		// findViewById calls.
		if (convertView == null) {
			holder = new DeviceViewHolder();
			int resId = ResourceHelper.getLayoutId(context, "simple_list_item");
			convertView = inflater.inflate(resId, null);
			holder.textView = (TextView) convertView.findViewById(ResourceHelper.getId(context, "TextView1"));
			convertView.setTag(holder);
		} else {
			holder = (DeviceViewHolder) convertView.getTag();
		}
		// Colours are set on every call because a recycled row may still carry another device's
		// colours.
		if (devices.get(position).isConnected()) {
			convertView.setBackgroundColor(context.getResources().getColor(
					ResourceHelper.getColorId(context, "background_drop_list_connected")));
			holder.textView.setTextColor(context.getResources().getColor(
					ResourceHelper.getColorId(context, "text_drop_list_connected")));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(
					ResourceHelper.getColorId(context, "background_drop_list_normal")));
			holder.textView.setTextColor(context.getResources().getColor(
					ResourceHelper.getColorId(context, "text_drop_list_normal")));
		}
		// Example: "Box" with index 0 shows "Box"; with index 3 it shows "Box - 3".
		if (devices.get(position).getIndex() == 0) {
			holder.textView.setText(devices.get(position).getName());
		} else {
			holder.textView.setText(devices.get(position).getName() + " - " + devices.get(position).getIndex());
		}
		return convertView;
	}
}
