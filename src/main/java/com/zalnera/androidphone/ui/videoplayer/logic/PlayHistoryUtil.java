/*
 * Saves and reads playback positions for channels, videos and keyed play items. Every save goes to
 * LocalHistoryStore. saveHistoryWithSync can also write a SyncItem for a logged-in user through
 * DownloadTitleUtil, storing positions and durations in whole seconds. getHistoryPosition reads
 * back the synced item when it matches the current video, converting seconds to milliseconds, and
 * otherwise falls back to LocalHistoryStore by video id.
 */
package com.zalnera.androidphone.ui.videoplayer.logic;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.DownloadTitleUtil;
import com.zalnera.android.data.history.LocalHistoryStore;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.LocalHistoryRecord;
import com.zalnera.android.data.model.SyncItem;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.sync.SyncTimeFormatter;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.videoplayer.PlayItem;

import java.util.UUID;

public class PlayHistoryUtil {


    /**
     * Saves locally and also writes the synced recent-history record.
     */
    public static void saveHistory(Context context ,ChannelInfo channel ,Video video, long position ,long duration){
        saveHistoryWithSync(context, channel, video, position, duration, true);
    }
    
    /**
     * Returns null for a null or empty key without querying.
     */
    private static LocalHistoryRecord queryHistoryByKey(Context context,String key){
    	LocalHistoryStore store = new LocalHistoryStore(context);
    	if(!TextUtils.isEmpty(key)){
    		return store.queryByKey(key);
    	}
    	return null;
    }
    
    /**
     * A keyed item has no channel or video of its own, so a ChannelInfo gets the key's hash code
     * as vid and the item title, and is saved with an empty Video; a zero or negative position
     * saves nothing, and failures are only logged.
     */
    public static void saveItemHistory(Context context, PlayItem item, long position){
		if(position>0){
	    	LocalHistoryStore store = new LocalHistoryStore(context);
	    	try{
	    		ChannelInfo channel = new ChannelInfo();
	    		channel.setVid(item.getKey().hashCode());
	    		channel.setTitle(item.getTitle(context));
		        store.save(channel,new Video(),position, item.getKey(),0, true);
		    }catch (Exception e){
		        LogUtils.error(e.toString());
		    }
		}
    }
    
    /**
     * Same as the overload above, but passes mediaIndex on to the store.
     */
    public static void saveItemHistory(Context context, PlayItem item, long position,int mediaIndex){
		if(position>0){
	    	LocalHistoryStore store = new LocalHistoryStore(context);
	    	try{
	    		ChannelInfo channel = new ChannelInfo();
	    		channel.setVid(item.getKey().hashCode());
	    		channel.setTitle(item.getTitle(context));
		        store.save(channel,new Video(),position, item.getKey(),0, true,mediaIndex);
		    }catch (Exception e){
		        LogUtils.error(e.toString());
		    }
		}
    }
    
    
    /**
     * Returns the synced item only for a logged-in user with a username and a video with a nonzero
     * vid, and only when its videoId matches that video, so a record for another video of the same
     * channel is ignored.
     */
    private static SyncItem queryLocalHistory(Context context, ChannelInfo channel, Video video){
		if (!AccountPreferences.getLogin(context)) {
			return null;
		}
		String username = AccountPreferences.getUsername(context);
		if (TextUtils.isEmpty(username)) {
			return null;
		}
		if (channel == null || video==null || video.getVid() == 0) {
			return null;
		}
		SyncItem localItem = DownloadTitleUtil.getInstance(context).query(username, channel.getVid() + "");
		if (localItem != null && localItem.videoId.equals(video.getVid() + "")) {
			return localItem;
		}
		return null;
	}
	
	/**
	 * Looks up by the video's vid cast to int; a null video or vid 0 gives null.
	 */
	private static LocalHistoryRecord queryServerHistory(Context context, ChannelInfo channel, Video video){
		LocalHistoryStore store = new LocalHistoryStore(context);
		if(video!=null&&video.getVid()!=0){
			return store.queryByVid((int)video.getVid());
		}
		return null;
	}
	
