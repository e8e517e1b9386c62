/*
 * Holds the shared readers that turn the content servers' JSON objects into model objects;
 * requests use them through JsonRequest.list, and readers use each other for nested arrays. Every
 * field is read with an opt method, so a missing key never fails a read: strings become empty or a
 * stated default, numbers become 0 and booleans false. Only nested lists can throw, when an array
 * holds something that is not an object. Channel and app fields are shared through readChannel and
 * readApp, which fill an object passed in so that subclasses reuse them.
 */
package com.zalnera.android.data.qos;

import com.zalnera.android.data.model.AppInfo;
import com.zalnera.android.data.model.CategoryInfo;
import com.zalnera.android.data.model.ChannelCategory;
import com.zalnera.android.data.model.ChannelType;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.CoverItem;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.LiveReservation;
import com.zalnera.android.data.model.ProgramRecord;
import com.zalnera.android.data.model.RecommendItem;
import com.zalnera.android.data.model.RecommendNav;
import com.zalnera.android.data.model.RecommendVideo;
import com.zalnera.android.data.model.RelatedItem;
import com.zalnera.android.data.model.RelatedType;
import com.zalnera.android.data.model.StarItem;
import com.zalnera.android.data.model.StarVideo;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.section.SectionItem;
import com.zalnera.android.data.model.section.StreamItem;

import org.json.JSONException;
import org.json.JSONObject;

/** How the content servers' JSON objects become models; each reads every field the app uses. */
public class ModelReaders {
    /**
     * Reads a playable video. url and olt default to null, so an absent value can be told apart
     * from an empty one, while pay and vip default to "0".
     */
    static final JsonRequest.Reader<Video> VIDEO = new JsonRequest.Reader<Video>() {
        @Override
        public Video read(JSONObject j) {
            Video v = new Video();
            v.vid = j.optLong("vid");
            v.siteId = j.optLong("siteId");
            v.title = j.optString("title");
            v.url = j.optString("url", null);
            v.sloturl = j.optString("sloturl");
            v.pay = j.optString("pay", "0");
            v.olt = j.optString("olt", null);
            v.playCode = j.optString("playCode");
            v.virtualID = j.optString("virtualID");
            v.extid = j.optString("extid");
            v.contentType = j.optString("contentType");
            v.date = j.optString("date");
            v.vip = j.optString("vip", "0");
            v.pv = j.optLong("pv");
            // duration is read as a double that defaults to 0, and the same value is stored in
            // both durationSecond and duration, e.g. 95.5 goes into both.
            v.durationSecond = j.optDouble("duration", 0);
            v.duration = v.durationSecond;
            v.fileLength = j.optLong("fileLength");
            return v;
        }
    };

    /**
     * Reads one category of a channel detail; serialSource defaults to "1" when absent, and the
     * other strings default to empty.
     */
    static final JsonRequest.Reader<CategoryInfo> CATEGORY = new JsonRequest.Reader<CategoryInfo>() {
        @Override
        public CategoryInfo read(JSONObject j) {
            CategoryInfo c = new CategoryInfo();
            c.id = j.optInt("id");
            c.code = j.optInt("code");
            c.title = j.optString("title");
            c.type = j.optString("type");
            c.modeType = j.optString("modeType");
            c.serialSource = j.optString("serialSource", "1");
            return c;
        }
    };

    /**
     * Fills the common channel fields into c, which may be a ChannelInfo or a subclass such as
     * ChannelDetail, so both channel readers share one list of fields.
     */
    static void readChannel(JSONObject j, ChannelInfo c) {
        c.vid = j.optLong("vid");
        // id falls back to the text of vid, so vid must be read first. For example, {"vid":42}
        // without id gives id "42"; with neither key, vid is 0 and id is "0".
        c.id = j.optString("id", String.valueOf(c.vid));
        c.siteid = j.optLong("siteid");
        c.title = j.optString("title");
        c.subtitle = j.optString("subtitle");
        c.type = j.optString("type");
        c.vt = j.optString("vt");
        c.cataId = j.optString("cataId");
        c.imgurl = j.optString("imgurl");
        c.sloturl = j.optString("sloturl");
        c.tips = j.optString("tips");
        c.vip = j.optString("vip", "0");
        c.act = j.optString("act");
        c.mark = j.optString("mark");
    }

