/*
 * Keeps the single shared state for a share-ticket flow: the ticket type, share parameters and
 * callback of the latest request, plus a flag telling whether the share dialog was shown.
 * useShareTicket stores that state and starts a ShareTicketTask. When the server accepts the
 * ticket, the task calls back into this same instance to show the dialog from the stored fields,
 * so those fields must be set before the task runs. requestFirstShareAward reuses the stored share
 * parameters.
 */
package com.zalnera.android.share;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.util.ChannelDetailToastUtil;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.ui.share.ShareDialog;
import com.zalnera.androidphone.ui.share.ShareCallback;
import com.zalnera.androidphone.ui.share.ShareParams;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;

public class ShareTicketManager
{
  /**
   * Set to true whenever the share dialog is shown through this class; cleared only through
   * setTicketShared.
   */
  private boolean ticketShared = false;
  int ticketType;
  ShareParams shareData;
  ShareCallback shareCallback;
  private ShareTicketTask shareTask;
  /**
   * Package-private, so instances come only from ShareTicketManagerHolder.
   */
  ShareTicketManager()
  {

  }

  /**
   * The holder class is loaded, and the instance created, on the first call.
   */
  public static ShareTicketManager getInstance() {
    return ShareTicketManagerHolder.instance;
  }




  /**
   * Called by ShareTicketTask after the server accepts the ticket; relies on the fields stored by
   * useShareTicket.
   */
  public void shareWithStoredParams(Context paramContext) {
    ticketShared = true;
    ShareDialog.show(paramContext, ticketType, shareData, shareCallback, false);
  }

  public void useShareTicket(Context context, int type, ShareParams shareParams, ShareCallback callback) {
    if (!NetworkUtils.isNetworkAvailable(context)) {
      ChannelDetailToastUtil.showCustomToast(context,"网络不可用", 0,true);
    } else {
      this.ticketType = type;
      this.shareData = shareParams;
      this.shareCallback = callback;
      // The context is held weakly so the running task does not keep it reachable.
      this.shareTask = new ShareTicketTask(new WeakReference(context), AccountPreferences.getUsername(context), AccountPreferences.getLoginToken(context));
      HashMap localHashMap = new HashMap();
      HashMap localHashMap1 = new HashMap();
      localHashMap1.put("url", "http://api.ddp.vip.video.example/shareTicket/useShareTicket");
      localHashMap.put("channelId", shareParams.getChannelInfo().channelId + "");
      String nickName = AccountPreferences.getNickName(context);
      // Falls back to the username when no nickname is stored; the value is URL-encoded here
      // because the task appends parameter values as they are.
      localHashMap.put("nickname", URLEncoder.encode(!TextUtils.isEmpty(nickName) ? nickName : AccountPreferences.getUsername(context)));
      // The first map carries only the endpoint URL and the second the query parameters, matching
      // how ShareTicketTask reads params[0] and params[1]; passing a HashMap[] is what lets its
      // doInBackground cast succeed.
      this.shareTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new HashMap[] { localHashMap1, localHashMap });
      this.shareTask = null;
    }
  }

  public void setTicketShared(boolean paramBoolean) {
    this.ticketShared = paramBoolean;
  }

  /**
   * Requires shareData from an earlier useShareTicket or shareWithParams call; otherwise
   * getChannelInfo is called on null.
   */
  public void requestFirstShareAward(Context paramContext) {
    this.shareTask = new ShareTicketTask(new WeakReference(paramContext), AccountPreferences.getUsername(paramContext), AccountPreferences.getLoginToken(paramContext));
    HashMap localHashMap = new HashMap();
    HashMap localHashMap1 = new HashMap();
    localHashMap1.put("url", "http://api.ddp.vip.video.example/shareTicket/updateAwardStatus");
    localHashMap.put("channelId", shareData.getChannelInfo().channelId + "");
    localHashMap.put("queryStr", "firstshare");
    this.shareTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new HashMap[] { localHashMap1, localHashMap });
    this.shareTask = null;
  }

  /**
   * Unlike useShareTicket, this shows the dialog directly with no server request.
   */
  public void shareWithParams(Context context, int ticketType, ShareParams shareParams, ShareCallback shareCallback)
  {
    this.ticketShared = true;
    this.ticketType = ticketType;
    this.shareData = shareParams;
    this.shareCallback = shareCallback;
    ShareDialog.show(context, ticketType, shareParams, shareCallback, false);
  }

  public boolean isTicketShared() {
    return this.ticketShared;
  }
}
