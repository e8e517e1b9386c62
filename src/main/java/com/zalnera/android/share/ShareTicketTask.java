/*
 * Runs one share-ticket request off the main thread and reacts to the JSON answer on the main
 * thread. doInBackground builds a query from the stored username and token plus the caller's
 * parameters, then issues a GET to the URL in params[0]. onPostExecute reads the errorcode and,
 * depending on which endpoint was called, shows the share dialog through ShareTicketManager or a
 * toast. currentUrl is the state that links the two phases.
 */
package com.zalnera.android.share;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.ChannelDetailToastUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class ShareTicketTask extends AsyncTask
{
  private String currentUrl;
  private String token;
  private WeakReference<Context> contextRef;
  private String username;
  public ShareTicketTask(WeakReference<Context> paramWeakReference, String paramString1, String paramString2)
  {
    this.username = paramString1;
    this.token = paramString2;
    this.contextRef = paramWeakReference;
  }

  /**
   * params[0] must hold "url" and params[1] the extra parameters. For example, username "a b",
   * token t and channelId 5 give username=a+b&token=t&channelId=5. Extra values are appended
   * without encoding and in HashMap iteration order. An empty URL skips the request and returns
   * "", which handleResponse then fails to parse.
   */
  protected String requestTicketApi(HashMap<String, String>... params)
  {
    String str1;
    String url = params[0].get("url");
    this.currentUrl = url;
    if (TextUtils.isEmpty(url))
      str1 = "";
    else
    {
      str1 = "username=" + URLEncoder.encode(this.username) + "&token=" + this.token;
      if ((params[1] != null) && (!params[1].isEmpty()))
      {
        Iterator localIterator = params[1].keySet().iterator();
        while (localIterator.hasNext())
        {
          String str2 = (String)localIterator.next();
          str1 = str1 + "&" + str2 + "=" + (String)params[1].get(str2);
        }
      }
      str1 = HttpUtils.httpGet(url, str1, 5000).getData();
    }
    return str1;
  }

  protected void handleResponse(String result)
  {
    try
    {
      // Any parse failure, including an empty result, lands in the catch block and shows a failure
      // toast.
      JSONObject localJSONObject = new JSONObject(result);
      String status = localJSONObject.optString("errorcode");
      // An errorcode of 0 opens the share dialog, 106 gets its own toast, and any other code gets
      // a generic failure toast.
      if ("http://api.ddp.vip.video.example/shareTicket/useShareTicket".equals(this.currentUrl))
      {
        if(status.equals("0")) {
          ShareTicketManager.getInstance().shareWithStoredParams((Context)this.contextRef.get());
        } else if(status.equals("106")) {
          ChannelDetailToastUtil.showCustomToast((Context)this.contextRef.get(),"已经分享过分享券", 0,true);
        } else {
          ChannelDetailToastUtil.showCustomToast((Context)this.contextRef.get(),"分享失败", 0,true);
        }
      }
      else if("http://api.ddp.vip.video.example/shareTicket/updateAwardStatus".equals(this.currentUrl) && status.equals("0")) {
        int awardStatus = localJSONObject.optInt("status");
        if (awardStatus == 1){
          ChannelDetailToastUtil.showCustomToast((Context)this.contextRef.get(),"  首次赠片成功\r\n获得会员奖励+1天", 1,true);
        } else if (awardStatus == 0) {
          ChannelDetailToastUtil.showCustomToast((Context)this.contextRef.get(), ((Context)this.contextRef.get()).getString(R.string.weixin_errcode_success), 0,true);
        }
      }
    }
    catch (Exception e)
    {
      ChannelDetailToastUtil.showCustomToast(((Context)this.contextRef.get()),"请求失败", 0,true);
      LogUtils.info(e + "");
    }
  }

  @Override
  protected Object doInBackground(Object[] objects) {
    // The cast works because callers pass a HashMap[] array; a plain Object[] would throw
    // ClassCastException.
    return this.requestTicketApi((HashMap<String, String>[])objects);
  }

  @Override
  protected void onPostExecute(Object o) {
    this.handleResponse((String)o);
  }
}
