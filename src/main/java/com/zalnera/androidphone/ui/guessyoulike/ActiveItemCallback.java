/*
 * Connects the list visibility calculator to the short-video list. When the calculator picks a new
 * item or drops the current one, the item's own active state is updated first and then the
 * fragment's adapter is told; the adapter is reached through the owning WonderfulMessageHandler.
 */
package com.zalnera.androidphone.ui.guessyoulike;

import android.view.View;

import com.zalnera.android.util.listvisibilityutils.calculator.SingleListViewItemActiveCalculator.Callback;
import com.zalnera.android.util.listvisibilityutils.items.ListItem;

class ActiveItemCallback implements Callback<ListItem> {
	final WonderfulMessageHandler owner;

	ActiveItemCallback(WonderfulMessageHandler owner) {
		this.owner = owner;
	}

	@Override
	public void activateNewCurrentItem(ListItem item, View itemView,
			int itemPosition) {
		item.setActive(itemView, itemPosition);
		owner.fragment.adapter.activateItem(itemView, itemPosition, false);
	}

	@Override
	public void deactivateCurrentItem(ListItem item, View itemView,
			int itemPosition) {
		item.deactivate(itemView, itemPosition);
		owner.fragment.adapter.deactivateItem(itemView, itemPosition);
	}
}
