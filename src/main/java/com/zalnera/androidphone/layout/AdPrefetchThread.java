/*
 * Fetches ads for a channel video view on its own thread and reports the outcome through that
 * view's handler. It builds an ad context from the view and asks the shared ad manager for
 * bundles. It then posts message 5 if any bundles came back or 6 if none did, with the requested
 * position in arg1. Any exception is only logged.
 */
package com.zalnera.androidphone.layout;

import android.os.Message;

import com.zalnera.android.ad.AdBundle;
import com.zalnera.android.ad.AdConstants;
import com.zalnera.android.ad.AdContext;
import com.zalnera.android.ad.AdManager;
import com.zalnera.android.ad.vast.events.VastRequestBase;
import com.zalnera.android.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class AdPrefetchThread extends java.lang.Thread
{
	/**
	 * Held weakly, so this thread does not keep the view alive while the request runs.
	 */
	private WeakReference<ChannelVideoView> viewRef;
	private int position;
	
	public AdPrefetchThread(ChannelVideoView view,  int position)
	{
		this.viewRef = new WeakReference<ChannelVideoView>(view);
		this.position = position;
	}
	
	public void run()
	{
		try 
		{
			// 预取
			AdContext adContext = viewRef.get().createAdContext(AdConstants.VIDEO_PLUS_AD);
			final AdManager adManager = AdManager.getInstance(this.viewRef.get().getContext(), (VastRequestBase) null);
			
			ArrayList<AdBundle> bundles = adManager.fetchAds(adContext);
			Message message = Message.obtain();
			if (bundles != null && !bundles.isEmpty())
			{
				message.what = 5;
				message.arg1 = this.position;
				this.viewRef.get().handler.sendMessage(message);
			}
			else
			{
				message.what = 6;
				message.arg1 = this.position;
				this.viewRef.get().handler.sendMessage(message);
			}
			
		} 
		catch (Exception e) 
		{
			LogUtils.error("get video++ ad error");
		}
	}
}
