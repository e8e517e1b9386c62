/*
 * Decides when to show a tip after a burst of repeated user actions, limited by the time since the
 * saved tip time. recordAction counts actions. It posts an immediate message when enough of them
 * fall within a minute, or else schedules a delayed check. BlockTipHandler treats either message
 * as the signal to call TipListener.onTipShown once. resetCounter and cancelCheck clear the count
 * or the pending check, and recordTipTime saves the time the limit is measured from.
 */
package com.zalnera.androidphone.ui.videoplayer.logic;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.zalnera.android.data.common.ServerTime;
import com.zalnera.android.data.prefs.BlockTipStore;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;

import java.util.LinkedList;

public class BlockTipController {
	private int threshold = 5;
	private int intervalMs = 5000;
	private LinkedList<Long> timestamps = new LinkedList<Long>();
	private int callCount;
	private Context context;
	
	private boolean enabled;
	
	/**
	 * Created on the constructing thread, so its messages run on that thread's Looper.
	 */
	private Handler handler = new BlockTipHandler(this);
	TipListener listener;
	boolean tipShown = false;
	/**
	 * Enables tracking when configuration allows and the saved tip time is zero, later than the
	 * current server time, or more than 86400 behind it; otherwise the other methods do nothing.
	 */
	public BlockTipController(Context context, TipListener listener){
		this.context = context;
		this.listener = listener;
		if(ConfigUtil.isBlockTipEnable(context)){
			long lastInMillis = BlockTipStore.getLastTipTime(context);
			long time = ServerTime.getTime();
			if(time<lastInMillis){
				enabled = true;
			}else if(lastInMillis==0||time-lastInMillis>86400){
				enabled = true;
			}
			LogUtils.error("block tip enable");
		}else{
			LogUtils.error("block tip disable");
		}
	}
	
	public void recordTipTime(){
		BlockTipStore.saveTipTime(ServerTime.getTime(), context);
		
	}
	
	public void resetCounter() {
		if(enabled){
			callCount = 0;
			timestamps.clear();
		}
	}
	
	public void recordAction() {
		if(enabled){
			try{
				callCount ++;
				timestamps.add(SystemClock.elapsedRealtime());

				// With threshold 5, actions at 0, 10, 20, 30 and 40 seconds put the fifth-latest
				// timestamp 40000 ms back, under 60000, so message 1 is sent at once.
				if (callCount >= threshold && timestamps.size() >= threshold) {
					if ((SystemClock.elapsedRealtime() - (Long) timestamps.get(timestamps.size() - threshold)) < 60000L) {
						handler.sendEmptyMessage(1);
					}
				} else if (!handler.hasMessages(0)) {
					handler.sendEmptyMessageDelayed(0, intervalMs);
				}
			}catch(Exception e){}
		}
	}
	
	public void cancelCheck() {
		if(enabled){
			handler.removeMessages(0);
		}
	}
	
}
