/*
 * Passes a tap on the card's next-month button to the card's navigation listener with next set to
 * true; nothing happens when there is no listener.
 */
package com.zalnera.androidphone.ui.widget.calendar;

import android.view.View;

/** The card's next month button. */
class NextClickListener implements View.OnClickListener {
	final CalendarCard card;

	NextClickListener(CalendarCard card) {
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		if (card.navItemClickListener != null) {
			card.navItemClickListener.onNavItemClick(card, true);
		}
	}
}
