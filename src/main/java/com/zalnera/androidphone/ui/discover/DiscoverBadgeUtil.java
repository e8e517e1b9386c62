/*
 * Decides whether the discover badge shows: it is visible when any of four checks holds. Three of
 * them compare a server-supplied time string with a locally stored one, and the fourth reads a
 * stored game flag.
 */
package com.zalnera.androidphone.ui.discover;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zalnera.android.gamecenter.GCSharedPreferences;
import com.zalnera.android.util.ConfigUtil;

public class DiscoverBadgeUtil {

    public static void updateVisibility(Context context, View albumBadgeView) {
        // A null badge view is skipped without evaluating any check.
        if (albumBadgeView != null) {
            if (hasDiscoverActivity(context) || hasDiscoverMusic(context) || hasGameRedDot(context) || hasEventBadge(context)) {//任一条件成立即显示红点
                albumBadgeView.setVisibility(View.VISIBLE);
            }else {
                albumBadgeView.setVisibility(View.GONE);
            }
        }

    }
    
    /**
     * 发现主题活动是否有更新
     */
    public static boolean hasDiscoverActivity(Context context) {
    	String activityTime = ConfigUtil.getDiscoverActTime(context);//服务器返回的活动时间，如果为空则表示没有活动
    	if (!TextUtils.isEmpty(activityTime)) {
    		// Strings compare character by character, so server 'B' against local 'A' gives true,
    		// while equal strings give false and leave the badge hidden.
    		return activityTime.compareTo(ConfigUtil.getDiscoverActTimeLocal(context))>0;//如果服务器时间最新，则为true
    	}
    	
    	return false;
    }

    /**
     * 新音乐是否有更新
     */
    public static boolean hasDiscoverMusic(Context context) {
    	String activityTime = ConfigUtil.getDiscoverMusicTime(context);//服务器返回的时间，如果为空则表示没有更新
    	if (!TextUtils.isEmpty(activityTime)) {
    		// Same rule as the activity check: only a server value that sorts after the stored
    		// local value counts as new.
    		return activityTime.compareTo(ConfigUtil.getDiscoverMusicTimeLocal(context))>0;//如果服务器时间最新，则为true
    	}
    	
    	return false;
    }
    
    /**
     * 是否有游戏信息更新
     */
    public static boolean hasGameRedDot(Context context) {
    	return GCSharedPreferences.getGameRedDotShouldShow(context);
    }
    
    /**
     * 8.18发现tab红点显示条件
     */
    public static boolean hasEventBadge(Context context) {
    	String activityTime = ConfigUtil.get818ActTime(context);//服务器返回的活动时间，如果为空则表示没有活动
    	if (!TextUtils.isEmpty(activityTime)) {
    		return activityTime.compareTo(ConfigUtil.get818ActTimeLocal(context))>0;//如果服务器时间最新，则为true
    	}
    	
    	return false;
    }
}
