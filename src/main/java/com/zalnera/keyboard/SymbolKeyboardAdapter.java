/*
 * Grid adapter for the symbol keyboard. setSymbols splits a string into one cell per code point,
 * and setItemSize gives every cell the same size. getView builds centred TextViews styled as keys,
 * and reuses recycled ones. Both setters call notifyDataSetChanged, so the grid binds its cells
 * again.
 */
package com.zalnera.keyboard;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * @Description: symbol grid adapter, one symbol (one character) a cell
 *
 */
final class SymbolKeyboardAdapter extends BaseAdapter {
	
	private final Context context;
	private final ArrayList<String> symbols = new ArrayList<String>();
	/**
	 * Until setItemSize is called, cells fill the column width and wrap the height of their text.
	 */
	private int itemWidth = AbsListView.LayoutParams.MATCH_PARENT;
	private int itemHeight = AbsListView.LayoutParams.WRAP_CONTENT;
	
	SymbolKeyboardAdapter(Context context) {
		this.context = context;
	}
	
	void setSymbols(String text) {
		symbols.clear();
		if (text != null) {
			// The loop steps by code point, so a surrogate pair stays in one cell. For example,
			// one letter followed by one character above U+FFFF gives two cells, not three. Null
			// or empty text leaves the grid empty.
			for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
				symbols.add(text.substring(i, text.offsetByCodePoints(i, 1)));
			}
		}
		notifyDataSetChanged();
	}
	
	void setItemSize(int width, int height) {
		itemWidth = width;
		itemHeight = height;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return symbols.size();
	}

	@Override
	public String getItem(int position) {
		return symbols.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		// Styling is applied only to new views, because a recycled view already has it.
		if (view == null) {
			view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			view.setTextColor(context.getResources().getColor(R.color.keyboard_key_text_color));
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.key_words_text_size));
			view.setBackgroundResource(R.drawable.keyboard_key_bg);
		}
		// Size and text are set on every bind, because a recycled view may still carry another
		// cell's.
		view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
		view.setText(getItem(position));
		return view;
	}

}
