/*
 * Implements the player controller callbacks by reading and changing state held on the owning
 * VideoPlayerFragment. Many queries and commands branch on fragment.castMode: when it is set they
 * go to castController, otherwise to the local videoPlayer, converting units where the two differ.
 * Setting changes go to the fragment's settings objects when present, and several are also written
 * to PlayerPreferences. The bridge also holds the reply cooldown time and draft, which the two
 * reply listeners read and write through the shared bridge instance.
 */
package com.zalnera.androidphone.layout;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.bip.BipManager;
import com.zalnera.android.data.preferences.PlayerPreferences;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.danmu.DanmuState;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;
import com.zalnera.androidphone.ui.detail.layout.ReplyDialogs;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.LiveEvent;
import com.zalnera.androidphone.ui.login.LoginActivity;
import com.zalnera.androidphone.ui.ms.dmc.DmcDevice;
import com.zalnera.androidphone.ui.usercenter.vip.VipActivity;
import com.zalnera.androidphone.ui.videoplayer.PlayItem;
import com.zalnera.androidphone.ui.videoplayer.layout.controller.PlayerCallback;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bridges video player control callbacks between UI components and the player engine,
 * handling playback control, seeking, volume, casting, danmu, and login flows.
 */
class VideoPlayerControlBridge implements PlayerCallback {
    /**
     * This is the elapsed-realtime timestamp in ms of the last successful reply send, used by
     * ReplySendClickListener for its 10-second check. It starts at 0, so the first check measures
     * from device boot.
     */
    long lastSendTime;
    /**
     * Holds the text left in the reply box when the dialog last closed, as saved by
     * ReplyDismissListener. It is null until the first dismissal.
     */
    String replyDraft;

    /**
     * Every callback reads or changes state on this fragment. Apart from the two reply fields, the
     * bridge keeps no state of its own.
     */
    final VideoPlayerFragment fragment;