    /**
     * Public reader for plain channels; it creates the object and leaves every field to
     * readChannel.
     */
    public static final JsonRequest.Reader<ChannelInfo> CHANNEL = new JsonRequest.Reader<ChannelInfo>() {
        @Override
        public ChannelInfo read(JSONObject j) {
            ChannelInfo c = new ChannelInfo();
            readChannel(j, c);
            return c;
        }
    };

    /**
     * Reads a full channel detail: the shared channel fields first, then the detail fields, then
     * three nested lists.
     */
    static final JsonRequest.Reader<ChannelDetail> CHANNEL_DETAIL = new JsonRequest.Reader<ChannelDetail>() {
        @Override
        public ChannelDetail read(JSONObject j) throws JSONException {
            ChannelDetail d = new ChannelDetail();
            readChannel(j, d);
            // status defaults to an empty string, while searchId and searchKeyword default to
            // null, so callers can tell when the search entry is absent.
            d.status = j.optString("status", "");
            d.searchId = j.optString("searchId", null);
            d.searchKeyword = j.optString("searchKeyword", null);
            d.vsValue = j.optString("vsValue");
            d.fixupdate = j.optString("fixupdate");
            d.categoryId = j.optInt("categoryId");
            d.layoutType = j.optInt("layoutType");
            d.pay = j.optInt("pay");
            d.channelVideo = j.optBoolean("channelVideo");
            // The three prices are doubles that default to 0 when absent.
            d.vipPrice = j.optDouble("vipPrice", 0);
            d.promotePrice = j.optDouble("promotePrice", 0);
            d.listPrice = j.optDouble("listPrice", 0);
            // Nested arrays reuse the other readers. A missing array gives an empty list, and an
            // element that is not an object throws, which is why this read declares JSONException.
            d.rawCategories = JsonRequest.list(j.optJSONArray("categories"), CATEGORY);
            d.videoList = JsonRequest.list(j.optJSONArray("videos"), VIDEO);
            // STAR is declared further down, but it is only read when this method runs, after the
            // class has finished initialising, so it already holds its reader.
            d.stars = JsonRequest.list(j.optJSONArray("stars"), STAR);
            return d;
        }
    };

    /**
     * Reads a live program. The constructor takes vid, and id then falls back to it, e.g.
     * {"vid":7} without id gives id 7.
     */
    static final JsonRequest.Reader<LiveProgram> LIVE = new JsonRequest.Reader<LiveProgram>() {
        @Override
        public LiveProgram read(JSONObject j) {
            LiveProgram p = new LiveProgram(j.optLong("vid"));
            p.id = j.optLong("id", p.vid);
            p.title = j.optString("title");
            p.channelName = j.optString("channelName");
            p.imgUrl = j.optString("imgUrl");
            p.slotUrl = j.optString("slotUrl");
            p.date = j.optString("date");
            p.startTime = j.optString("startTime");
            p.endTime = j.optString("endTime");
            p.type = j.optInt("type");
            p.categoryId = j.optInt("categoryId");
            // live defaults to false, and type and categoryId default to 0, when the keys are
            // absent.
            p.live = j.optBoolean("live");
            return p;
        }
    };

    /**
     * Reads a cover; vid is 0 and every string is empty when its key is absent.
     */
    static final JsonRequest.Reader<CoverItem> COVER = new JsonRequest.Reader<CoverItem>() {
        @Override
        public CoverItem read(JSONObject j) {
            CoverItem c = new CoverItem();
            c.vid = j.optLong("vid");
            c.title = j.optString("title");
            c.imageUrl = j.optString("imageUrl");
            c.link = j.optString("link");
            c.linkType = j.optString("linkType");
            return c;
        }
    };

