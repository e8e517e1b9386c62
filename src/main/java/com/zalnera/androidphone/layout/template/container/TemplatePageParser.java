/*
 * Turns a template page's JSON into a list of TemplateData, one per module and in the modules
 * array's order. For each module, TemplateViewFactory.itemKind picks the shape: a ChannelModule, a
 * ModuleInfo of VIP items and covers, or a ModuleData whose links and items are read by parseItem.
 * Missing fields come out as empty strings, false or 0 through the opt readers. A missing
 * "modules" array, or an entry that is not an object, throws JSONException and loses the whole
 * page.
 */
package com.zalnera.androidphone.layout.template.container;

import com.zalnera.android.data.model.BannerItem;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.ChannelModule;
import com.zalnera.android.data.model.CoverItem;
import com.zalnera.android.data.model.ProgramRecord;
import com.zalnera.android.data.model.SportLiveItem;
import com.zalnera.android.data.model.TemplateData;
import com.zalnera.android.data.model.VipItem;
import com.zalnera.android.data.model.gamelive.GameLiveChannel;
import com.zalnera.android.data.model.gamelive.GameLiveProgram;
import com.zalnera.android.data.model.live.LiveChannelInfo;
import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.android.data.model.template.ModuleData;
import com.zalnera.android.data.model.template.ModuleInfo;
import com.zalnera.android.data.model.template.TitleLink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads a template page: {"modules": [{"templateId", "moduleId", "title", "icon", "moreLink",
 * "moreTitle", "moduleType", "category", "links": [{"title", "link"}], "items": [...]}]}. Each
 * module's items are read as its template needs them (TemplateViewFactory.itemKind): links (title,
 * subtitle, imageUrl, pressedImageUrl, icon, posterUrl, link, linkType, type, id, mark, pv,
 * coverLeft, coverRight, url, extra, showRedDot), live banners or sports matches (channelId,
 * title, subtitle, homeTeam, awayTeam, startTime, endTime, type, url, hasVersus; matches also
 * hostName, hostScore, guestName, guestScore, link, linkType, playable), programmes (channelId,
 * title, startTime, endTime, imageUrl, programType) or game channels (channelId, title, imageUrl,
 * programs: [{title, startTime, endTime}]). A channels module is a ChannelModule whose items are
 * channels (vid, title, imgurl); a VIP module a ModuleInfo whose items are such channel modules
 * (with imageUrl and link; their channels under "channels") and whose "covers" are covers
 * (title, imageUrl, link, linkType, vid).
 */
public class TemplatePageParser {

    /**
     * An empty "modules" array gives an empty list, not an error.
     */
    public static ArrayList<TemplateData> parse(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        JSONArray modules = root.getJSONArray("modules");
        ArrayList<TemplateData> page = new ArrayList<TemplateData>();
        for (int i = 0; i < modules.length(); i++) {
            JSONObject m = modules.getJSONObject(i);
            String templateId = m.optString("templateId");
            // One kind decides both the module class and how its items are read. A template id
            // with no special kind (for example "t_grid_2") falls back to links.
            int kind = TemplateViewFactory.itemKind(templateId);
            // May be null when the module has no "items" array, so each loop below checks for null
            // first.
            JSONArray items = m.optJSONArray("items");
            TemplateData module;
            if (kind == TemplateViewFactory.MODULE_CHANNELS) {
                // The module object itself is read as a channel module: its title, moreLink and
                // its channels under "items" or else "channels".
                module = fillChannels(new ChannelModule(), m);
            } else if (kind == TemplateViewFactory.MODULE_VIP) {
                ModuleInfo vip = new ModuleInfo();
                vip.moduleType = m.optString("moduleType");
                for (int j = 0; items != null && j < items.length(); j++) {
                    // fillChannels returns the same object it was given, so the cast always holds.
                    // Each VIP item reads its channels from its own object.
                    VipItem item = (VipItem) fillChannels(new VipItem(), items.getJSONObject(j));
                    item.imageUrl = items.getJSONObject(j).optString("imageUrl");
                    item.link = items.getJSONObject(j).optString("link");
                    vip.dataList.add(item);
                }
                // Covers are read only for VIP modules.
                JSONArray covers = m.optJSONArray("covers");
                for (int j = 0; covers != null && j < covers.length(); j++) {
                    JSONObject c = covers.getJSONObject(j);
                    CoverItem cover = new CoverItem();
                    cover.title = c.optString("title");
                    cover.imageUrl = c.optString("imageUrl");
                    cover.link = c.optString("link");
                    cover.linkType = c.optString("linkType");
                    // optLong gives 0 when "vid" is missing.
                    cover.vid = c.optLong("vid");
                    vip.coverList.add(cover);
                }
                module = vip;
            } else {
                ModuleData data = new ModuleData();
                data.title = m.optString("title");
                data.icon = m.optString("icon");
                data.backgroundImg = m.optString("backgroundImg");
                data.moreLink = m.optString("moreLink");
                data.moreTitle = m.optString("moreTitle");
                data.moduleType = m.optString("moduleType");
                data.moduleName = m.optString("moduleName");
                data.category = m.optString("category");
                JSONArray links = m.optJSONArray("links");
                for (int j = 0; links != null && j < links.length(); j++) {
                    TitleLink link = new TitleLink();
                    link.title = links.getJSONObject(j).optString("title");
                    link.link = links.getJSONObject(j).optString("link");
                    data.links.add(link);
                }
                // Each item carries its module's templateId and moduleId.
                for (int j = 0; items != null && j < items.length(); j++) {
                    TemplateData item = parseItem(kind, items.getJSONObject(j));
                    item.templateId = templateId;
                    item.moduleId = m.optString("moduleId");
                    data.items.add(item);
                }
                // dataList holds the very same item objects as items, so changing an item through
                // one list shows in the other.
                data.dataList.addAll(data.items);
                module = data;
            }
            // Runs for all three module shapes. A channel or VIP module gets its ids only here.
            module.templateId = templateId;
            module.moduleId = m.optString("moduleId");
            page.add(module);
        }
        return page;
    }

