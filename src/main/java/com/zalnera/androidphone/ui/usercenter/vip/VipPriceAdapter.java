/*
 * Backs the VIP price list. setPrices copies a tab's items into the adapter's own list and
 * refreshes it, and getView binds each row. Each row's buy button carries its price as the view
 * tag, so the one click handler knows which price was picked and passes it to the select listener.
 */
package com.zalnera.androidphone.ui.usercenter.vip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnera.android.data.model.VipPriceGroup;
import com.zalnera.android.data.model.VipPriceItem;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The prices of the selected tab: title, amount with its cycle, and a buy button that picks the
 * price.
 */
class VipPriceAdapter extends BaseAdapter implements View.OnClickListener {
    final VipActivity activity;
    /**
     * The adapter's own list: later changes to a group's item list do not show until setPrices
     * runs again.
     */
    private final List<VipPriceItem> prices = new ArrayList<VipPriceItem>();
    private PriceSelectListener priceSelectListener;

    VipPriceAdapter(VipActivity vipActivity) {
        this.activity = vipActivity;
    }

    void setPriceSelectListener(PriceSelectListener listener) {
        this.priceSelectListener = listener;
    }

    /** Shows the group's prices; null shows none. */
    void setPrices(VipPriceGroup group) {
        prices.clear();
        if (group != null && group.items != null) {
            prices.addAll(group.items);
        }
        // The refresh also runs when the list ends up empty, so stale rows disappear.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return prices.size();
    }

    @Override
    public VipPriceItem getItem(int position) {
        return prices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever setPrices replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.vip_price_item, parent, false);
            // The click listener is attached once when the row is created; recycled rows keep it.
            convertView.findViewById(R.id.vip_price_buy).setOnClickListener(this);
        }
        // The amount line is the item's amount followed directly by its formatted cycle, with
        // nothing between them.
        VipPriceItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.vip_price_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.vip_price_amount)).setText(item.amount + item.formatCycle(item.cycle));
        // The tag is set again on every bind, so a recycled row's button never keeps the price of
        // the row it showed before.
        convertView.findViewById(R.id.vip_price_buy).setTag(item);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Clicks before a listener is set, or from views without a price tag, are ignored.
        if (priceSelectListener != null && v.getTag() instanceof VipPriceItem) {
            priceSelectListener.onPriceSelected((VipPriceItem) v.getTag());
        }
    }
}
