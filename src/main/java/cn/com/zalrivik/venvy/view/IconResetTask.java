/*
 * Restores the card's icon to its default drawable; the card posts this task with a 500 ms delay
 * from reset.
 */
package cn.com.zalrivik.venvy.view;

import cn.com.zalrivik.venvy.util.ResourceUtils;

final class IconResetTask implements Runnable
{
	final VenvyCardView owner;
	IconResetTask(VenvyCardView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		owner.iconImage.setImageResource(ResourceUtils.getDrawableId(owner.context, "venvy_iva_sdk_icon_baike"));
	}
}
