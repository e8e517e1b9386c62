/*
 * Collects one play session's statistics in fields, some private behind setters and some public
 * for direct writes, and turns them into report parameters by reflection. toParams starts from the
 * Report base's profile Bundle and adds every instance field under its Java name, so each field's
 * name is its report key.
 */
package com.zalnera.android.data.dac;

import android.os.Bundle;

import com.zalnera.android.data.report.DeviceProfile;
import com.zalnera.android.data.report.Report;
import com.zalnera.android.util.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * One play session's statistics (DAC): what was played, how it started, buffered and ended. Sent
 * as a "dac" report whose values are the fields below by name.
 */
public class DacPlaybackInfo extends Report {
    /**
     * Private fields are sent just like the public ones below. toParams reads them by reflection,
     * so a field without a setter is still reported with its default value.
     */
    private int videoType;
    private String type;
    private String videoId;
    private String title;
    private long channelId;
    private String highlight;
    private int watchTime;
    private String videoName;
    private String zeroSecond;
    private String ctp;
    private int seekCount;
    private long prepareTime;
    private boolean playSuccess;
    private int playRequestTime;
    private String playRequestSuccess;
    private int errorCode;
    private int bufferTime;
    private int bitrate;
    private String networkType;
    private String vvid;
    private String ft;
    private String streamBitrate;
    private String playTag;

    /**
     * Callers write the public fields directly. Renaming any field here renames its report key.
     */
    public String bwtUsed;
    public String cataId;
    public String playSource;
    public long playElapsed;
    public int phase;
    public String exitCode;
    public int bufferCount;
    public int stallCount;
    public int adTime;
    public String startFlag;
    public String stopReason;
    public String extraData;
    public String sourceId;
    public String sourceType;
    public String sourceSubtype;
    public long sourceTime;
    public String bwt;
    public String bwtEnabled;
    public String engineVersion;
    public String sdkVersion;
    public String extraInfo;
    public long uiInitDuration;
    public long detailRequestDuration;
    public long adInfoDuration;
    public long adDownloadDuration;
    public long adDisplayDuration;
    public long playToStartDuration;
    public String biPushId;
    public String pushId;
    public String clientId;
    public String videoDuration;
    public String operator;
    public String imsi;
    public String wapFlag;
    public String wapState;
    public String sourceCode;
    public String sourceName;
    public String customTag1;
    public String customTag2;
    public int pageFlag;
    /**
     * Sent under the key playbackDetail as String.valueOf of the object, that is its toString, and
     * left out while null.
     */
    public PlaybackDetail playbackDetail;

    public DacPlaybackInfo(DeviceProfile profile) {
        // Names the report "dac" and passes the device profile to Report.
        super("dac", profile);
    }

    /** The profile, then every field by name (the play stages as PlaybackDetail writes them). */
    @Override
    public Bundle toParams() {
        Bundle params = super.toParams();
        // Only fields declared in this class are read: Report's values come from super.toParams,
        // and a subclass's own fields would be left out. The order of getDeclaredFields is
        // unspecified, which is harmless because each value goes under its own key.
        for (Field f : DacPlaybackInfo.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                // Static fields are skipped, so constants never become report values.
                continue;
            }
            try {
                // Primitive fields box to non-null values, so every int, long and boolean field is
                // always sent, zeros included: seekCount 0 gives "0" and playSuccess false gives
                // "false". String fields and playbackDetail are sent only when non-null.
                Object value = f.get(this);
                if (value != null) {
                    // Put after the profile values, so a field that shares a key with a profile
                    // value replaces it.
                    params.putString(f.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                // A field that can't be read is logged and skipped; the other fields are still
                // sent.
                LogUtils.error("dac field " + f.getName() + ": " + e);
            }
        }
        return params;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sent as its decimal text, and as 0 when never set.
     */
    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    /** Seconds watched. */
    public int getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(int watchTime) {
        this.watchTime = watchTime;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setZeroSecond(String zeroSecond) {
        this.zeroSecond = zeroSecond;
    }

    public void setCtp(String ctp) {
        this.ctp = ctp;
    }

    public void setSeekCount(int seekCount) {
        this.seekCount = seekCount;
    }

    public void setPrepareTime(long prepareTime) {
        this.prepareTime = prepareTime;
    }

    public void setPlaySuccess(boolean playSuccess) {
        this.playSuccess = playSuccess;
    }

    public void setPlayRequestTime(int playRequestTime) {
        this.playRequestTime = playRequestTime;
    }

    public void setPlayRequestSuccess(String playRequestSuccess) {
        this.playRequestSuccess = playRequestSuccess;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setBufferTime(int bufferTime) {
        this.bufferTime = bufferTime;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setVvid(String vvid) {
        this.vvid = vvid;
    }

    public void setFt(String ft) {
        this.ft = ft;
    }

    public void setStreamBitrate(String streamBitrate) {
        this.streamBitrate = streamBitrate;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }
}
