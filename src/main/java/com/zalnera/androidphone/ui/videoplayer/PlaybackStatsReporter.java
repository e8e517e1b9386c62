/*
 * Collects timings and counters for one playback session and sends them to DacService as a
 * DacPlaybackInfo report. The player drives it through onPrepareStatus codes: 0 opens a new report
 * and first sends any pending one, 3 starts the prepare, bitrate, buffer and seek-buffer
 * stopwatches, 4 marks success and creates the view timer, and 701 and 702 bracket buffering.
 * Status 5, onPlayError and reportLastStatus all close the report through finishReport.
 * finishReport stops the timers, copies them and PlayerInfoProvider data into the report, sends
 * it, then clears the session fields, so each report object is sent at most once.
 */
package com.zalnera.androidphone.ui.videoplayer;

import android.os.SystemClock;
import android.pplive.media.MeetSDK;
import android.text.TextUtils;

import com.zalnera.android.data.DacService;
import com.zalnera.android.data.settings.app.DataSettings;
import com.zalnera.android.data.dac.DacPlaybackInfo;
import com.zalnera.android.data.dac.PlayCountManager;
import com.zalnera.android.data.dac.PlaybackDetail;
import com.zalnera.android.data.database.BiPushDatabase;
import com.zalnera.android.data.database.BiPushItem;
import com.zalnera.android.data.database.PlayPositionDatabase;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.StopWatch;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.push.getui.PushReceiver;
import com.zalnera.androidphone.ui.login.WatchTimeRecorder;
import com.zalnera.androidphone.utils.AppHelper;

import java.util.ArrayList;

public class PlaybackStatsReporter {
    /**
     * The report being filled; it is non-null from status 0 until finishReport clears it, and
     * fillDacReport sends nothing while it is null.
     */
    public DacPlaybackInfo dacPlaybackInfo;
    private long preparedDuration;
    public StopWatch prepareTimer;
    private int seekCount;
    private StopWatch seekTimer;
    public StopWatch startTimer;
    private StopWatch viewTimer;
    private PlayerInfoProvider playerInfo;
    public boolean useBandwidth;
    public String startFlag;
    public String stopReason;
    public String extraData;
    public String sourceId;
    public String sourceType;
    public String sourceSubtype;
    public long sourceTime;
    public long playToStartDuration;
    public String overrideSource;

    private StopWatch bufferTimer;
    private int stallCount;
    /**
     * SystemClock.elapsedRealtime when the current buffering began, or 0 when there is none.
     */
    private long lastStallTime;
    /**
     * True when the current buffering counts as caused by a seek; such buffering is timed by
     * adTimer and never counted in stallCount.
     */
    private boolean stalling;
    /**
     * Non-zero only while a seek is under way; lastSeekTime holds the time the last seek ended.
     */
    private long seekStartTime;
    private long lastSeekTime;
    /**
     * Times buffering that a seek caused; its duration goes into the report as adTime.
     */
    private StopWatch adTimer;
    BitrateTracker bitrateTracker;
    /**
     * Error code that reportLastStatus sends: it stays 1 until status 4 sets it to 0, so a report
     * closed before playback starts carries 1.
     */
    private int lastStatus = 1;
    private String exitCode = "0";
    private int phase;
    public long uiInitDuration;
    public long detailRequestDuration;
    public long adInfoDuration;
    public long adDownloadDuration;
    public long adDisplayDuration;
    private String extraInfo;
    public String sourceCode;
    public String sourceName;

    public StopWatch tempTimer;
    public PlaybackDetail playbackDetail;
    public long playStartTime;

    private String customTag1;
    private String customTag2;
    private boolean pageFlag;

    private boolean playSucceeded;

    /** The network counts as weak ("2") or strong ("0") by stopReason only when this is set. */
    public boolean networkFlag;
    public StopWatch totalTimer;
    public long tempTime;
    public long startElapsed;
    /** Where the player was opened from, as its activity was started. */
    public String sourceTag;
    /** What the stream resolver chose and found: CPU, engine, protocol, host, P2P, site. */
    public String cpuArch;
    public String playerType;
    public String protocolType;
    public String streamHost;
    public boolean p2pStarted;
    public String virtualFlag;
    public String siteId;
    public long vid;
    private String errorCode;

