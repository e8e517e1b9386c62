/*
 * Wraps an episode for the episode lists. It copies a Video's fields into itself and adds its
 * position in the list (index) and a State holding the playing, played, selected and latest flags.
 * Every constructor makes a new State, so each item owns its own flags. getState, getStatus and
 * getPlayRecord all return that same object.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

/** An episode as the episode lists show it, with its play and selection state. */
public class VideoItem extends Video {
    public State state;

    public VideoItem() {
        state = new State();
    }

    public VideoItem(Video video, int index) {
        // this() runs first, so the State exists even when video is null.
        this();
        this.index = index;
        // A null video leaves the item with just its index and a fresh State, and every other
        // field at its default. The copy is made field by field, so reassigning a field of the
        // video later does not reach this item.
        if (video != null) {
            vid = video.vid;
            siteId = video.siteId;
            title = video.title;
            url = video.url;
            sloturl = video.sloturl;
            pay = video.pay;
            olt = video.olt;
            playCode = video.playCode;
            virtualID = video.virtualID;
            extid = video.extid;
            contentType = video.contentType;
            date = video.date;
            vip = video.vip;
            pv = video.pv;
            durationSecond = video.durationSecond;
            duration = video.duration;
            fileLength = video.fileLength;
        }
    }

    public int index;

    public State getState() {
        return state;
    }

    public State getStatus() {
        return state;
    }

    public State getPlayRecord() {
        return state;
    }

    /** What the lists show of an episode: playing, played, selected, the latest one. */
    public static class State implements java.io.Serializable {
        private boolean playing;
        private boolean played;
        private boolean selected;
        private boolean latest;

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }

        public boolean isPlayed() {
            return played;
        }

        public void setPlayed(boolean played) {
            this.played = played;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isLatest() {
            return latest;
        }

        public void setLatest(boolean latest) {
            this.latest = latest;
        }
    }
}
