/*
 * Applies the results of background work to ChannelDetailActivity on the thread this handler runs
 * on, switching on msg.what. Codes 1000 to 1011 report loading outcomes: detail loaded, load
 * errors, a delivered serial list, a share result and request or parse failures. Codes 10014 to
 * 10020 push state already stored on the activity into the player fragment. Error codes are kept
 * in lastErrorCode so the 10016 step can replay them through handlePlayError once the player
 * fragment is present.
 */
package com.zalnera.androidphone.ui.detail;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zalnera.android.util.ChannelDetailToastUtil;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class ChannelDetailHandler extends Handler {

    /**
     * Weak reference, so a queued message doesn't keep a finished activity reachable.
     */
    private WeakReference<ChannelDetailActivity> activityRef;

    public ChannelDetailHandler(ChannelDetailActivity activityRef) {
        this.activityRef = new WeakReference<ChannelDetailActivity>(activityRef);
    }

    @Override
    public void handleMessage(Message msg) {
        ChannelDetailActivity activity = activityRef.get();
        // If the activity has been collected, the message is dropped without any effect.
        if (activity == null) {
            return;
        }
        switch (msg.what) {
            case 1000:
                // Every load outcome from 1000 to 1003 clears showLoadingOnHalf and hides
                // loadingLayout, so no spinner outlives the request.
                activity.showLoadingOnHalf = false;
                activity.loadingLayout.setVisibility(View.GONE);
                activity.noDetailView.setVisibility(View.GONE);
                activity.refreshCurrentSerial();
                if (activity.playerFragment != null) {
                    activity.playerFragment.refreshPayState();
                }
                // Schedules the 10016 step, which restores a recorded error or starts autoplay once
                // the fragment is attached.
                activity.scheduleRefresh(1000);
                break;
            case 1001:
                // The code is recorded even when ignoreErrors is set; ignoreErrors only suppresses
                // the player fragment's error display, not the network error view.
                activity.lastErrorCode = 1001;
                if (!activity.ignoreErrors) {
                    // arg1 carries the error code that the player fragment shows.
                    int flag = msg.arg1;
                    activity.playerFragment.showErrorCode(flag);
                }
                activity.showLoadingOnHalf = false;
                activity.loadingLayout.setVisibility(View.GONE);
                activity.showNetworkError(true);
                break;
            case 1002:
                activity.lastErrorCode = 1002;
                if (!activity.ignoreErrors) {
                    activity.playerFragment.showErrorCode(4122);
                }
                // Drops any further queued 1002 messages, so a burst of the same failure is
                // handled once.
                activity.handler.removeMessages(1002);
                activity.showLoadingOnHalf = false;
                activity.loadingLayout.setVisibility(View.GONE);
                activity.showNetworkError(false);
                break;
            case 1003:
                activity.lastErrorCode = 1003;
                if (!activity.ignoreErrors) {
                    int flag = msg.arg1;
                    activity.playerFragment.showErrorCode(flag);
                }
                activity.handler.removeMessages(1003);
                activity.showLoadingOnHalf = false;
                activity.loadingLayout.setVisibility(View.GONE);
                activity.noDetailView.setVisibility(View.GONE);
                // Unlike 1000, this path doesn't refresh the pay state or schedule the 10016 step.
                activity.refreshCurrentSerial();
                break;
            case 1004:
                // obj must be an ArrayList; any exception thrown by setSerials is discarded, and
                // serialChanging is cleared either way so a new serial change can start.
                ArrayList serials = (ArrayList) msg.obj;
                try {
                    activity.setSerials(serials);
                } catch (Exception e) {
                }
                activity.serialChanging = false;
                break;
            case 1005:
                activity.loadingLayout.setVisibility(View.GONE);
                // arg1 and arg2 are passed to the share dialog unchanged.
                activity.showShareDialogForResult(msg.arg1, msg.arg2);
                break;
            case 1006:
                activity.loadingLayout.setVisibility(View.GONE);
                // arg1 0 shows a "request failed" toast and 1 a "network unavailable" toast; any
                // other value only hides the loading layout.
                if (msg.arg1 == 0) {
                    ChannelDetailToastUtil.showCustomToast(activity, "请求失败", 0, true);
                } else if (msg.arg1 == 1) {
                    ChannelDetailToastUtil.showCustomToast(activity, "网络不可用", 0, true);
                }

                activity.handler.removeMessages(1006);
                break;
            case 1011:
                activity.loadingLayout.setVisibility(View.GONE);
                ChannelDetailToastUtil.showCustomToast(activity.getApplicationContext(), activity
                        .getString(R.string.hit_prase_json_failure), 0, true);
                // Clears serialChanging, as 1004 does, so a parse failure doesn't block later
                // serial changes.
                activity.serialChanging = false;
                break;
            case 10014:
                // Each case from 10014 to 10020 does nothing while playerFragment is null; the
                // values stay on the activity.
                if (null != activity.playerFragment) {
                    activity.playerFragment.setPlayUri(activity.playUri);
                    // The same uri and start time are set on the fragment before playWith receives
                    // them again.
                    activity.playerFragment.setLoadStartTime(
                            activity.loadStartTime);
                    activity.playerFragment.setAdapterFlagB(true);
                    activity.playerFragment.playWith(activity.playUri,
                            activity.loadStartTime, activity.viewFrom);
                    activity.autoPlay(activity);
                }
                break;
            case 10015:
                if (null != activity.playerFragment) {
                    activity.playerFragment.setSubtitles(activity.playInfo);
                }
                break;
            case 10016:
                if (null != activity.playerFragment) {
                    // A lastErrorCode of -1 means no error was recorded; only then is ignoreErrors
                    // cleared, so errors arriving afterwards are displayed.
                    if (activity.lastErrorCode != -1) {
                        activity.handlePlayError(activity.lastErrorCode);
                    } else {
                        activity.ignoreErrors = false;
                    }
                    // Autoplay starts only when the flag is set and the serial fragment exists.
                    if (activity.autoPlayEnabled && null != activity.serialFragment) {
                        activity.serialFragment.autoPlayOnce();
                    }
                }
                break;
            case 10017:
                if (null != activity.playerFragment) {
                    activity.playerFragment.applyChannelType(activity.channelType);
                }
                break;
            case 10018:
                if (null != activity.playerFragment) {
                    // Reads channelDetail directly, so it must already be loaded when 10018
                    // arrives.
                    activity.playerFragment.setSearchParams(activity.channelDetail.searchKeyword, activity.channelDetail.searchId, activity.serialIndex);
                }
                break;
            case 10019:
                if (null != activity.playerFragment) {
                    activity.playerFragment.setFlag(activity.extraInfo);
                }
                break;
            case 10020:
                if (null != activity.playerFragment) {
                    activity.playerFragment.setAdPlayer(activity.playerEngineClass);
                }
                break;
            default:
                break;
        }
    }

}
