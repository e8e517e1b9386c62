/*
 * Background task that fetches a list of recommended apps and posts it to the given handler.
 * Message 12 carries the list and message 13 means the list was null. Both echo the constructor's
 * arg in arg1 so the receiver can match the reply to its request.
 */
package com.zalnera.androidphone.ui.detail;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.AppRecommendList;
import com.zalnera.android.util.LogUtils;

final class CommentRecommendLoader implements Runnable {

    private int arg = 0;

    private Context context = null;

    private Handler handler = null;

    public CommentRecommendLoader(Context context, Handler handler,int arg) {
        this.context = context;
        this.handler = handler;
        this.arg = arg;
    }

    @Override
    public void run() {
        try {
            AppRecommendList list = DataService.get(context).getAppMustRecomList(context, DataService.getReleaseChannel(), "aphone", "10");
            Message msg = Message.obtain();
            msg.arg1 = arg;
            if (list != null) {
                msg.what = 12;
                msg.obj = list;
                handler.sendMessage(msg);
            } else {
                msg.what = 13;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // An exception posts no message at all, so the receiver gets neither 12 nor 13 for
            // this request.
            LogUtils.error("load comment recommend error!");
        }
    }

}