    public PlaybackStatsReporter() {
    }

    public PlaybackStatsReporter(PlayerInfoProvider playerInfo) {
        this.playerInfo = playerInfo;
    }

    /**
     * err is 0 for a normal end, 2 for a player error, or lastStatus when the report is closed
     * early.
     */
    private void finishReport(int err) {
        LogUtils.debug("err:" + err);

        if (prepareTimer != null) {
            prepareTimer.finish(err == 0);
            // The long division truncates to whole seconds, so 2900 ms gives 2, whereas status 4
            // rounds 2900 ms to 3.
            preparedDuration = Math.round(prepareTimer.getDuration() / 1000L);
            prepareTimer = null;
        }
        if (bitrateTracker != null)
            bitrateTracker.finish(err == 0);
        if (bufferTimer != null)
            bufferTimer.finish(err == 0);
        if (adTimer != null)
            adTimer.finish(true);
        if (viewTimer != null)
            viewTimer.finish(err == 0);
        // The file length must be set before fillDacReport so that getBitrate can return a
        // non-zero value.
        if(playerInfo == null){
            LogUtils.debug("统计DAC，但是channelVideoView为空！");
        }else if (playerInfo.getVideo() != null && bitrateTracker != null)
            bitrateTracker.setFileLength(playerInfo.getVideo().getFileLength());
        // An exception while filling or sending is only logged, so the reset below still runs.
        try {
            fillDacReport(err);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        if (viewTimer != null && dacPlaybackInfo != null) {
            LogUtils.debug("dacViewVideo不为空");
            AppHelper.getInstance().addDownloadTime(playerInfo.getContext(), viewTimer.getDuration());
        }else {
            LogUtils.debug("dacViewVideo为空");
        }
        // The per-session state returns to the same defaults init sets, which leaves the next
        // status 0 starting from a clean slate.
        dacPlaybackInfo = null;
        startFlag = "0";
        stopReason = "5";
        extraData = "";
        seekCount = 0;
        stallCount = 0;
        seekStartTime = 0;
        lastSeekTime = 0;
        playSucceeded = false;
        bufferTimer = null;
        adTimer = null;
        bitrateTracker = null;
        viewTimer = null;
        lastStatus = 1;
        prepareTimer = seekTimer = startTimer = null;
        tempTimer = null;
        uiInitDuration = adInfoDuration = adDownloadDuration = adDisplayDuration = preparedDuration = playToStartDuration = 0;
        playStartTime = 0;
        exitCode = "0";
        phase = 0;
        useBandwidth = false;
        extraInfo = "";
        playbackDetail = null;
    }

    /**
     * Returns without sending when no report is open or no player is attached; a null viewTimer
     * means playback never started, and the report is still sent with a watch time of 0.
     */
    private void fillDacReport(int err) {
        if (dacPlaybackInfo == null) {
            LogUtils.debug("dacPlaybackInfo == null");
            return;
        } else if(viewTimer == null) {
            LogUtils.debug("dacViewVideo == null，还未播放起来");
        }
        DacPlaybackInfo dac = dacPlaybackInfo;
        if(playerInfo == null){
            LogUtils.debug("统计DAC，但是channelVideoView为空！");
            return;
        }
        if(playbackDetail != null){
            playbackDetail.detailCost = playerInfo.getDetailCostAndClean();
        }
        String bwt = playerInfo.getBwt();
        // In live mode the report takes the live program's type, id and title, and the seconds
        // watched are saved as the live program's position.
        if (playerInfo.getPlayMode() == PlayMode.PLAYMODE_LIVE) {
            dacPlaybackInfo.setVideoType(4);
            if (playerInfo.getLiveVideo() != null) {
                dac.setType(Integer.toString(playerInfo.getLiveVideo().getType()));
                dac.setVideoId("" + playerInfo.getLiveVideo().getId());
                dac.setTitle(playerInfo.getLiveVideo().getTitle());
                if (viewTimer != null)
                    PlayPositionDatabase.getInstance(playerInfo.getContext()).saveLivePosition(
                            "" + playerInfo.getLiveVideo().getId(),
                            (int) (viewTimer.getDuration() / 1000));
            }

            dac.bwtUsed = useBandwidth ? bwt : "-1";
        }
        // Channel data comes after the live block and Video data after that, so their type, title
        // and id win over the live values when they are present.
        ChannelInfo channelInfo = playerInfo.getChannelInfo();
        if (channelInfo != null) {
            dac.setType(channelInfo.getType());
            dac.setChannelId(channelInfo.getVid());
            dac.setTitle(channelInfo.getTitle());
            // 看点字段
            dac.setHighlight(channelInfo.vt);
            dac.cataId = channelInfo.cataId;
        }
        Video video = playerInfo.getVideo();
        if (video != null) {
            dac.setVideoId("" + video.getVid());
        }
        // In channel mode the watched seconds and the total duration are saved as the resume
        // position.
        if (playerInfo.getPlayMode() == PlayMode.PLAYMODE_CHANNEL) {
            if (viewTimer != null && playerInfo != null && playerInfo.getBoxplay() != null && playerInfo.getBoxplay().videoInfo != null) {
                PlayPositionDatabase.getInstance(playerInfo.getContext()).saveVideoPosition(dac.getVideoId(),
                        (int) (viewTimer.getDuration() / 1000),
                        (int) playerInfo.getBoxplay().videoInfo.duration);
            }
            dac.bwtUsed = useBandwidth ? bwt : "-1";
        }
        // Whole seconds by integer division, so 59999 ms gives 59.
        if (viewTimer != null) {
            dac.setWatchTime((int) (viewTimer.getDuration() / 1000));
        } else {
            dac.setWatchTime(0);
        }

        LogUtils.debug("观看时长：" + dac.getWatchTime() + "s");

        String videoName = playerInfo.getDacVideoName();
        if (!TextUtils.isEmpty(videoName))
            dac.setVideoName(videoName);
        dac.setZeroSecond(playerInfo.getPlayItem().zeroSecond ? "1" : "0");

        dac.setCtp(playerInfo.getPlayItem().ctp);
        dac.playSource = TextUtils.isEmpty(overrideSource) ? playerInfo.getPlayItem().source
                : overrideSource;

        dac.setSeekCount(seekCount);
        dac.setPrepareTime(preparedDuration);
        LogUtils.debug("播放启动时长：" + preparedDuration + "s");
        dac.setPlaySuccess(playSucceeded);
        LogUtils.debug("播放是否成功：" + playSucceeded);
        if (seekTimer != null) {
            dac.setPlayRequestTime((int) seekTimer.getDuration());
            LogUtils.debug("跳转中心时长：" + (int) seekTimer.getDuration() + "ms");
            dac.setPlayRequestSuccess((seekTimer.isSuccess() ? "1" : "0"));
            LogUtils.debug("跳转中心是否成功：" + seekTimer.isSuccess());

        }
        dac.setErrorCode(err);

        // playElapsed is the number of seconds since playStartTime, and it is set only when a
        // start time was recorded.
        if (playStartTime > 0)
            dac.playElapsed = (SystemClock.elapsedRealtime() - playStartTime) / 1000;

        dac.phase = phase;
        dac.exitCode = exitCode;
        LogUtils.debug("~~~~exit play ----w1,w2,w3--->" + err + "," + dac.exitCode
                + "," + dac.playElapsed);
        LogUtils.debug("播放停止原因:" + err);

        if (bufferTimer != null) {
            // The int cast comes before the division, so the value is whole seconds of buffering.
            dac.setBufferTime((int) bufferTimer.getDuration() / 1000);
            dac.bufferCount = bufferTimer.count;
        }
        dac.stallCount = stallCount;
        if (adTimer != null)
            dac.adTime = (int) (adTimer.getDuration() / 1000);
        // Bitrate
        if (bitrateTracker != null)
            dac.setBitrate(bitrateTracker.getBitrate());

        // The network type is 0 for Wi-Fi and 1 for mobile, and it is left unset for any other
        // network.
        if (NetworkUtils.isWifiNetwork(playerInfo.getContext())) {
            dac.setNetworkType("0");
        } else if (NetworkUtils.isMobileNetwork(playerInfo.getContext())) {
            dac.setNetworkType("1");
        }
        dac.setVvid(playerInfo.getVvid());
        // An ft of -1 means no stream format is known, so neither ft nor the stream bitrate is
        // reported.
        if (playerInfo.getFt() != -1) {
            dac.setFt("" + playerInfo.getFt());
            dac.setStreamBitrate(playerInfo.getBitrate());
        }
        dac.startFlag = startFlag;
        dac.stopReason = stopReason;
        dac.extraData = extraData;
        dac.sourceId = sourceId;
        dac.sourceType = sourceType;
        dac.sourceSubtype = sourceSubtype;
        dac.sourceTime = sourceTime;

        dac.bwt = bwt;
        // The engine version is reported only when bandwidth use is on; otherwise it is null.
        dac.bwtEnabled = useBandwidth ? "1" : "0";
        dac.engineVersion = useBandwidth ? AppHelper.getPlayerEngineVersion(playerInfo.getContext()) : null;
        dac.sdkVersion = MeetSDK.getVersion();
        dac.extraInfo = extraInfo;
        dac.uiInitDuration = uiInitDuration;
        dac.detailRequestDuration = detailRequestDuration;
        dac.adInfoDuration = adInfoDuration;
        dac.adDownloadDuration = adDownloadDuration;
        dac.adDisplayDuration = adDisplayDuration;
        // If status 7 never came, the still-running startTimer's current duration is used and the
        // timer is dropped; otherwise the value stored at status 7 is used.
        if(startTimer != null){
            dac.playToStartDuration = startTimer.getDuration();
            startTimer = null;
        }else {
            dac.playToStartDuration = playToStartDuration;
        }
        LogUtils.debug("DAC UI Init Duration: " + uiInitDuration + "(ms)");
        LogUtils.debug("DAC Detail Request Duration: " + dac.detailRequestDuration + "(ms)");
        LogUtils.debug("DAC Play Request Duration: " + (seekTimer != null ? seekTimer.getDuration() : 0) + "(ms)");
        LogUtils.debug("DAC AD Info Request Duration: " + dac.adInfoDuration + "(ms)");
        LogUtils.debug("DAC AD Material Download Duration: " + dac.adDownloadDuration + "(ms)");
        LogUtils.debug("DAC AD Display Duration: " + dac.adDisplayDuration + "(s)");
        LogUtils.debug("DAC timeBetweenPlayAndPrepared Duration: " + preparedDuration + "(s)");
        LogUtils.debug("DAC timeBetweenPlayAndStart Duration: " + dac.playToStartDuration + "(ms)");

        // PUSH & BI PUSH
        int ctp = ParseUtil.parseInt(playerInfo.getPlayItem().ctp);
        // A ctp of 4 takes the id of the first stored BI push item, and a ctp of 10 takes the
        // player's push id.
        if (4 == ctp) {
            ArrayList<BiPushItem> bipushes = BiPushDatabase
                    .getInstance(playerInfo.getContext()).getAll();
            if (bipushes != null && !bipushes.isEmpty()) {
                dac.biPushId = bipushes.get(0).getId();
            }
        } else if (10 == ctp) {
            dac.pushId = playerInfo.getPushId();
        }
        dac.clientId = PushReceiver.getClientId();
        // A video duration is set only for non-live play with a positive duration; the watch-time
        // step below reads it back.
        if (playerInfo.getPlayMode() != PlayMode.PLAYMODE_LIVE && playerInfo.getBoxplay() != null && playerInfo.getBoxplay().videoInfo != null) {
            int time_f = (int) playerInfo.getBoxplay().videoInfo.duration;
        	if(time_f>0)
        	    dac.videoDuration = ""+time_f;
            }
        // On mobile data only: with no IMSI the operator is 0, and an APN type of 1 or 2 sets
        // wapFlag 1 and a wapState of 1 or 2 from the APN state.
        if (NetworkUtils.isMobileNetwork(playerInfo.getContext())) {
            String imsi = DataSettings.getImsi(playerInfo.getContext());
            if (TextUtils.isEmpty(imsi)) {
                dac.operator = "0";
            } else {
                dac.operator = DataSettings.getOperator(playerInfo.getContext());
                dac.imsi = imsi;
            }

            if (DataSettings.getApnType(playerInfo.getContext()) == 1
                    || DataSettings.getApnType(playerInfo.getContext()) == 2) {
                dac.wapFlag = "1";
                dac.wapState = DataSettings.getApnState(playerInfo.getContext()) == 1 ? "1"
                        : "2";
            } else {
                dac.wapFlag = "0";
                dac.wapState = "0";
            }
        }
        
        dac.sourceCode = sourceCode;
        dac.sourceName = sourceName;
        
        //增加观看时长  并立即保存。
        try {
        	// Any failure here is swallowed so that sending still happens; the id comes from the
        	// Video, or else from the channel.
        	int time_f = ParseUtil.parseInt(dac.videoDuration);
        	long vid = 0;
        	if(playerInfo.getVideo()!=null){
        		vid = playerInfo.getVideo().getVid();
        	}else if(channelInfo!=null){
        		vid = channelInfo.getVid();
        	}
        	LogUtils.error("---video time add---"+vid+"  "+time_f);
        	if (viewTimer != null){
        		WatchTimeRecorder.getInstance(playerInfo.getContext()).addWatchTime(vid, viewTimer.getDuration() / 1000);
        	}
        } catch (Exception e) {
        }
        
        // 自定义标签
        dac.customTag1 = customTag1;
        dac.customTag2 = customTag2;
		dac.pageFlag = pageFlag ? 1 : 0;
        dac.playbackDetail = playbackDetail;
        dac.setPlayTag(AppHelper.getPlayTag(playerInfo.getContext()));
        // Sending comes before play counting, so a failure in the counting block cannot stop the
        // report.
        DacService.getInstance(playerInfo.getContext()).send(dac);
        
        // 记录播放次数
        try{
	        // Counts a view only in channel mode with a Video and at least 15 whole minutes
	        // watched: 899 s gives 14 and is not counted, while 900 s is.
	        if(playerInfo.getPlayMode() == PlayMode.PLAYMODE_CHANNEL && dac.getWatchTime()/60>=15 && playerInfo.getVideo()!=null){
	            PlayCountManager playCountManager = new PlayCountManager();
	            playCountManager.record(playerInfo.getContext(), channelInfo, "view");
	        }
        }catch(Exception e){}
    }

    public StopWatch getViewTimer() {
        return viewTimer;
    }

    public void setPhase(int phase) {
        LogUtils.error("~~~set phase-->" + phase);
        this.phase = phase;
    }
    
    public void setPlaybackDetail(PlaybackDetail d){
    	this.playbackDetail = d;
    }

    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }
    
