/*
 * Runs a once-per-second progress loop for a ChannelTextureView on message 1, and shows a
 * remaining-time toast on message 4. On each tick while playing, channel and download items report
 * either the position or a buffer time to MediaSDK. They also skip or show a tip at the tail point
 * and pause previews past their limit. Other items that are live get only the preview check. The
 * three int fields carry buffer-stall tracking from one tick to the next.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import android.os.Handler;
import android.os.Message;

import com.zalnera.android.data.prefs.PlayerSettings;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;
import com.zalnera.androidphone.ui.videoplayer.PlayMode;
import com.zalnera.androidphone.ui.videoplayer.logic.ToastUtil2;
import com.zalnera.hebdai.xkj.androidphone.R;
import com.zalnera.sdk.MediaSDK;

class ProgressHandler extends Handler {
    final ChannelTextureView view;
    /**
     * lastPosition and lastBufferTime hold the previous tick's values. stallCount counts
     * consecutive ticks on which both were unchanged.
     */
    private int lastPosition;
    private int lastBufferTime;
    private int stallCount;

    ProgressHandler(ChannelTextureView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                int position = 0;
                // When not playing, the tick only requeues itself.
                if (view.isPlaying()) {
                    position = view.getCurrentPosition();
                    if (view.playItem != null
                            && (view.playItem.getMode() == PlayMode.PLAYMODE_CHANNEL || view.playItem.getMode() == PlayMode.PLAYMODE_DOWNLOADINFO)) {
                        // A started session reports the position. Otherwise a buffer time is
                        // reported only when the special mode is on and the item is not live and
                        // uses neither the app player nor the live player.
                        if (view.sessionStarted) {
                            try {
                                MediaSDK.setCurPlayerTime(position);
                            } catch (Throwable t) {
                                LogUtils.error(t.toString(), t);
                            }
                        } else if (view.isSpecialDacMode() && !view.isLive() && !view.isUsingAppPlayer()
                                && !view.useLivePlayer) {
                            try {
                                int bufferTime = view.getM3u8BuffingTime();

                                // neither buffer nor position moved since the last tick
                                if (lastBufferTime == bufferTime && lastPosition == position) {
                                    stallCount++;
                                } else {
                                    stallCount = 0;
                                }

                                // Example: four unchanged ticks in a row take stallCount to 4, so
                                // a buffer time of 0 is reported. The next tick with any change
                                // resets the count and reports the real time again.
                                if (stallCount > 3) {
                                    MediaSDK.setPlayerBufferTime(0);
                                    LogUtils.error("~~~block here~~~");
                                } else {
                                    MediaSDK.setPlayerBufferTime(bufferTime);
                                }

                                LogUtils.info("~~~bufferTime->" + bufferTime);

                                // These are stored only when getM3u8BuffingTime did not throw, so
                                // a failed tick does not count toward a stall.
                                lastPosition = position;
                                lastBufferTime = bufferTime;

                            } catch (Throwable e) {
                                LogUtils.error("error in video view" + e);
                            }
                        }

                        // The tail point comes from boxPlay's tail time, or else from the second
                        // entry of the download's cached history. A value of 0 disables the check.
                        int skipend = 0;
                        if (view.boxPlay != null) {
                            skipend = view.boxPlay.getTailTime();
                        } else if (view.playItem.downloadInfo != null) {
                            int[] history = view.getCachedHistory(view.playItem.downloadInfo.videoId);
                            if (history != null && history.length >= 2) {
                                skipend = history[1];
                            }
                        }
                        // Example: with skipend 120, a position of 119999 gives 119 and is not yet
                        // at the tail, while 120000 gives 120 and triggers. The check runs on
                        // every tick, so the disabled-case tip is limited to one showing by
                        // skipEndTipShown.
                        if (skipend > 0 && skipend <= position / 1000) {
                            if (PlayerSettings.isSkipEndEnabled(view.getContext())) {
                                ToastUtil2.showToast(view.getContext().getString(R.string.player_message_skipend),
                                        view.getContext());
                                view.playNext();
                            } else {
                                if (!view.skipEndTipShown) {
                                    view.skipEndTipShown = true;
                                    ToastUtil2.showToast(
                                            view.getContext().getString(R.string.player_message_skipendinsetting),
                                            view.getContext());
                                }
                            }
                        }

                        // When hasDanmu is set, playback pauses at the preview limit, or at once if
                        // no limit is known.
                        if (view.playItem.hasDanmu) {
                            // Pauses when there is no comment info or video info, or when position
                            // / 1000 has reached the preview time. Example: a preview time of 300
                            // pauses once the position reaches 300000.
                            if (view.playItem.commentInfo == null || view.playItem.commentInfo.getVideoInfo() == null
                                    || (view.playItem.commentInfo != null && view.playItem.commentInfo.getVideoInfo() != null && position / 1000 >= view.playItem.commentInfo
                                    .getVideoInfo().getPreviewTime())) {
                                // The isPlaying check means an already paused player is not paused
                                // again, and the VIP tip is not shown again on later ticks.
                                if (view.isPlaying()) {
                                    view.pausePlayback();
                                    view.stateChangeListener.onShowVipTip();
                                }
                            }
                        }
                    } else if (view.isLive() && view.playItem.hasDanmu) {
                        // Live items apply the same preview limit from the first programme's;
                        // a missing or empty list pauses at once.
                        if (view.playItem.liveComment == null || view.playItem.liveComment.getLiveInfos() == null
                                || view.playItem.liveComment.getLiveInfos().isEmpty()
                                || (view.playItem.liveComment != null && view.playItem.liveComment.getLiveInfos() != null
                                && view.playItem.liveComment.getLiveInfos().size() > 0 && position / 1000 >= view.playItem.liveComment
                                .getLiveInfos().get(0).getPreviewTime())) {
                            if (view.isPlaying()) {
                                view.pausePlayback();
                                view.stateChangeListener.onShowVipTip();
                            }
                        }
                    }
                }

                // Requeued on every tick, so once started the loop keeps running each second even
                // while playback is paused.
                sendMessageDelayed(obtainMessage(1), 1000);
                break;
            }
            case 4: {
                // msg.obj is turned into a string and parsed as a long before it reaches the toast
                // helper.
                DetailHelper.showLeftTimeToast(view.getContext(), ParseUtil.parseLong(msg.obj + ""));
                break;
            }
            default:
                break;
        }
    }
}
