/*
 * Adds and removes offline download tasks for a channel's episodes. download runs checkPurchase
 * first, which passes free episodes and checks paid ones against the caller's purchase list,
 * showing a toast or a login prompt when it refuses. downloadWithCheck then asks
 * DownloadHelper.check whether to go ahead, either at once or later from a dialog listener.
 * addDownloadTask builds a DownloadInfo from the channel and episode and queues it unless the
 * episode is already recorded. deleteDownload finds an existing task and deletes it.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.DownloadTitleUtil;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.data.model.pay.CommentInfo;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.List;

/**
 * 
 * @description 剧集下载管理
 *
 */
public class SerialsDownloadManager {
    
    /**
     * Used for resources, toasts and download lookups; checkPurchase casts it to Activity for a
     * logged-out user, so a context that is not an Activity throws ClassCastException there.
     */
    Context context;
    
    public SerialsDownloadManager(Context context) {
        this.context = context;
    }

    /**
     * Nothing happens when channel or episode is null or the purchase check fails. The callback
     * fires whenever addDownloadTask has been called, even if that call found the episode already
     * recorded and queued nothing.
     */
    public void download(ChannelDetail channel, VideoItem episode, int definition, List<CommentInfo> purchaseList, final DownloadStateListener callback) {
        if (channel != null && episode != null && checkPurchase(channel, episode, purchaseList)) {
            downloadWithCheck(channel, episode, definition, callback);
        }
    }
    
    /**
     * 校验视频的播放权限
     */
    private boolean checkPurchase(ChannelDetail channel, VideoItem episode, List<CommentInfo> purchaseList) {
        
        VideoItem videoTip = null;
        boolean canDownload = false;
        
        // Only a pay value of exactly "1" is checked; any other value, null included, counts as
        // free.
        if ("1".equals(episode.pay)) {
            videoTip = episode;
            // A null list shows an error toast and returns before the not-bought or login prompt
            // below, while an empty list falls through and does trigger that prompt.
            if (purchaseList == null) {
                DetailHelper.showPopToast(context.getResources().getString(R.string.get_buy_state_err), context);
                return false;
            }
            
            if (purchaseList != null && purchaseList.size() > 0) {
                for(CommentInfo item: purchaseList) {
                    // An entry matches on the same video id when it is bought and not expired, or
                    // when its price is 0 and the account is VIP; && binds tighter than ||, so
                    // bought=false, price=0 and VIP=true passes.
                    if (item.getVideoInfo() != null && item.getVideoInfo().getVid() == episode.vid
                            && (item.isBought() && !item.isExpired() || item.getVideoInfo().getPrice() == 0 && Account.isVip(context))) {
                        canDownload = true;
                        break;
                    }
                }
            }
        } else {
            canDownload = true;
        }
        
        // videoTip is set only for paid episodes, so free ones never reach these prompts;
        // logged-in users get a not-bought toast naming the episode, and others get a login prompt
        // with 10010 as its last argument.
        if (!canDownload && videoTip != null) {
            if (AccountPreferences.getLogin(context)) {
                DetailHelper.showPopToast(context.getResources().getString(R.string.notbuyed, videoTip.title), context);
            } else {
                DetailHelper.showLoginPrompt((Activity) context, context.getString(R.string.dialog_title), null, 10010);
            }
        }
        
        boolean canDown = canDownload;
        
        return canDown;
    }
    
    private void downloadWithCheck(final ChannelDetail channel, final VideoItem episode, final int definition, final DownloadStateListener callback) {
        // Runs on a dialog button click: it repeats the check with false in place of the first
        // call's true and with no listener, then queues the task only if that passes.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (DownloadHelper.check(context, true, false, null, null, channel.isVirtualChannel())) {
                    addDownloadTask(channel, episode, definition);
                    if (callback != null)
                        callback.onDownloadAdded();
                }
            }
            
        };
        
        if (DownloadHelper.check(context, true, true, listener, null, channel.isVirtualChannel())) {
            addDownloadTask(channel, episode, definition);
            if (callback != null)
                callback.onDownloadAdded();
        }
    }

    /**
     * 添加下载任务
     * @param channel 频道信息
     * @param video 选中视频
     * @param ft 清晰度
     */

    private boolean addDownloadTask(ChannelDetail channel, VideoItem video, int ft) {
        // Returns true only when a new task is handed to the manager; callers here ignore the
        // result.
        if (channel == null || video == null) return false;

        DownloadManager manager = DownloadManager.getInstance(this.context);
        // Virtual episodes are looked up by vid alone and others by play code plus vid, so the
        // same vid under another play code counts as not queued.
        boolean isExist = video.isVirtual() ? DownloadHelper.isVirtualExist(context, video.getVid()) : 
                DownloadHelper.isExist(context, video.getPlayCode(), video.getVid());
        if (!isExist) {
            DownloadInfo d = new DownloadInfo();
            d.mPackage = this.context.getPackageName();

            // basic
            d.channelVid = channel.getVid();
            d.channelName = channel.getTitle();
            d.videoId = video.getVid();
            // each episode its own file: the task has no address to name it after
            d.mHint = d.videoId + ".mp4";
            d.ft = ft;
            // 增加标题
            d.mTitle = DownloadTitleUtil.buildTitle(channel, video);

            // channel detailp
            d.channelImgurl = channel.getImgurl();
            d.channelAct = channel.getAct();
            d.channelMark = channel.getMark();
            d.channelDuration = (int) video.duration;

            // video detail for adding to mydownload
            d.videoTitle = video.getTitle();
            d.videoSolturl = video.sloturl;
            
            d.channelVt = channel.vt;
            // The literal text "null" in any letter case is skipped like an empty date, so
            // videoDate is left unassigned.
            if (!TextUtils.isEmpty(video.date) && !"null".equalsIgnoreCase(video.date)) {
                d.videoDate = video.date;
            }

            // Virtual channels get the "video/virtual" type plus the web URL, extid and site id
            // (as a string); others get "video/mp4". channelType is set the same way in both
            // branches.
            if (channel.isVirtualChannel()) {
                d.mMimeType = "video/virtual";
                d.virtualWeburl = video.url;
                d.virtualExtid = video.extid;
                d.virtualSiteid = video.siteId + "";
                d.channelType = channel.getType();
            } else {
                d.mMimeType = "video/mp4";
                d.channelType = channel.getType();
            }

            manager.addTask(d, null);
            return true;
        }
        
        return false;
    }
    
    public void deleteDownload(VideoItem episode) {
        DownloadManager manager = DownloadManager.getInstance(context);
        // The existence check branches as in addDownloadTask, but the task id is then fetched by
        // play code and vid in both cases; with no record found, nothing is deleted.
        boolean isExist = episode.isVirtual() ? DownloadHelper.isVirtualExist(context, episode.getVid()) : 
                DownloadHelper.isExist(context, episode.getPlayCode(), episode.getVid());
        if (isExist) {
            long downloadId = DownloadHelper.getDownloadIDByVideo(context, episode.getPlayCode(), episode.getVid());
            manager.deleteTask(downloadId, true);
        }
    }
}