	/**
	 * Returns 0 when neither source has a record.
	 */
	public static long getHistoryPosition(Context context, ChannelInfo currChannel, Video currVideo){
		// query position history
		SyncItem localItem = queryLocalHistory(context, currChannel, currVideo);
		LocalHistoryRecord serverItem = null;
		long historyPosition =  0;
		if(localItem==null){
			serverItem = queryServerHistory(context, currChannel, currVideo);
			if(serverItem!=null){
				historyPosition = serverItem.getPosition();
				LogUtils.info("tester historyPosition:" + historyPosition);
				if(currVideo!=null){
					LogUtils.info(currVideo.getTitle() + ":" + historyPosition);
				}
			}
		}else{
			// Synced positions are stored in seconds; 125 becomes 125000 ms.
			historyPosition = localItem.position*1000L;
			LogUtils.info("tester historyPosition:" + historyPosition);
		}
		return historyPosition;
	}
	
	/**
	 * Returns 0 for an empty key or when no record is stored.
	 */
	public static long getHistoryPositionByKey(Context context, String key){
		LocalHistoryRecord serverItem = queryHistoryByKey(context, key);
		if(serverItem!=null){
			return serverItem.getPosition();
		}
		return 0;
	}

	public static void saveHistoryWithSync(Context context, ChannelInfo channel ,Video video, long position ,long duration, boolean syncHistory){
		// local history
		LocalHistoryStore store = new LocalHistoryStore(context);
		// A failed local save is logged and does not stop the sync step.
		try{
	        store.save(channel,video,position, "",0, false);
	    }catch (Exception e){
	        LogUtils.error(e.toString(), e);
	    }

		if(syncHistory){
			storeRecentHistory(context, channel, video, position, duration);
		}
	}

	/**
	 * Writes nothing unless channel and video are present and a user is logged in with a username.
	 */
	private static void storeRecentHistory(Context context, ChannelInfo channel ,Video video, long position ,long duration){
		if (channel == null || video==null) {
			return;
		}
		
		if (!AccountPreferences.getLogin(context)) {
			return;
		}
		String username = AccountPreferences.getUsername(context);
		if (TextUtils.isEmpty(username)) {
			return;
		}

		SyncItem syncItem = new SyncItem();
		// Each call makes a new record id.
		syncItem.uuid = UUID.randomUUID().toString();
		syncItem.videoType = "3";
		if("4".equals(channel.vt)){
			syncItem.videoType = "4";
		}
		syncItem.category = "16";
		syncItem.categoryCode = 16+"";
		syncItem.vid = channel.getVid()+"";
		syncItem.channelType = channel.getType();
		syncItem.title = channel.getTitle();
		syncItem.videoId = video.getVid()+"";
		syncItem.downloadTitle = DownloadTitleUtil.getTitle(channel, video);
		// Integer division drops the milliseconds: a position of 125430 ms is stored as 125.
		syncItem.duration = duration/1000;
		syncItem.position = position/1000;
		syncItem.syncTime = SyncTimeFormatter.format(context, username, "Recent");
		syncItem.source = "Recent";
		syncItem.username = username;

	    int flags = syncItem.flags;
	    // Bit 1 marks a channel with several videos, or with a single one whose vid differs from
	    // the channel's; bit 4 marks a vip value of "1" in any case. A three-video vip channel
	    // thus adds 1 and 4, i.e. 5, to the existing flags.
	    if(channel instanceof ChannelDetail){
	    	ChannelDetail channelDetail = (ChannelDetail)channel;
	    	int size = channelDetail.getVideos().size();
	    	if(size>1){
	    		flags = flags|1;
	    	}else if(size==1&&channelDetail.getVid()!=((Video)channelDetail.getVideos().get(0)).getVid()){
	    		flags = flags|1;
	    	}
	    }
		if(channel!=null&&channel.getVip()!=null&&"1".equalsIgnoreCase(channel.getVip())){
		    flags = flags|4;
		}
		syncItem.flags = flags;
		syncItem.slotUrl = channel.getSloturl();
		
		DownloadTitleUtil.getInstance(context).save(syncItem, false);
	}
}
