/*
 * Adapter that supplies email suggestions to an AutoCompleteTextView. getCount, getItem and
 * getView all read the items list. getView shows each string in a simple_list_item row and reuses
 * recycled rows through a view holder. getFilter returns a single EmailFilter built with this
 * adapter.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.List;

public class EmailAutoInputAdapter extends BaseAdapter implements Filterable {

	public EmailAutoInputAdapter(Context context) {
		this.context = context;
	}

	private Context context = null;

	/**
	 * This is a public static, fixed list of mail domains in the order shown; none of this class's
	 * own methods read it.
	 */
	public final static String[] emailDomains = new String[] { "qq.com", "163.com", "126.com", "sina.com", "yahoo.com.cn", "hotmail.com", "gmail.com",
			"sohu.com", "yeah.net", "vip.qq.com", "139.com", "foxmail.com", "vip.sina.com"

	};

	/**
	 * Holds the suggestion strings in display order; an adapter position is used directly as an
	 * index into this list.
	 */
	List<String> items = new ArrayList<String>();

	/**
	 * A position at or past the end returns null instead of throwing, so getItem and getView show
	 * nothing for it.
	 */
	public String getItemText(int position) {
		if (position < items.size()) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public int getCount() {
		// items is set at its declaration, so the null branch only matters if other code sets the
		// list to null.
		return null == items ? 0 : items.size();
	}

	private EmailFilter emailFilter;

	@Override
	public Filter getFilter() {
		// The filter is created lazily, only once per adapter, and the same instance is returned
		// on every later call.
		if (null == emailFilter) {
			emailFilter = new EmailFilter(this);
		}
		return emailFilter;
	}

	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is simply the position, so ids change whenever items is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EmailViewHolder holder = null;
		// A new row inflates the layout and caches its TextView in a tag; a recycled row gets the
		// TextView back from that tag.
		if (null == convertView) {
			holder = new EmailViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.simple_list_item, parent, false);
			holder.textView = (TextView) convertView.findViewById(R.id.TextView1);
			convertView.setTag(holder);
		} else {
			holder = (EmailViewHolder) convertView.getTag();
		}
		holder.textView.setText(getItemText(position));
		return convertView;
	}

}
