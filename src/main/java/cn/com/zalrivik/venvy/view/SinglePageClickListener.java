/*
 * Click handler for the only page of a one-image card; it passes the card's link URL to the card's
 * link listener when both exist.
 */
package cn.com.zalrivik.venvy.view;

import android.text.TextUtils;
import android.view.View;

final class SinglePageClickListener implements View.OnClickListener
{
	final VenvyCardView owner;
	SinglePageClickListener(VenvyCardView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v)
	{
		if(!TextUtils.isEmpty(owner.linkUrl) && owner.linkListener != null)
		{
			owner.linkListener.onLinkClick(owner.linkUrl);
		}
	}
}