	public void setPageFlag(boolean pageFlag) {
		this.pageFlag = pageFlag;
	}

    public void resetPrepare() {
        playSucceeded = false;
        lastStatus = 1;
    }

    /**
     * Status codes drive the session; the codes not listed are ignored.
     */
    public void onPrepareStatus(int val) {
        LogUtils.error("prepareStatus:" + val);
        switch (val) {
            case 0:
                LogUtils.debug("STATUS_NEW_START");
                if (dacPlaybackInfo != null) {
                    // A report still open when a new program starts is sent first, with 0 or 1
                    // depending on whether prepare finished.
                    reportLastStatus();
                }
                playSucceeded = false;
                if(playerInfo != null){
                	dacPlaybackInfo = new DacPlaybackInfo(AppHelper.createDeviceProfile(playerInfo.getContext()));
                }else {
                	LogUtils.debug("新节目播放，但channelVideoView 为空");
                }
                seekCount = 0;
                stallCount = 0;
                viewTimer = null;
                break;
            case 3:
                LogUtils.debug("STATUS_PREPARE_START");
                bitrateTracker = new BitrateTracker();
                bitrateTracker.begin();
                bufferTimer = new StopWatch();
                adTimer = new StopWatch();
                prepareTimer = new StopWatch();
                prepareTimer.begin();
                break;
            case 4:
                LogUtils.debug("STATUS_PREPARE_FINISH");
                playSucceeded = true;
                if (prepareTimer != null) {
                    prepareTimer.finish(true);
                    preparedDuration = Math.round(prepareTimer.getDuration() / 1000f);
                    prepareTimer = null;
                }
                // The view timer is created only when none exists, so a second prepare in the same
                // session keeps adding to the same watch time.
                if (viewTimer == null)
                    viewTimer = new StopWatch();
                lastStatus = 0;
                break;
            case 7:
                // startTimer is public and is set from outside; its duration is kept so that
                // fillDacReport can use it after the timer is cleared.
                if(startTimer != null){
                    startTimer.finish(true);
                    playToStartDuration = startTimer.getDuration();
                    startTimer = null;
                }
                break;
            case 5:
                LogUtils.debug("STATUS_PLAY_FINISH");
                finishReport(0);
                break;
            case 701:
                lastStallTime = SystemClock.elapsedRealtime();
                if (bufferTimer != null)
                    bufferTimer.begin();
                stalling = false;
                // 拖动中或拖动结束后500ms内的缓冲算作拖动引起
                if (seekStartTime > 0
                        || lastStallTime < 500L + lastSeekTime) {
                    stalling = true;
                    if (adTimer != null) {
                        adTimer.begin();
                    }
                }
                break;
            case 702:
                if (bufferTimer != null)
                    bufferTimer.end();
                if (adTimer != null) {
                    adTimer.end();
                }
                // Counts only buffering not caused by a seek that lasts over 500 ms: a stall that
                // begins at 20000 and ends at 20400 is not counted.
                if (lastStallTime > 0 && !stalling
                        && SystemClock.elapsedRealtime() - lastStallTime > 500L)
                    stallCount++;
                lastStallTime = 0;
                break;
            default:
                break;

        }
    }