    /**
     * Reads one navigation entry; every absent string becomes empty.
     */
    static final JsonRequest.Reader<RecommendNav> NAV = new JsonRequest.Reader<RecommendNav>() {
        @Override
        public RecommendNav read(JSONObject j) {
            RecommendNav n = new RecommendNav();
            n.id = j.optString("id");
            n.title = j.optString("title");
            n.imageUrl = j.optString("imageUrl");
            n.link = j.optString("link");
            return n;
        }
    };

    /**
     * Public, unlike most readers here, so code outside this package can read section items with
     * it.
     */
    public static final JsonRequest.Reader<SectionItem> SECTION = new JsonRequest.Reader<SectionItem>() {
        @Override
        public SectionItem read(JSONObject j) {
            SectionItem s = new SectionItem();
            s.id = j.optString("id");
            s.title = j.optString("title");
            s.startTime = j.optString("startTime");
            s.endTime = j.optString("endTime");
            return s;
        }
    };

    /**
     * Reads a stream entry; url is empty rather than null when absent.
     */
    static final JsonRequest.Reader<StreamItem> STREAM = new JsonRequest.Reader<StreamItem>() {
        @Override
        public StreamItem read(JSONObject j) {
            StreamItem s = new StreamItem();
            s.id = j.optString("id");
            s.title = j.optString("title");
            s.url = j.optString("url");
            return s;
        }
    };

    /**
     * Reads one star from the stars array that CHANNEL_DETAIL reads.
     */
    static final JsonRequest.Reader<StarItem> STAR = new JsonRequest.Reader<StarItem>() {
        @Override
        public StarItem read(JSONObject j) {
            StarItem s = new StarItem();
            s.id = j.optString("id");
            s.name = j.optString("name");
            s.imageUrl = j.optString("imageUrl");
            return s;
        }
    };

    /**
     * Reads a star's video; unlike VIDEO, it keeps vid as a string.
     */
    static final JsonRequest.Reader<StarVideo> STAR_VIDEO = new JsonRequest.Reader<StarVideo>() {
        @Override
        public StarVideo read(JSONObject j) {
            StarVideo v = new StarVideo();
            v.vid = j.optString("vid");
            v.title = j.optString("title");
            v.imageUrl = j.optString("imageUrl");
            v.type = j.optString("type");
            return v;
        }
    };

    /**
     * Used by ChannelCategoryRequest; id defaults to 0 when absent.
     */
    static final JsonRequest.Reader<ChannelCategory> CHANNEL_CATEGORY = new JsonRequest.Reader<ChannelCategory>() {
        @Override
        public ChannelCategory read(JSONObject j) {
            ChannelCategory c = new ChannelCategory();
            c.id = j.optInt("id");
            c.title = j.optString("title");
            c.imageUrl = j.optString("imageUrl");
            return c;
        }
    };

    /**
     * The image comes from the key imgurl, not imageUrl as in COVER and NAV.
     */
    static final JsonRequest.Reader<RecommendVideo> RECOMMEND_VIDEO = new JsonRequest.Reader<RecommendVideo>() {
        @Override
        public RecommendVideo read(JSONObject j) {
            RecommendVideo v = new RecommendVideo();
            v.vid = j.optLong("vid");
            v.title = j.optString("title");
            v.imageUrl = j.optString("imgurl");
            return v;
        }
    };

    static final JsonRequest.Reader<LiveReservation> LIVE_RESERVATION = new JsonRequest.Reader<LiveReservation>() {
        @Override
        public LiveReservation read(JSONObject j) {
            // The values go in the constructor's order: id, title, startTime, endTime, time, cid.
            // time is a long that defaults to 0, and the rest are strings.
            return new LiveReservation(j.optString("id"), j.optString("title"), j.optString("startTime"),
                    j.optString("endTime"), j.optLong("time"), j.optString("cid"));
        }
    };

