/*
 * Passes a tap on the card's previous-month button to the card's navigation listener with next set
 * to false; nothing happens when there is no listener.
 */
package com.zalnera.androidphone.ui.widget.calendar;

import android.view.View;

/** The card's previous month button. */
class PreClickListener implements View.OnClickListener {
	final CalendarCard card;

	PreClickListener(CalendarCard card) {
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		if (card.navItemClickListener != null) {
			card.navItemClickListener.onNavItemClick(card, false);
		}
	}
}
