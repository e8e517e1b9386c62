/*
 * Holds everything known about one live channel or program: what to play, when it runs, how it
 * plays and its time-shift, ad and stream details. The id comes from either of two fields.
 */
package com.zalnera.android.data.model;

/** A live channel or program: what plays (vid), when (date, start and end) and how. */
public class LiveProgram extends BaseModel {
    /**
     * vid, id and videoId are separate fields; getId reads id and falls back to videoId.
     */
    public long vid;
    public long id;
    public long videoId;
    public String title;
    public String name;
    public String channelName;
    public String imgUrl;
    public String slotUrl;
    public String date;
    public String startTime;
    public String endTime;
    /**
     * These int fields default to 0 until a setter runs.
     */
    public int type;
    public int categoryId;
    public int playType;
    public int competitionId;
    public boolean live;
    public boolean liveFlag;
    public String programTitle;
    public String sourceUrl;

    /**
     * Leaves every number at 0, every flag false and every string null.
     */
    public LiveProgram() {
    }

    public LiveProgram(long vid) {
        this.vid = vid;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    /** The live channel's id; a link that names it as its video id (setVideoId) gives that. */
    public long getId() {
        // Examples: id 0 and videoId 42 give 42; id 7 gives 7 whatever videoId holds; both 0 give
        // 0.
        return id != 0 ? id : videoId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSlotUrl() {
        return slotUrl;
    }

    public int getType() {
        return type;
    }

    public int getCompetitionId() {
        return competitionId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setLiveFlag(boolean liveFlag) {
        this.liveFlag = liveFlag;
    }

    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    public void setSlotUrl(String slotUrl) {
        this.slotUrl = slotUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setCompetitionId(int competitionId) {
        this.competitionId = competitionId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    /** Played behind real time from a time-shift window, which starts at timeShiftStart (server ms; 0 unknown). */
    public boolean timeShift;
    /**
     * Defaults to 0, the unknown case, until it is set.
     */
    public long timeShiftStart;
    /** The program's state as the server gives it; 1 keeps it out of the play history. */
    public int status;
    /** No ads play before this program. */
    public boolean adFree;
    /** The stream description that the play info gave for this program. */
    public String streamData;

    public boolean isTimeShift() {
        return timeShift;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Inverts adFree, so a program whose flag was never set counts as having ads.
     */
    public boolean hasAd() {
        return !adFree;
    }

    public String getChannelName() {
        return channelName;
    }

    /** The title of the program on air (the title is the channel's). */
    public String getProgramName() {
        // Reads programTitle, which setProgramTitle writes, not the name field that setName
        // writes.
        return programTitle;
    }

    public void setStreamData(String streamData) {
        this.streamData = streamData;
    }
}