    VideoPlayerControlBridge(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlayerPause() {
        if (fragment.castMode) {
            fragment.pauseCastPlayback();
        }
    }

    @Override
    public void onPlayerStop() {
        if (fragment.castMode) {
            fragment.stopCastPlayback();
            fragment.refreshPlayState();
        }
    }

    @Override
    public void hideController() {
        if (fragment.mediaController != null) {
            fragment.mediaController.resetControls();
        }
    }

    @Override
    public void showController() {
        // Controls are refreshed when there is no player, the player is not in a playback state,
        // there is no danmu view, or controls are locked. An unlocked, playing video with a danmu
        // view leaves them untouched.
        if (fragment.mediaController != null && (fragment.videoPlayer == null
                || !fragment.videoPlayer.isInPlaybackState() || fragment.danmuView == null || fragment.isControlLocked())) {
            fragment.mediaController.refreshControls();
        }
    }

    @Override
    public String getCurrentPlayUrl() {
        // Only a cast session reports a URL; local playback returns null.
        return fragment.castMode ? fragment.castController.getUrl() : null;
    }

    @Override
    public int getBufferPercentage() {
        return fragment.videoPlayer.getBufferPercentage();
    }

    @Override
    public boolean isVideoViewPlaying() {
        return fragment.castMode ? fragment.castController.isPlaying() : fragment.videoPlayer.isPlaying();
    }

    @Override
    public String getCurrentStreamId() {
        // Unlike getCurrentPlayUrl, this also checks castController for null before asking it for
        // an id.
        return (fragment.castMode && fragment.castController != null) ? fragment.castController.getId() : null;
    }

    @Override
    public String getVideoTitle() {
        return fragment.videoTitle;
    }

    @Override
    public boolean isDetailLoaded() {
        return fragment.detailLoaded;
    }

    @Override
    public void showReplyDialog() {
        // Nothing happens while a reply dialog is already on screen.
        if (fragment.replyDialog == null || !fragment.replyDialog.isShowing()) {
            if (fragment.activity == null) {
                return;
            }
            // A logged-out user gets a login prompt instead of the dialog.
            if (!AccountPreferences.getLogin(fragment.context)) {
                DetailHelper.showLoginPrompt(fragment.activity, null, null, 14);
            } else {
                // A new dialog is built only when detail data exists and a video is loaded.
                // Otherwise any dialog built earlier is shown again as it was.
                if (fragment.detailData != null && fragment.videoPlayer.hasVideoLoaded()) {
                    // Playback is paused only when it is live and no ad is running. The same two
                    // values go to ReplyDismissListener, whose restart check is true in exactly
                    // that case.
                    boolean notLive = !fragment.videoPlayer.isLivePlay();
                    boolean isAdPlaying = fragment.videoPlayer.isAdPlaying();
                    if (!notLive && !isAdPlaying) {
                        fragment.videoPlayer.pausePlay();
                    }
                    fragment.replyDialog = ReplyDialogs.createShortReplyDialog(fragment.activity);
                    // A saved draft refills the edit box and its counter, so a 12-character draft
                    // shows 12/50. With no draft the counter reads 0/50.
                    if (!TextUtils.isEmpty(replyDraft)) {
                        ((TextView) fragment.replyDialog.findViewById(R.id.reply_edit)).setText(replyDraft);
                        ((TextView) fragment.replyDialog.findViewById(R.id.reply_edit_size_hint)).setText(replyDraft.length() + "/50");
                    } else {
                        ((TextView) fragment.replyDialog.findViewById(R.id.reply_edit_size_hint)).setText("0/50");
                    }
                    // Both listeners share this bridge, so the send cooldown and the draft carry
                    // over from one dialog to the next.
                    fragment.replyDialog.findViewById(R.id.replybtn).setOnClickListener(new ReplySendClickListener(this));
                    fragment.replyDialog.setOnDismissListener(new ReplyDismissListener(this, notLive, isAdPlaying));
                }
                // The dialog is still null here when none was ever built, for example when logged
                // in but detail data has not loaded yet.
                if (fragment.replyDialog != null) {
                    fragment.replyDialog.show();
                }
            }
        }
    }

    @Override
    public List<DownloadInfo> getDownloadedVideos() {
        // Returns null, not an empty list, unless the current play item came from a download.
        if (fragment.videoPlayer.getPlayItem() != null && fragment.videoPlayer.getPlayItem().downloadInfo != null) {
            DownloadInfo downloadInfo = fragment.videoPlayer.getPlayItem().downloadInfo;
            List<DownloadInfo> downloadInfos = new ArrayList<>();
            Cursor cursor = null;
            try {
                try {
                    // Queries the download entries that match the channel type and vid of the
                    // playing download.
                    cursor = DownloadHelper.getDownloadPlayItemCursor(downloadInfo.channelType, downloadInfo.channelVid, fragment.context);
                    // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop adds
                    // nothing and an empty list is returned.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        downloadInfos.add(DownloadHelper.parseCursorToDownloadInfo(cursor));
                        cursor.moveToNext();
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    return downloadInfos;
                } catch (Exception e) {
                    LogUtils.error("err get download videos->" + e);
                    if (cursor != null) {
                        cursor.close();
                    }
                    return downloadInfos;
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }
        return null;
    }

    @Override
    public boolean isDanmuShowing() {
        // True only when the fragment flag is set and the danmu view exists and reports itself
        // showing.
        return fragment.danmuShowing && fragment.danmuView != null && fragment.danmuView.isShowing();
    }

    @Override
    public void toggleDanmu() {
        // Only the flag flips; the danmu view is not shown or hidden by this call.
        fragment.danmuShowing = !fragment.danmuShowing;
    }

    @Override
    public boolean isPlayerReady() {
        return fragment.videoPlayer != null && fragment.videoPlayer.isInPlaybackState();
    }

    @Override
    public boolean isAutoPlayEnabled() {
        return fragment.autoPlayEnabled;
    }

    @Override
    public void goBack() {
        if (fragment.activity != null && !fragment.activity.isFinishing()) {
            fragment.activity.onBackPressed();
        }
    }

    @Override
    public boolean isPlayerVisible() {
        return fragment.playerVisible;
    }

    @Override
    public boolean isFavoriteVideo() {
        // Favorites are keyed by the live channel's vid. A missing key, or channel info that is
        // not a ChannelDetail, counts as not favorite.
        if (getLiveChannel() != null && fragment.favoriteMap.containsKey(getLiveChannel().getVid())) {
            return fragment.favoriteMap.get(getLiveChannel().getVid());
        }
        return false;
    }

    @Override
    public ChannelVideoView.LocalPlayItem getLocalPlayItem() {
        return fragment.videoPlayer.getLocalPlayItem();
    }

    @Override
    public boolean isLivePlaying() {
        return fragment.videoPlayer.isLivePlay();
    }

    @Override
    public List<LiveEvent> getLiveEventList() {
        return fragment.videoPlayer.getPlayItem() == null ? null : fragment.videoPlayer.getPlayItem().liveEvents;
    }

    @Override
    public boolean isLiveSeekable() {
        // Any nonzero live seek time counts as seekable.
        return fragment.videoPlayer.getLiveSeekTime() != 0;
    }

    @Override
    public int getPlayerType() {
        return fragment.videoPlayer.playerType;
    }

    @Override
    public boolean isFullscreenLocked() {
        return fragment.fullscreenLocked;
    }

    @Override
    public boolean toggleAutoSkip() {
        // Without an auto settings object nothing is toggled, and the stored preference is
        // returned unchanged. Otherwise the flipped value goes to both the settings object and the
        // preferences, and is returned.
        if (fragment.autoSettings == null) {
            return PlayerPreferences.getAutoSkip(fragment.context);
        }
        boolean autoSkip = !fragment.autoSettings.isAutoSkip();
        fragment.autoSettings.setAutoSkip(autoSkip);
        PlayerPreferences.setAutoSkip(fragment.context, autoSkip);
        return autoSkip;
    }

    @Override
    public void seekTo(int position) {
        if (fragment.castMode) {
            fragment.castController.seekTo(position);
        } else {
            fragment.videoPlayer.seekTo(position, true);
        }
    }

    @Override
    public void setProgress(int position, boolean commit) {
        if (fragment.castMode) {
            // The cast device takes whole seconds, so 65,400 ms becomes 65. The local player gets
            // the milliseconds and the commit flag, and danmu is resumed.
            fragment.castController.setProgress(position / 1000);
        } else {
            fragment.videoPlayer.setProgress(position, commit);
            fragment.onResumeDanmu();
        }
        // The position is stored in settings in both modes.
        if (fragment.settings != null) {
            fragment.settings.setProgress((long) position);
        }
    }

    @Override
    public void playVideo(Video video) {
        if (fragment.castMode) {
            // In cast mode the video goes straight to the device, skipping the playlist and
            // network checks below.
            fragment.castController.playVideo(video);
            return;
        }
        if (fragment.playlistMode) {
            // A begun or null video is first queued as a PLAY_VIDEO action with its pending video.
            // If the network check passes, the queue is cleared and playback starts at once;
            // otherwise the request stays in those fields.
            if (video == null || video.isVideoBegin()) {
                fragment.playAction = PlayAction.PLAY_VIDEO;
                fragment.pendingVideo = video;
                if (fragment.isNetworkAllowed()) {
                    fragment.playAction = PlayAction.PLAY;
                    fragment.pendingVideo = null;
                    fragment.videoPlayer.playVideo(video);
                }
            } else {
                // A video that has not begun shows a not-started tip instead of playing.
                DetailHelper.showNotStartedTip(fragment.context, video.olt);
            }
        } else if (fragment.danmuView.isShowing()) {
            switchControllerMode(MediaControllerBase.ControllerMode.HALF);
        }
    }

    @Override
    public void playDownload(DownloadInfo downloadInfo) {
        if (fragment.videoPlayer != null && downloadInfo != null && fragment.videoPlayer.getPlayItem() != null) {
            if (fragment.castMode) {
                // In cast mode the download is set on the local player, and the player's current
                // play item is then sent to the device.
                fragment.videoPlayer.setDownloadItem(downloadInfo, "" + fragment.fromId);
                fragment.castController.playItem(fragment.videoPlayer.getPlayItem());
                return;
            }
            fragment.videoPlayer.playDownloadInfo(downloadInfo);
        }
    }

    @Override
    public void onDanmuSwitch(DanmuState danmuSwitch) {
        // The config is applied before the switch, and any state other than ON releases danmu.
        fragment.danmuView.setDanmuConfig(danmuSwitch);
        if (danmuSwitch == DanmuState.ON) {
            fragment.showDanmu();
        } else {
            fragment.releaseDanmu();
        }
    }

    @Override
    public void switchControllerMode(MediaControllerBase.ControllerMode controllerMode) {
        if (fragment.mediaController != null) {
            fragment.switchMode(controllerMode);
        }
    }

    @Override
    public void onLiveChannelSelected(LiveEvent event) {
        if (event != null && fragment.videoPlayer.getLiveVideo() != null) {
            long liveVid = event.liveVid;
            // Selecting the channel already playing does nothing. A different one marks the player
            // as switching and reuses the current LiveProgram object, giving it the new id.
            if (fragment.videoPlayer.getLiveVideo().getId() != liveVid) {
                fragment.videoPlayer.setSwitching(true);
                PlayItem playItem = fragment.videoPlayer.getPlayItem();
                // With a play item the whole item is played again. Without one, the live program
                // is played directly with the fragment's fromId.
                if (playItem != null) {
                    LiveProgram liveVideo = fragment.videoPlayer.getLiveVideo();
                    liveVideo.setId(liveVid);
                    playItem.liveProgram = liveVideo;
                    fragment.playPlayItem(playItem);
                    fragment.refreshPlayState();
                } else {
                    LiveProgram liveVideo2 = fragment.videoPlayer.getLiveVideo();
                    liveVideo2.setId(liveVid);
                    fragment.playLiveVideo(liveVideo2, fragment.fromId, null);
                    fragment.refreshPlayState();
                }
                // The analytics key ends in the event id, so event 7 gives competition_live_vv_7.
                Account.onEvent(fragment.context, "competition_live_vv", "competition_live_vv_" + event.eventId);
            }
        }
    }

    @Override
    public void castToDevice(DmcDevice dmcDevice) {
        fragment.connectDevice(dmcDevice);
    }

    @Override
    public void playUrl(String url) {
        if (url != null) {
            // In cast mode the play item's url is overwritten and the item is sent to the device.
            // With no play item nothing happens.
            if (fragment.castMode) {
                if (fragment.videoPlayer.getPlayItem() != null) {
                    PlayItem playItem = fragment.videoPlayer.getPlayItem();
                    playItem.url = url;
                    fragment.castController.playItem(playItem);
                }
            } else {
                fragment.videoPlayer.setUriAndPlay(Uri.parse(url), "" + fragment.fromId);
            }
        }
    }

    @Override
    public void setAutoRotate(boolean enabled) {
        if (fragment.settings != null) {
            fragment.settings.setAutoRotate(enabled);
        }
        PlayerPreferences.setAutoRotate(fragment.context, enabled);
    }

    @Override
    public boolean hasPlayableItem() {
        // Locally, a play item counts only if it has a source.
        return fragment.castMode ? fragment.castController.hasContent()
                : (fragment.videoPlayer.getPlayItem() == null || fragment.videoPlayer.getPlayItem().source == null) ? false : true;
    }

    @Override
    public boolean isPlayItemPaid() {
        PlayItem playItem = fragment.videoPlayer.getPlayItem();
        return playItem != null && playItem.isPaid();
    }

    @Override
    public List<Video> getPlayItemVideos() {
        PlayItem playItem = fragment.videoPlayer.getPlayItem();
        if (playItem != null) {
            return playItem.getVideos();
        }
        return null;
    }

    @Override
    public boolean isAutoRetry() {
        return fragment.autoRetry;
    }

    @Override
    public boolean toggleAutoPlayNext() {
        // This works like toggleAutoSkip, except the next-play tip flag is set to the opposite of
        // the new value. Turning auto-play-next off therefore turns the tip on.
        if (fragment.autoSettings == null) {
            return PlayerPreferences.getAutoPlayNext(fragment.context);
        }
        boolean autoPlayNext = !fragment.autoSettings.isAutoPlayNext();
        fragment.autoSettings.setAutoPlayNext(autoPlayNext);
        fragment.autoSettings.setAutoPlayNextTip(!autoPlayNext);
        PlayerPreferences.setAutoPlayNext(fragment.context, autoPlayNext);
        return autoPlayNext;
    }

    @Override
    public int getControllerWidth(MediaControllerBase.ControllerMode controllerMode) {
        // FULL always gets the full width. HALF gets the half width unless live video is playing,
        // and every other case gives 0.
        if (controllerMode == MediaControllerBase.ControllerMode.FULL) {
            return fragment.fullControllerWidth;
        }
        if (controllerMode == MediaControllerBase.ControllerMode.HALF && (fragment.videoPlayer == null || !fragment.videoPlayer.isLivePlay())) {
            return fragment.halfControllerWidth;
        }
        return 0;
    }

    @Override
    public void setScreenType(int screenType) {
        if (!fragment.castMode) {
            fragment.videoPlayer.setScreenType(screenType);
        }
    }

    @Override
    public void adjustVolume(int volume, boolean allowMute) {
        // The scaled value is floored: with a maximum of 15, volume 6 sends 6 * 100 / 15 = 40.
        // Stream 3 is the platform's music stream.
        if (fragment.castMode) {
            // The volume is in the phone's range; the device takes 0-100.
            fragment.castController.setVolume(volume * 100 / fragment.audioManager.getStreamMaxVolume(3));
        } else if (volume > 0) {
            fragment.audioManager.setStreamVolume(3, volume, 0);
        } else if (!allowMute) {
            fragment.audioManager.setStreamVolume(3, 1, 0);
        } else {
            fragment.audioManager.setStreamVolume(3, 0, 0);
        }
    }

    @Override
    public void setPlaybackMuted(boolean muted) {
        fragment.setMuted(muted);
    }

    @Override
    public boolean isPlayingOffline() {
        // In local mode this is false when there is no play item.
        return fragment.castMode ? fragment.castController.isOffline()
                : fragment.videoPlayer.getPlayItem() != null && fragment.videoPlayer.getPlayItem().isOffline();
    }

    @Override
    public int getControllerMarginTop(MediaControllerBase.ControllerMode controllerMode) {
        // Modes other than HALF and FULL fall back to a fixed 8.
        if (controllerMode == MediaControllerBase.ControllerMode.HALF || controllerMode == MediaControllerBase.ControllerMode.FULL) {
            return fragment.controllerMarginTop;
        }
        return 8;
    }

    @Override
    public void setControllerAlpha(int alpha) {
        if (fragment.mediaController != null) {
            fragment.mediaController.setAlpha(alpha);
        }
    }

    @Override
    public boolean hasNextVideo() {
        return fragment.castMode ? fragment.castController.hasNext()
                : fragment.videoPlayer.getPlayItem() != null && fragment.videoPlayer.getPlayItem().liveProgram != null;
    }

    @Override
    public int getControllerMarginBottom(MediaControllerBase.ControllerMode controllerMode) {
        // Modes other than HALF and FULL fall back to a fixed 8, as for the top margin.
        if (controllerMode == MediaControllerBase.ControllerMode.HALF || controllerMode == MediaControllerBase.ControllerMode.FULL) {
            return fragment.controllerMarginBottom;
        }
        return 8;
    }

    @Override
    public long getCurrentVid() {
        // Returns 0 when no video is loaded locally.
        return fragment.castMode ? fragment.castController.getVid()
                : fragment.videoPlayer.getVideo() != null ? fragment.videoPlayer.getVideo().getVid() : 0;
    }

    @Override
    public void setDanmuAlpha(int alpha) {
        if (fragment.danmuSettings != null && fragment.danmuSettings.isEnabled()) {
            fragment.danmuSettings.setAlpha(alpha);
        }
    }

    @Override
    public int getDuration() {
        // The cast duration is in seconds and is multiplied by 1000 into milliseconds, so 90
        // becomes 90,000.
        return fragment.castMode ? fragment.castController.durationSeconds * 1000 : fragment.videoPlayer.getDuration();
    }

    @Override
    public int getControllerPadding(MediaControllerBase.ControllerMode controllerMode) {
        // A locked fullscreen overrides the mode and always gives 8.
        if (fragment.fullscreenLocked) {
            return 8;
        }
        if (controllerMode == MediaControllerBase.ControllerMode.HALF) {
            return fragment.halfPadding;
        }
        if (controllerMode == MediaControllerBase.ControllerMode.FULL) {
            return fragment.fullPadding;
        }
        return 8;
    }

    @Override
    public void setBrightness(int brightness) {
        // Brightness is clamped to 0-255, so 300 becomes 255 and -5 becomes 0. It is then stored
        // only if settings exist.
        if (brightness < 0) {
            brightness = 0;
        } else if (brightness > 255) {
            brightness = 255;
        }
        if (fragment.settings != null) {
            fragment.settings.setBrightness(brightness);
        }
    }

    @Override
    public int getCurrentPosition() {
        // Cast position is in seconds and is scaled by 1000, the same as the cast duration.
        return fragment.castMode ? fragment.castController.positionSeconds * 1000 : fragment.videoPlayer.getCurrentPosition();
    }

    @Override
    public void setPlaybackRate(int playbackRate) {
        if (fragment.settings != null) {
            fragment.settings.setPlaybackRate(playbackRate);
        }
        // The preference is written even when there is no settings object.
        PlayerPreferences.setPlaybackRate(fragment.context, playbackRate);
    }

    @Override
    public boolean isPipEnabled() {
        return fragment.pipEnabled;
    }

    @Override
    public void loginForResult(int requestType) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(fragment.activity, LoginActivity.class);
        intent.putExtras(bundle);
        // Request type 1 starts login with result code 12 and type 2 with 22. Any other type
        // builds the intent but starts nothing.
        if (1 == requestType) {
            fragment.startActivityForResult(intent, 12);
        } else if (2 == requestType) {
            fragment.startActivityForResult(intent, 22);
        }
    }

    @Override
    public void resetReferPage() {
        fragment.resetPageState();
        BipManager.getInstance(fragment.context).setReferPage();
    }

    @Override
    public void openVipForResult(int requestType) {
        // The vid sent is the on-demand video's if present, otherwise the live program's id,
        // otherwise 0.
        long vid = 0;
        if (fragment.videoPlayer.getVideo() != null) {
            vid = fragment.videoPlayer.getVideo().vid;
        } else if (fragment.videoPlayer.getLiveVideo() != null) {
            vid = fragment.videoPlayer.getLiveVideo().getId();
        }
        Bundle bundle = new Bundle();
        bundle.putLong("fromvid", vid);
        bundle.putString("aid", "neirong");
        Intent intent = new Intent(fragment.activity, VipActivity.class);
        intent.putExtras(bundle);
        // Request types 1 and 2 map to result codes 11 and 21; any other type starts nothing.
        if (1 == requestType) {
            fragment.startActivityForResult(intent, 11);
        } else if (2 == requestType) {
            fragment.startActivityForResult(intent, 21);
        }
    }

    @Override
    public boolean isLive() {
        return fragment.castMode ? fragment.castController.isLive() : fragment.videoPlayer.isLivePlay();
    }

    @Override
    public boolean isSeekable() {
        // A cast session is never reported as seekable.
        return !fragment.castMode && fragment.videoPlayer.seekable;
    }

    @Override
    public boolean isPaidContent() {
        return !fragment.castMode && fragment.videoPlayer.isPaidContent();
    }

    @Override
    public long getLiveStartTime() {
        return fragment.castMode ? fragment.castController.getLiveStartTime() : fragment.videoPlayer.getLiveStartTime();
    }

    @Override
    public long getServerTime() {
        return fragment.castMode ? fragment.castController.getServerTime() : fragment.videoPlayer.getSvrTime();
    }

    @Override
    public String getStreamTag() {
        return fragment.castMode ? fragment.castController.getStreamTag() : fragment.videoPlayer.getStreamTag();
    }

    @Override
    public void pausePlayback() {
        if (fragment.castMode) {
            fragment.castController.pause();
        } else {
            // With auto-retry on and the loading view visible (0 is View.VISIBLE), a running
            // loading animation is stopped. resumePlayback restarts it under the same view
            // condition.
            if (fragment.autoRetry && fragment.loadingView.getVisibility() == 0 && fragment.loadingAnimation.isRunning()) {
                fragment.loadingAnimation.stop();
            }
            fragment.videoPlayer.pausePlay();
            if (fragment.danmuView.isShowing()) {
                fragment.onPauseDanmu();
            }
        }
    }

    @Override
    public void resumePlayback() {
        // The animation restart runs in both modes, before the cast branch returns.
        if (fragment.autoRetry && fragment.loadingView.getVisibility() == 0 && !fragment.loadingAnimation.isRunning()) {
            fragment.loadingAnimation.start();
        }
        if (fragment.castMode) {
            fragment.castController.resume();
            return;
        }
        fragment.hideJiView();
        fragment.videoPlayer.startPlay();
    }

    @Override
    public void playNext() {
        // In playlist mode, PLAY_NEXT is recorded first and replaced by PLAY only if the network
        // check passes. Local playback outside playlist mode does nothing.
        if (fragment.castMode) {
            fragment.castController.playNext();
        } else if (fragment.playlistMode) {
            fragment.playAction = PlayAction.PLAY_NEXT;
            if (fragment.isNetworkAllowed()) {
                fragment.playAction = PlayAction.PLAY;
                fragment.videoPlayer.playNext();
            }
        }
    }

    @Override
    public boolean isPlayingLocal() {
        return fragment.castMode ? fragment.castController.isLocal() : fragment.videoPlayer.isLocalFile();
    }

    @Override
    public int getCurrentQuality() {
        return fragment.castMode ? fragment.castController.getQuality() : fragment.videoPlayer.getCurrentQuality();
    }

    @Override
    public ChannelDetail getLiveChannel() {
        ChannelInfo channelInfo = fragment.videoPlayer.getChannelInfo();
        // Channel info of any other type gives null.
        if (channelInfo instanceof ChannelDetail) {
            return (ChannelDetail) channelInfo;
        }
        return null;
    }

    @Override
    public Video getVideo() {
        return fragment.videoPlayer.getVideo();
    }

    @Override
    public LiveProgram getLiveVideo() {
        return fragment.videoPlayer.getLiveVideo();
    }

    @Override
    public PlayInfo getBoxPlay() {
        return fragment.castMode ? fragment.castController.getBoxPlay() : fragment.videoPlayer.getBoxPlay();
    }

    @Override
    public boolean isAdPending() {
        // True only when a pre-roll ad exists and reports itself finished.
        return fragment.videoPlayer.preRollAd != null && fragment.videoPlayer.preRollAd.isFinished();
    }

    @Override
    public boolean isControlsAllowed() {
        // Cast mode always allows controls; locally, a loaded video is required.
        return fragment.castMode || fragment.videoPlayer.hasVideoLoaded();
    }

    @Override
    public PlayItem getPlayItem() {
        return fragment.videoPlayer.getPlayItem();
    }

    @Override
    public void replay() {
        fragment.retry();
    }

    @Override
    public void reportExit(int code) {
        fragment.setStopReason(code);
    }

    @Override
    public boolean isDlnaMode() {
        return fragment.castMode;
    }

    @Override
    public void openDlna() {
        fragment.openDlna();
    }

    @Override
    public void switchFt(int ft) {
        if (fragment.castMode) {
            fragment.castController.setQuality(ft);
        } else {
            fragment.videoPlayer.setQuality(ft, true);
        }
    }

    @Override
    public void toggleLock() {
        // Passes the opposite of the current lock state to the fragment's setter.
        fragment.setScreenLocked(!fragment.fullscreenLocked);
    }

    @Override
    public boolean isAudioMode() {
        return fragment.isAudioMode();
    }

    @Override
    public void setAudioMode(boolean audioMode) {
        fragment.setAudioMode(audioMode);
    }

    @Override
    public boolean usesPrimaryStreams() {
        // Goes through getBoxPlay, so in cast mode the cast controller's play info is the one
        // checked.
        PlayInfo playInfo = getBoxPlay();
        return playInfo != null && !playInfo.primaryStreams.isEmpty();
    }

    @Override
    public boolean usesSecondaryStreams() {
        PlayInfo playInfo = getBoxPlay();
        return playInfo != null && !playInfo.secondaryStreams.isEmpty();
    }

    @Override
    public void setDanmuPosition(int position) {
        if (fragment.danmuSettings != null) {
            fragment.danmuSettings.setPosition(position);
        }
    }

    @Override
    public void setDanmuStyle(boolean overlap) {
        if (fragment.danmuSettings != null) {
            fragment.danmuSettings.setOverlap(overlap);
        }
    }

    @Override
    public boolean switchDoubleScreen() {
        // Flips the flag and returns the new value; nothing else is updated here.
        fragment.vrDoubleScreen = !fragment.vrDoubleScreen;
        return fragment.vrDoubleScreen;
    }

    @Override
    public boolean switchGyro() {
        // Flips the flag and returns the new value, in the same way as switchDoubleScreen.
        fragment.vrGyro = !fragment.vrGyro;
        return fragment.vrGyro;
    }

    @Override
    public void onShareClick() {
        fragment.onShareClick();
    }
}
