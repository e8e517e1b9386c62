/*
 * Holds the play server's answer and looks up streams, bit rates and CDNs by format number ft. A
 * stream comes from the primary map first and the secondary map second. getFormat and
 * getStreamInfo build small result objects from those lookups. The static helpers build the
 * play-type string from the account's login and VIP state.
 */
package com.zalnera.android.data.model;

import android.content.Context;
import com.zalnera.android.data.account.AccountPreferences;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/** The play server's answer for a video or a live channel: its streams by format (ft), CDN, bit rates and timing; errorCode is set when it failed. */
public class PlayInfo extends BaseModel {
    /**
     * errorCode and errorType stay null unless the answer sets them.
     */
    public String errorCode;
    public String errorType;
    public String type;
    public String state;
    public String subState;
    public String danmu;
    /**
     * The answer as it was received, kept next to the parsed fields.
     */
    public String rawPlayInfo;
    public long loadTime;
    public long receiveTime;
    public long startTime;
    /**
     * headTime and tailTime default to 0 until the answer sets them.
     */
    public int headTime;
    public int tailTime;
    public Channel channel;
    public Data data;
    public ImageInfo imageInfo;
    public ImageInfo snapshot;
    public Stream stream;
    public StreamInfo streamInfo;
    public VideoInfo videoInfo;
    /**
     * Each of these maps is keyed by format ft; the int is autoboxed, so a missing format gives
     * null.
     */
    public HashMap<Integer,Stream> primaryStreams = new HashMap<Integer, Stream>();
    public HashMap<Integer,Stream> secondaryStreams = new HashMap<Integer, Stream>();
    public HashMap<Integer,BitrateInfo> bitrates = new HashMap<Integer, BitrateInfo>();
    public HashMap<Integer,CdnInfo> cdns = new HashMap<Integer, CdnInfo>();


    public int getHeadTime() {
        return headTime;
    }

    /** The tail time: where the ending starts, in seconds from the start (a later position skips to the next). */
    public int getTailTime() {
        return tailTime;
    }

    public String getRawPlayInfo() {
        return rawPlayInfo;
    }

    public Stream getPrimaryStream(int ft) {
        return primaryStreams.get(ft);
    }

    public Stream getSecondaryStream(int ft) {
        return secondaryStreams.get(ft);
    }

    /** The stream of a format: the primary one, else the secondary (VIP) one. */
    public Stream getStream(int ft) {
        // Example: with ft 2 only in secondaryStreams, that stream is returned; with it in both
        // maps, the primary one wins.
        Stream s = primaryStreams.get(ft);
        return s != null ? s : secondaryStreams.get(ft);
    }

    /**
     * Copies only the stream's url, as data, into a new StreamInfo; null when neither map has the
     * format.
     */
    public StreamInfo getStreamInfo(int ft) {
        Stream s = getStream(ft);
        if (s == null) {
            return null;
        }
        StreamInfo info = new StreamInfo();
        info.data = s.url;
        return info;
    }

    /**
     * Example: ft 3 with stream url u and no bitrate entry gives format 3, url u, bitrate 0.
     */
    public VideoFormat getFormat(int ft) {
        Stream s = getStream(ft);
        if (s == null) {
            return null;
        }
        VideoFormat f = new VideoFormat();
        f.ft = ft;
        f.url = s.url;
        BitrateInfo b = bitrates.get(ft);
        f.bitrate = b == null ? 0 : b.bitrate;
        return f;
    }

    public BitrateInfo getBitrate(int ft) {
        return bitrates.get(ft);
    }

    /**
     * Reads the same map as getBitrate.
     */
    public BitrateInfo getBitrateInfo(int ft) {
        return bitrates.get(ft);
    }

    public CdnInfo getCdn(int ft) {
        return cdns.get(ft);
    }

    /**
     * Reads the same map as getCdn.
     */
    public CdnInfo getCdnInfo(int ft) {
        return cdns.get(ft);
    }

    /** The play type the streaming SDK is told: the base, then ".cloudplay", ".vip" and ".vr" as they apply. */
    public static String buildPpType(String base, boolean cloud, int userType, boolean vr, Context context) {
        // The suffixes are appended in a fixed order. Example: base "phone.android" with cloud
        // false, userType 1 and vr false gives "phone.android.vip"; with all three on it gives
        // "phone.android.cloudplay.vip.vr".
        StringBuilder sb = new StringBuilder(base);
        if (cloud) {
            sb.append(".cloudplay");
        }
        if (userType > 0) {
            sb.append(".vip");
        }
        if (vr) {
            sb.append(".vr");
        }
        return sb.toString();
    }

    public static String getPpType(Context context) {
        // The && skips isVip when not logged in, so only a logged-in VIP gets ".vip"; cloud and vr
        // are always false here.
        boolean vip = AccountPreferences.getLogin(context) && AccountPreferences.isVip(context);
        return buildPpType("phone.android", false, vip ? 1 : 0, false, context);
    }

    /**
     * Returns the same string as getPpType.
     */
    public static String getType(Context context) {
        return getPpType(context);
    }

    /** The channel a play answer is for. */
    public static class Channel implements java.io.Serializable {
        public String id;
        public String title;
    }

    /** What was played: dataType "3" a live channel (liveData), "4" a video on demand (vodData). */
    public static class Data implements java.io.Serializable {
        public String dataType;
        public LiveData liveData;
        public VodData vodData;
    }

    /**
     * The streams of a live channel; the list starts empty.
     */
    public static class LiveData implements java.io.Serializable {
        public ArrayList<Stream> items = new ArrayList<Stream>();
    }

    /**
     * The streams of a video on demand; the list starts empty.
     */
    public static class VodData implements java.io.Serializable {
        public ArrayList<Stream> streams = new ArrayList<Stream>();
    }

    /** A picture strip of the video: its type, size, count and interval. */
    public static class ImageInfo implements java.io.Serializable {
        public String type;
        public String width;
        public String height;
        public String count;
        public String interval;
    }

    /**
     * Holds only the video's duration, a long that defaults to 0.
     */
    public static class VideoInfo implements java.io.Serializable {
        public long duration;
    }
}
