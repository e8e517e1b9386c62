/*
 * Handles a tap on the card's like button: it reports the like URL when there is one, then at once
 * switches the UI to the liked state, animates a "+1" hint, stores the liked flag, and hides the
 * hint again 500 ms later.
 */
package cn.com.zalrivik.venvy.view;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import cn.com.zalrivik.venvy.global.ThemeColor;
import cn.com.zalrivik.venvy.util.LikeStateStore;
import cn.com.zalrivik.venvy.util.ResourceUtils;

final class LikeClickListener2 implements View.OnClickListener
{

	final VenvyCardView owner;

	LikeClickListener2(VenvyCardView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		if(owner.likeListener != null 
				&& !TextUtils.isEmpty(owner.likeUrl))
		{
			owner.likeListener.onLikeClick(owner.likeUrl);
		}
		owner.likeButton.setEnabled(false);
		owner.plusOneView.setVisibility(View.VISIBLE);
		// The shown count is the parsed count plus one, done locally, so 41 becomes 42.
		owner.likeCountView.setText("" + (owner.likeCount + 1));
		owner.likeCountView.setVisibility(View.VISIBLE);
		
		owner.playLikeAnimation();
		LikeStateStore.put(owner.mContext, owner.videoId, owner.mTagId, true);
		owner.likeButton.setTintedIcon(ResourceUtils.getDrawableId(owner.context, "venvy_iva_sdk_icon_like"), ThemeColor.getColor());

		Handler mainHandler = new Handler();
		mainHandler.postDelayed(new LikeHintHideTask(this), 500);
	}									  
}
