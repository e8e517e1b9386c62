/*
 * Click handler for the card's "more" button; it passes the card's link URL to the card's link
 * listener when both exist.
 */
package cn.com.zalrivik.venvy.view;

import android.text.TextUtils;
import android.view.View;

final class MoreClickListener2 implements View.OnClickListener
{
	final VenvyCardView owner;
	MoreClickListener2(VenvyCardView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view)
	{
		if(!TextUtils.isEmpty(owner.linkUrl) && owner.linkListener != null)
		{
			owner.linkListener.onLinkClick(owner.linkUrl);
		}
	}
}
