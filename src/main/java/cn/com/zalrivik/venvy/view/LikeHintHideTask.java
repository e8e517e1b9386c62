/*
 * Hides the card's "+1" hint; the like click listener posts this task 500 ms after the tap.
 */
package cn.com.zalrivik.venvy.view;

import android.view.View;

final class LikeHintHideTask implements Runnable
{
	final LikeClickListener2 owner;
	LikeHintHideTask(LikeClickListener2 owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		owner.owner.plusOneView.setVisibility(View.GONE);
	}
}