    public void setCustomTag1(String customTag1) {
        this.customTag1 = customTag1;
    }

    public void onPlayError() {
        finishReport(2);
    }

    public void onPauseBuffer(int arg1) {
        // Marks the tracker so the next progress value is taken as the new start while earlier
        // progress is kept in its total.
        if (bitrateTracker != null)
            bitrateTracker.start(true);
    }

    public void setCustomTag2(String customTag2) {
        this.customTag2 = customTag2;
    }

    private com.zalnera.player.OnBufferingUpdateListener playerListener = new PlayerStatusHandler(this);

    public com.zalnera.player.OnBufferingUpdateListener getPlayerListener() {
        return playerListener;
    }

    /**
     * Sends the open report with lastStatus, which is 1 before prepare finishes and 0 after it.
     */
    public void reportLastStatus() {
        finishReport(lastStatus);
    }
    public void onSeek() {
        seekStartTime = SystemClock.elapsedRealtime();
        // Clearing the end time closes the 500 ms window of any earlier seek until onSeekEnd sets
        // it again.
        lastSeekTime = 0;
        seekCount++;
        // Buffering that is already running when a seek starts is marked as seek-caused from this
        // point on, and adTimer starts timing it.
        if (!stalling && lastStallTime > 0) {
            stalling = true;
            if (adTimer != null) {
                adTimer.begin();
            }
        }
        LogUtils.debug("seekNum:" + seekCount);
    }