    /** A module of channels: its title, "more" link and channels (vid, title, imgurl). */
    static ChannelModule fillChannels(ChannelModule module, JSONObject o) throws JSONException {
        module.title = o.optString("title");
        module.moreLink = o.optString("moreLink");
        // "items" wins over "channels" whenever it is an array, even an empty one. For example,
        // {"items": [], "channels": [{...}]} yields no channels.
        JSONArray channels = o.optJSONArray("items") != null ? o.optJSONArray("items") : o.optJSONArray("channels");
        for (int j = 0; channels != null && j < channels.length(); j++) {
            JSONObject c = channels.getJSONObject(j);
            // A channel with no "vid" gets 0.
            ChannelInfo channel = new ChannelInfo(c.optLong("vid"));
            channel.title = c.optString("title");
            channel.imgurl = c.optString("imgurl");
            module.channels.add(channel);
        }
        return module;
    }

    /**
     * parse never sends MODULE_CHANNELS or MODULE_VIP here. ITEMS_LINKS and any other kind take
     * the default and become an AppLinkInfo.
     */
    static TemplateData parseItem(int kind, JSONObject o) {
        switch (kind) {
        case TemplateViewFactory.ITEMS_BANNERS:
            return fillBanner(new BannerItem(), o);
        case TemplateViewFactory.ITEMS_SPORTS: {
            SportLiveItem match = new SportLiveItem();
            // A sports match first takes every banner field, then adds the two teams, their scores
            // and its link.
            fillBanner(match, o);
            match.hostName = o.optString("hostName");
            match.hostIcon = o.optString("hostIcon");
            match.hostScore = o.optString("hostScore");
            match.guestName = o.optString("guestName");
            match.guestIcon = o.optString("guestIcon");
            match.guestScore = o.optString("guestScore");
            match.link = o.optString("link");
            match.linkType = o.optString("linkType");
            match.playable = o.optBoolean("playable");
            return match;
        }
        case TemplateViewFactory.ITEMS_PROGRAMS: {
            ProgramRecord program = new ProgramRecord();
            program.setChannelId(o.optString("channelId"));
            program.setTitle(o.optString("title"));
            program.setStartTime(o.optString("startTime"));
            program.setEndTime(o.optString("endTime"));
            program.setImageUrl(o.optString("imageUrl"));
            program.setProgramType(o.optString("programType"));
            return program;
        }
        // A game channel copies its id, title and image into one LiveChannelInfo. Every programme
        // of that channel then points to that same object.
        case TemplateViewFactory.ITEMS_GAME_CHANNELS: {
            GameLiveChannel channel = new GameLiveChannel();
            channel.channelId = o.optString("channelId");
            channel.title = o.optString("title");
            channel.imageUrl = o.optString("imageUrl");
            LiveChannelInfo channelInfo = new LiveChannelInfo();
            channelInfo.channelId = channel.channelId;
            channelInfo.title = channel.title;
            channelInfo.imageUrl = channel.imageUrl;
            JSONArray programs = o.optJSONArray("programs");
            for (int i = 0; programs != null && i < programs.length(); i++) {
                GameLiveProgram program = new GameLiveProgram();
                program.channelInfo = channelInfo;
                program.title = programs.optJSONObject(i).optString("title");
                program.startTime = programs.optJSONObject(i).optString("startTime");
                program.endTime = programs.optJSONObject(i).optString("endTime");
                channel.programs.add(program);
            }
            return channel;
        }
        default:
            return parseLink(o);
        }
    }

    private static BannerItem fillBanner(BannerItem item, JSONObject o) {
        item.channelId = o.optString("channelId");
        item.title = o.optString("title");
        item.subtitle = o.optString("subtitle");
        item.homeTeam = o.optString("homeTeam");
        item.awayTeam = o.optString("awayTeam");
        item.startTime = o.optString("startTime");
        item.endTime = o.optString("endTime");
        // The only field with a non-empty default: a banner without "type" gets "native".
        item.type = o.optString("type", "native");
        item.url = o.optString("url");
        item.hasVersus = o.optBoolean("hasVersus");
        return item;
    }

    static AppLinkInfo parseLink(JSONObject o) {
        AppLinkInfo link = new AppLinkInfo();
        link.id = o.optString("id");
        link.title = o.optString("title");
        link.subtitle = o.optString("subtitle");
        // subTitle and subtitle always hold the same value.
        link.subTitle = link.subtitle;
        link.imageUrl = o.optString("imageUrl");
        link.pressedImageUrl = o.optString("pressedImageUrl");
        link.icon = o.optString("icon");
        link.posterUrl = o.optString("posterUrl");
        link.link = o.optString("link");
        link.linkType = o.optString("linkType");
        link.type = o.optString("type");
        link.url = o.optString("url");
        link.extra = o.optString("extra");
        link.mark = o.optString("mark");
        link.pv = o.optString("pv");
        link.coverLeft = o.optString("coverLeft");
        link.coverRight = o.optString("coverRight");
        link.showRedDot = o.optBoolean("showRedDot");
        return link;
    }
}