    /**
     * Reads a programme record through its setters; every value is a string and is empty when
     * absent.
     */
    static final JsonRequest.Reader<ProgramRecord> PROGRAM = new JsonRequest.Reader<ProgramRecord>() {
        @Override
        public ProgramRecord read(JSONObject j) {
            ProgramRecord p = new ProgramRecord();
            p.setChannelId(j.optString("channelId"));
            p.setTitle(j.optString("title"));
            p.setStartTime(j.optString("startTime"));
            p.setEndTime(j.optString("endTime"));
            p.setImageUrl(j.optString("imageUrl"));
            p.setProgramType(j.optString("programType"));
            p.setStatus(j.optString("status"));
            return p;
        }
    };

    /**
     * Plain app reader that fills a new AppInfo through readApp.
     */
    static final JsonRequest.Reader<AppInfo> APP = new JsonRequest.Reader<AppInfo>() {
        @Override
        public AppInfo read(JSONObject j) {
            return readApp(j, new AppInfo());
        }
    };

    /**
     * Fills the app fields into a and returns that same object, so a caller that passes an
     * AppRecommendItem gets it back with its own type.
     */
    static <A extends AppInfo> A readApp(JSONObject j, A a) {
        a.setId(j.optString("id"));
        a.setName(j.optString("name"));
        a.setDescription(j.optString("description"));
        a.setIconUrl(j.optString("iconUrl"));
        a.setDownloadUrl(j.optString("downloadUrl"));
        a.setPackageName(j.optString("packageName"));
        return a;
    }

    /**
     * Reads one channel type from the channelTypes array that RELATED reads.
     */
    static final JsonRequest.Reader<ChannelType> CHANNEL_TYPE = new JsonRequest.Reader<ChannelType>() {
        @Override
        public ChannelType read(JSONObject j) {
            ChannelType t = new ChannelType();
            t.id = j.optInt("id");
            t.title = j.optString("title");
            t.url = j.optString("url");
            return t;
        }
    };

    /**
     * Reads one type and flag pair from the types array that RELATED reads; both default to 0.
     */
    static final JsonRequest.Reader<RelatedType> RELATED_TYPE = new JsonRequest.Reader<RelatedType>() {
        @Override
        public RelatedType read(JSONObject j) {
            RelatedType t = new RelatedType();
            t.setTypeId(j.optInt("typeId"));
            t.setFlag(j.optInt("flag"));
            return t;
        }
    };

    /**
     * Reads a related item. Fields inherited from RecommendItem are set directly and its own
     * fields through setters, followed by two nested lists, so this read can throw a
     * JSONException.
     */
    static final JsonRequest.Reader<RelatedItem> RELATED = new JsonRequest.Reader<RelatedItem>() {
        @Override
        public RelatedItem read(JSONObject j) throws JSONException {
            RelatedItem r = new RelatedItem();
            r.vid = j.optString("vid");
            r.title = j.optString("title");
            ((RecommendItem) r).duration = j.optString("duration");
            r.sloturl = j.optString("sloturl");
            r.pv = j.optLong("pv");
            r.setChannelId(j.optLong("channelId"));
            r.setCoverPath(j.optString("coverPath"));
            r.setImagePath(j.optString("imagePath"));
            r.setEpisodeNum(j.optString("episodeNum"));
            r.setTypeName(j.optString("typeName"));
            r.setTips(j.optString("tips"));
            r.setRecommendType(j.optString("recommendType"));
            r.setScore(j.optString("score"));
            // itemId falls back to vid, which is read above, e.g. {"vid":"v9"} without itemId
            // gives itemId "v9".
            r.setItemId(j.optString("itemId", r.vid));
            // The same duration key is read here as an int for setDuration. A text value that is
            // not a number, such as "01:30", gives 0 here, while the string read above keeps the
            // text.
            r.setDuration(j.optInt("duration"));
            r.setEpisodeUnit(j.optInt("episodeUnit"));
            r.setType(j.optInt("type"));
            r.setPlayCount(j.optLong("playCount"));
            // Nested lists reuse CHANNEL_TYPE and RELATED_TYPE; a missing array gives an empty
            // list.
            r.setChannelTypes(JsonRequest.list(j.optJSONArray("channelTypes"), CHANNEL_TYPE));
            r.setTypes(JsonRequest.list(j.optJSONArray("types"), RELATED_TYPE));
            return r;
        }
    };
}