    public void onSeekEnd() {
        // Opens the 500 ms window in which new buffering still counts as seek-caused.
        lastSeekTime = SystemClock.elapsedRealtime();
        seekStartTime = 0;
    }

    public String getExitCode() {
        return exitCode;
    }
    public long getAdTime() {
        // Returns 0 before status 3 has created the timer and after a report has cleared it.
        return adTimer == null ? 0 : adTimer.getTotal();
    }

    public int getSeekCount() {
        return seekCount;
    }

    /** Ready for the first session: the defaults a finished report leaves, and the source. */
    public void init() {
        startFlag = "0";
        stopReason = "5";
        extraData = "";
        exitCode = "0";
        phase = 0;
        errorCode = null;
        sourceType = sourceTag;
    }

    /**
     * A new session begins: a report still pending is sent first, and the session timers start
     * again.
     */
    public void reset() {
        if (dacPlaybackInfo != null) {
            reportLastStatus();
        }
        // These timers are cleared whether or not a report was pending, while the per-report
        // fields are reset only inside finishReport.
        tempTimer = null;
        totalTimer = null;
        tempTime = 0;
        startElapsed = 0;
        errorCode = null;
    }

    /** Runs while the video plays: started on play, stopped on pause; it gives the watch time. */
    public StopWatch getPlayTimer() {
        return viewTimer;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /** The last error the stream resolver or player reported, or null. */
    public String getErrorCode() {
        return errorCode;
    }
}
