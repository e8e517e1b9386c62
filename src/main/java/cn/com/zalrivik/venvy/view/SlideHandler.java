/*
 * Auto-slides the card's pager: each message moves one page forward, wrapping around, and queues
 * the next message three seconds later.
 */
package cn.com.zalrivik.venvy.view;

import android.os.Handler;
import android.os.Message;

final class SlideHandler extends Handler
{
	final VenvyCardView owner;
	SlideHandler(VenvyCardView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message message)
	{
		int totalCount = owner.pageViews.size();
		if(totalCount > 1)
		{
			// For example, with 3 pages and page 2 showing, (2+1)%3 = 0 goes back to the first
			// page.
			int index = (owner.viewPager.getCurrentItem() + 1) % totalCount;
			owner.viewPager.setCurrentItem(index);
			super.handleMessage(message);
			owner.slideHandler.sendEmptyMessageDelayed(0, 3000);
		}
	}
}
