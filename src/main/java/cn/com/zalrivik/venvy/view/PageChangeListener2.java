/*
 * Reacts to a page change in the card's pager by restarting the three-second auto-slide timer and
 * repainting the page dots.
 */
package cn.com.zalrivik.venvy.view;

import cn.com.zalrivik.venvy.global.ThemeColor;
import cn.com.zalrivik.venvy.util.ResourceUtils;
import cn.com.zalrivik.venvy.v4.PageSelectedListener;

final class PageChangeListener2 implements PageSelectedListener
{
	final VenvyCardView owner;
    PageChangeListener2(VenvyCardView owner)
    {
    	this.owner = owner;
	}
	
	@Override
	public final void onPageSelected(int currentPage)
	{
		try
		{
			owner.slideHandler.removeMessages(0);
			owner.slideHandler.sendEmptyMessageDelayed(0, 3000);
			for (int i = 0; i < owner.dotViews.size(); i++)
			{
				// Every dot first gets the tinted focus icon, then each dot other than the
				// selected page is switched to the unfocused icon.
				owner.dotViews.get(i).setTintedIcon(ResourceUtils.getDrawableId(owner.context, "venvy_iva_sdk_icon_baike_focus"), ThemeColor.getColor());
				if (currentPage != i)
				{
					owner.dotViews.get(i).setIcon(ResourceUtils.getDrawableId(owner.context, "venvy_iva_sdk_icon_baike_unfocus"));
				}
			}
		} catch (Exception e)
		{
			
		}
	}
}
