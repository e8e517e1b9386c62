/*
 * Turns app links held in AppLinkInfo objects into screen launches, and builds and trims the
 * top-bar HeaderGroup lists that carry those links. handleNativeUri is the central dispatcher. It
 * tests the link text against a fixed chain of substrings. It then either starts an activity
 * itself or hands off to openPlayerOrDetail, handleInternalUri or handleDownloadUri, which parse
 * query parameters into intent extras. Most launches pass the intent and link to
 * BipManager.sendInfo before startActivity. playVrVideo and handleNativeUri can call each other,
 * but only under opposite VR settings. The class keeps no state of its own and reads login, config
 * and download records through static helpers.
 */
package com.zalnera.androidphone.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.config.VrConfig;
import com.zalnera.android.data.database.SearchHistoryStore;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.DownloadItem;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.WebInfo;
import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.android.data.model.applink.HeaderGroup;
import com.zalnera.android.data.model.bip.BipManager;
import com.zalnera.android.data.model.bip.BipManager.EventType;
import com.zalnera.android.download.helper.DownloadManagerHelper;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.gamecenter.GCSharedPreferences;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.Aggregates;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.auth.PPTVAuth;
import com.zalnera.androidphone.plugin.PluginLauncher;
import com.zalnera.androidphone.ui.AboutUsActivity;
import com.zalnera.androidphone.ui.FeedbackActivity;
import com.zalnera.androidphone.ui.MainFragmentActivity;
import com.zalnera.androidphone.ui.MyFavoriteActivity;
import com.zalnera.androidphone.ui.SettingsActivity;
import com.zalnera.androidphone.ui.VideoPlayerFragmentActivity;
import com.zalnera.androidphone.ui.barcode.BarcodeCaptureActivity;
import com.zalnera.androidphone.ui.category.CartoonRankActivity;
import com.zalnera.androidphone.ui.category.CartoonScheduleActivity;
import com.zalnera.androidphone.ui.category.CategoryConfig;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;
import com.zalnera.androidphone.ui.category.ChannelListFilterActivity;
import com.zalnera.androidphone.ui.category.ChannelListQuickActivity;
import com.zalnera.androidphone.ui.category.ChannelRecommendActivity;
import com.zalnera.androidphone.ui.category.CmsCateActivity;
import com.zalnera.androidphone.ui.category.FilterParamHelper;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;
import com.zalnera.androidphone.ui.discover.AppMarketActivity;
import com.zalnera.androidphone.ui.discover.DiscoverBadgeUtil;
import com.zalnera.androidphone.ui.download.DownloadHelper2;
import com.zalnera.androidphone.ui.download.DownloadListActivity;
import com.zalnera.androidphone.ui.download.DownloadManageActivity;
import com.zalnera.androidphone.ui.download.app.DownloadAppManageActivity;
import com.zalnera.androidphone.ui.guessyoulike.GuessYouLikeActivity;
import com.zalnera.androidphone.ui.history.HistoryActivity;
import com.zalnera.androidphone.ui.live.GameLiveActivity;
import com.zalnera.androidphone.ui.live.LiveDetailActivity;
import com.zalnera.androidphone.ui.live.TVListActivity;
import com.zalnera.androidphone.ui.ms.dmp.DmpHelpActivity;
import com.zalnera.androidphone.ui.musicfestival.FestivalDetailActivity;
import com.zalnera.androidphone.ui.rank.RankActivity;
import com.zalnera.androidphone.ui.search.SearchActivity;
import com.zalnera.androidphone.ui.search.SearchResultActivity;
import com.zalnera.androidphone.ui.unicom.UnicomActivity;
import com.zalnera.androidphone.ui.unicom.UnicomDialog;
import com.zalnera.androidphone.ui.usercenter.InfoActivity;
import com.zalnera.androidphone.ui.usercenter.MessageActivity;
import com.zalnera.androidphone.ui.usercenter.MyScoreActivity;
import com.zalnera.androidphone.ui.usercenter.PersonalDetailActivity;
import com.zalnera.androidphone.ui.usercenter.SignActivity;
import com.zalnera.androidphone.ui.usercenter.UserLevelActivity;
import com.zalnera.androidphone.ui.usercenter.my_privilege.MyPrivilegeActivity;
import com.zalnera.androidphone.ui.usercenter.ticket.MovieTicketActivity;
import com.zalnera.androidphone.ui.usercenter.ticket.MovieTicketListActivity;
import com.zalnera.androidphone.ui.usercenter.vip.VipActivity;
import com.zalnera.hebdai.xkj.androidphone.R;
import com.zalnera.plugin.PluginType;
import com.ixraren.boxcontroller.ui.initial.InitialActivity;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Activity路由器
 */
public class ActivityRouter {

    /**
     * 按topbar标识查找header对象
     */
    public static HeaderGroup findTabHeader(Context context, ArrayList<HeaderGroup> headers, String helperId, String topbarflag) {
        // Stays null unless a header of the requested type is found with usable items; callers
        // must handle a null header.
        HeaderGroup returnHeader = null;
        // A null or empty header list skips the search and returns null.
        if (headers != null && headers.size() != 0) {
            // 封装header对象
            for (int i = 0; i < headers.size(); i++) {
                HeaderGroup header = headers.get(i);
                // Checking the literal first means any other topbarflag value matches no branch,
                // so the method returns null.
                if ("t_header_1".equals(topbarflag) && topbarflag.equals(header.headerType)) {
                    // The filtered list holds the same item objects but is a new list, so clearing
                    // header.items below does not empty it.
                    ArrayList<AppLinkInfo> filtered = filterVisibleItems(context, (ArrayList<AppLinkInfo>) header.items);
                    if (filtered != null && filtered.size() > 0) {
                        int size = filtered.size();
                        // getMaxItemCount returns Integer.MAX_VALUE, so the copy-first-max branch
                        // is not taken and the whole filtered list is kept.
                        int max = getMaxItemCount(helperId);
                        if (size > max) {
                            ArrayList<AppLinkInfo> items = new ArrayList<AppLinkInfo>();
                            for (int j = 0; j < max; j++) {
                                items.add(filtered.get(j));
                            }
                            // Changes the caller's HeaderGroup in place: its old item list is
                            // emptied and replaced, so the original items are not kept on the
                            // header.
                            header.items.clear();
                            header.items = items;
                        } else {
                            header.items.clear();
                            header.items = filtered;
                        }
                        returnHeader = header;
                        break;
                    }
                } else if ("t_header_2".equals(topbarflag) && topbarflag.equals(header.headerType)) {
                    ArrayList<AppLinkInfo> items = (ArrayList<AppLinkInfo>) header.items;
                    ArrayList<AppLinkInfo> templist = new ArrayList<AppLinkInfo>();
                    // An empty or null item list is skipped, and the search goes on to the next
                    // header.
                    if (items != null && items.size() > 0) {
                        AppLinkInfo item = items.get(0);
                        templist.add(item);
                        // The item was read into templist first, so clearing the old list here
                        // does not lose it.
                        header.items.clear();
                        header.items = templist;
                        returnHeader = header;
                        break;
                    }
                }
            }
        }
        return returnHeader;
    }

    /**
     * 创建默认的顶部栏
     */
    public static HeaderGroup createDefaultTopbar(String helperId) {
        // Returns null when helperId matches none of the page ids tested; callers must expect no
        // default bar.
        HeaderGroup header = null;
        // 各主页的helperId
        if (!"".equals(helperId) && !"".equals(helperId) && !"".equals(helperId)) {
            return header;
        }
        // A header is built only once the guard above has passed, so every returned header has a
        // name branch that matched.
        header = new HeaderGroup();
        if ("".equals(helperId)) {
            header.name = "Home_Topbar";
        } else if ("".equals(helperId)) {
            header.name = "channel_Topbar";
        } else if ("".equals(helperId)) {
            header.name = "Find_Topbar";
        } else if ("".equals(helperId)) {
            header.name = "Usercenter_Topbar";
        }
        // Uses the same t_header_1 type that findTabHeader searches for, so a default bar is
        // treated like a server-sent one.
        header.headerType = "t_header_1";
        // Three fixed native entries in display order: download, record, search. Their link and
        // extra fields are left empty.
        ArrayList<AppLinkInfo> templist = new ArrayList<AppLinkInfo>();
        AppLinkInfo item = new AppLinkInfo();
        item.module = "download";
        item.linkType = "native";
        item.link = "";
        item.extra = "";
        templist.add(item);
        item = new AppLinkInfo();
        item.module = "record";
        item.linkType = "native";
        item.link = "";
        item.extra = "";
        templist.add(item);
        item = new AppLinkInfo();
        item.module = "search";
        item.linkType = "native";
        item.link = "";
        item.extra = "";
        templist.add(item);
        // Unlike findTabHeader, no filterVisibleItems pass runs here.
        header.items = templist;
        return header;
    }

    /**
     * 按顺序过滤item
     */
    public static ArrayList<AppLinkInfo> filterVisibleItems(Context context, ArrayList<AppLinkInfo> items) {
        // Returns null for null or empty input, but an empty list when every item is skipped.
        // Callers should check for both.
        ArrayList<AppLinkInfo> ret = new ArrayList<AppLinkInfo>();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                AppLinkInfo item = items.get(i);
                // An item with no linkType or link cannot be routed, so it is dropped before any
                // module rule runs.
                if (item == null || TextUtils.isEmpty(item.linkType)|| TextUtils.isEmpty(item.link)) {
                    continue;
                }
                // Modules not named in the chain fall through to the final else and are always
                // kept. Only appstore and ppcontroller items can be removed by config or platform.
                if ("game".equals(item.module)) {
                    // Changes the item's showRedDot in place from a stored game-center flag, so
                    // the caller's item objects carry the badge state.
                    item.showRedDot = GCSharedPreferences.getGameRedDotShouldShow(context);
                    ret.add(item);
                } else if ("appstore".equals(item.module)) {
                    // appstore entries are dropped when app recommendation is turned off in
                    // config.
                    if (ConfigUtil.isAppRencommendEnabled(context)) {
                        ret.add(item);
                    }
                } else if ("ppcontroller".equals(item.module)) {
                    // ppcontroller entries need API level 11 or higher and are dropped on older
                    // devices.
                    if (Build.VERSION.SDK_INT >= 11) {
                        ret.add(item);
                    }
                } else if ("huodong".equals(item.module)) {
                    // Resets the badge first, so a stale true from an earlier pass is cleared when
                    // the check now fails.
                    item.showRedDot = false;
                    if (DiscoverBadgeUtil.hasDiscoverActivity(context)) {
                        item.showRedDot = true;
                    }
                    ret.add(item);
                } else if ("music".equals(item.module)) {
                    // Same reset-then-check pattern as above, using the music badge flag.
                    item.showRedDot = false;
                    if (DiscoverBadgeUtil.hasDiscoverMusic(context)) {
                        item.showRedDot = true;
                    }
                    ret.add(item);
                } else if ("".equals(item.module)) {
                    // Same reset-then-check pattern, using the event badge flag.
                    item.showRedDot = false;
                    if (DiscoverBadgeUtil.hasEventBadge(context)) {
                        item.showRedDot = true;
                    }
                    ret.add(item);
                } else {
                    ret.add(item);
                }
            }
        } else {
            ret = null;
        }
        return ret;
    }

    /**
     * 直播或者影片
     */
    private static void openPlayerOrDetail(Context context, AppLinkInfo uri, int from, int showPlayer) {
        // Nothing happens for a null link object. The whole body is wrapped in a catch that only
        // logs, so a parse or launch failure quietly ends the call.
        if (uri != null) {
            try {
                if (TextUtils.isEmpty(uri.link)) {
                    return;
                }
                String type = "";
                String vid = "";
                String siteid = "";
                String str = uri.link;
                // The sports check runs before any query parsing, so a sports link opens live
                // detail by competition id. The csid value is parsed with a default of -1 when
                // missing or not numeric.
                String activity = UrlParamParser.getParam(str, "activity");
                if("sports".equals(activity)){
                    String csid = UrlParamParser.getParam(str, "csid");
                    Intent intent = new Intent();
                    intent.setClass(context, LiveDetailActivity.class);
                    intent.putExtra("version", 1);
                    intent.putExtra("competitionid", ParseUtil.parseInt(csid, -1));
                    context.startActivity(intent);
                    return;
                }

                // A link without '?' has no parameters, so nothing is opened and the call returns.
                int beginIndex = str.indexOf("?");
                if (beginIndex == -1) {
                    return;
                }
                String query = str.substring(beginIndex +1);
                if (TextUtils.isEmpty(query)) {
                    return;
                }
                // Parses the query by hand: split on '&', then on '='. For example,
                // "type=live&x=1" gives type "live". kvs[1] is the text up to any second '='.
                String[] params = query.split("&");
                for (int i = 0; i < params.length; i++) {
                    String param = params[i];
                    String[] kvs =  param.split("=");
                    try {
                        // A key with no '=' leaves kvs with one element, so kvs[1] throws and the
                        // catch below resets that field.
                        if ("type".equals(kvs[0])) {
                            type = URLDecoder.decode(kvs[1]);
                        } else if ("".equals(kvs[0])) {
                            vid = URLDecoder.decode(kvs[1]);
                        } else if ("".equals(kvs[0])) {
                            siteid = URLDecoder.decode(kvs[1]);
                        } else if ("".equals(kvs[0])) {
                            // This key acts at once, during parsing: it opens a download tab with
                            // the decoded number before the rest of the query has been read.
                            DownloadHelper2.openDownloadTab(context, Integer.parseInt(URLDecoder.decode(kvs[1])));
                        }
                    } catch (Exception e) {
                        // Fallback for a missing or bad value. The matching field resets to empty,
                        // or the download tab opens with -1. A failure here logs and abandons the
                        // whole link.
                        try {
                            if ("type".equals(kvs[0])) {
                                type = "";
                            } else if ("".equals(kvs[0])) {
                                vid = "";
                            } else if ("".equals(kvs[0])) {
                                siteid = "";
                            } else if ("".equals(kvs[0])) {
                                DownloadHelper2.openDownloadTab(context, -1);
                            }
                        } catch (Exception ee) {
                            LogUtils.error(""+ee);
                            return;
                        }
                    }
                }

                // Checked after parsing, so any download-tab key in a musicfestival link has
                // already run. The launch passes the raw link through startActivityWithUri.
                if("musicfestival".equals(activity)){
                    startActivityWithUri(context, uri.link, from, FestivalDetailActivity.class);
                    return;
                }

                // Runs only when VR is enabled, which is why playVrVideo's own disabled-VR branch
                // cannot lead back here.
                if(VrConfig.isVrEnabled(context) && "".equals(activity)){
                    playVrVideo(context, type, siteid, vid, uri.title, from, str);
                    return;
                }

                // A "live" type gives a LiveProgram with the parsed vid as its id. Any other type,
                // including an empty one, goes to the channel detail screen.
                if ("live".equals(type)) {
                    LiveProgram video = new LiveProgram();
                    // vid is parsed as an int and then widened to long, unlike the detail branch,
                    // which parses it as a long.
                    video.setVideoId((long) ParseUtil.parseInt(vid));
                    video.setName(uri.title);
                    Intent intent = new Intent();
                    intent.setClass(context, LiveDetailActivity.class);
                    intent.putExtra("video", video);
                    intent.putExtra("view_from", from);
                    // showPlayer comes from handleNativeUri: 1 for a halfscreen link, 0 for a
                    // fullscreen link.
                    intent.putExtra("show_player", showPlayer);
                    if("".equals(activity)){
                        video.setCategoryId(211297);//vr视频
                        intent.putExtra("extra_is_vr_video", true);
                    }
                    BipManager.sendInfo(intent, context, str);
                    context.startActivity(intent);
                    return;
                } else {
                    Intent intent = new Intent();
                    ChannelInfo detail = new ChannelInfo();
                    intent.setClass(context, ChannelDetailActivity.class);
                    detail.setVid(ParseUtil.parseLong(vid));
                    detail.setSiteid(ParseUtil.parseLong(siteid));
                    intent.putExtra("detail", detail);
                    intent.putExtra("view_from", from);
                    intent.putExtra("show_player", showPlayer);
                    // Here sendInfo runs before the VR extra is added, the reverse of the live
                    // branch, so the intent passed to it does not yet carry that flag.
                    BipManager.sendInfo(intent, context, str);
                    if("".equals(activity)){
                        intent.putExtra("extra_is_vr_video", true);
                    }
                    context.startActivity(intent);
                    // When from equals 50 and the context is an Activity, that activity is closed
                    // after the detail screen starts, so it does not stay on the back stack.
                    if (from == 50 && context instanceof Activity) {
                        ((Activity)context).finish();
                    }
                }
            } catch (Exception e) {
                LogUtils.error(""+e);
            }
        }
    }

    public static void openGameWeb(Context context, String gameUrl,
            String gameId, final int view_from) {
        // view_from is not read in the body.
        Intent intent = new Intent(context, CategoryWebActivity.class);
        String url = null;
        WebInfo info = new WebInfo();
        // Reports with the raw gameUrl before it is checked or rewritten.
        BipManager.sendInfo(intent, context, gameUrl);
        // A gameUrl is used as given only if it is non-empty, is a network URL per URLUtil, and
        // does not start with the prefix tested; otherwise it is replaced below.
        if (TextUtils.isEmpty(gameUrl) || gameUrl.startsWith(
                "") || !URLUtil.isNetworkUrl(gameUrl)) {
            url = "";
        } else {
            url = gameUrl;
        }
        // A usable gameId builds the game detail page URL only when no direct URL was accepted. A
        // direct URL takes priority over the id.
        if (!TextUtils.isEmpty(gameId) && TextUtils.isEmpty(url)) {
            url = String.format("http://m.g.video.example/game_list/detail?gid=%s", gameId);
        }
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        // For a logged-in user, login data is appended with '?' or '&', depending on whether the
        // URL already has a query. For example, a URL with "?gid=7" gets "&username=..." and then
        // the token.
        if (AccountPreferences.getLogin(context)) {
            if (!url.contains("?")) {
                url += "?";
            } else {
                url += "&";
            }
            // The username is URL-encoded as UTF-8. Any exception is swallowed, so the URL keeps
            // whatever was appended before the failure.
            try {
                url += "username" + "=" + (URLEncoder.encode(
                        AccountPreferences.getUsername(context), "UTF-8"));
                url += "" + AccountPreferences
                        .getLoginToken(context);
            } catch (Exception e) {
            }
        }
        info.url = url;
        info.setTitle("");
        // The web page opens with both the title bar and the tool bar hidden.
        intent.putExtra("extra_title_bar_show", false);
        intent.putExtra("extra_tool_bar_show", false);
        intent.putExtra("_type", info);
        context.startActivity(intent);
    }

    /**
     * samsung promotion
     */
    public static void applySamsungS6Promotion(Context context, ArrayList<HeaderGroup> list, String helperId) {
        // Acts only when the release channel is "985" and the promotion flag is on in config;
        // otherwise the list is left untouched.
        if (!"985".equals(DataService.getReleaseChannel()) || !ConfigUtil.isShowSamsungS6(context)) {
            return;
        }
        // Only the page whose helper id matches here is changed; other pages return without
        // changes.
        if ("".equals(helperId)) {
            if (list != null && list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    HeaderGroup header = list.get(i);
                    ArrayList<AppLinkInfo> items = (ArrayList<AppLinkInfo>) header.items;
                    // Headers with a null or empty item list are skipped.
                    if (Aggregates.isNullOrEmpty(items)) {
                        continue;
                    }
                    // Inserts the promotion entry right after the first huodong item in each
                    // header. For example, [a, huodong, b] becomes [a, huodong, promo, b].
                    for (int j = 0; j < items.size(); j++) {
                        AppLinkInfo info = items.get(j);
                        if ("huodong".equals(info.module)) {
                            AppLinkInfo infoP = new AppLinkInfo();
                            infoP.module = "samsung_s6";
                            infoP.title = "";
                            infoP.subTitle = "";
                            infoP.linkType = "html5";
                            infoP.extra = "";
                            infoP.link = "http://aplusapi.video.example/huodong/samsung_s6_vip/pg_h5?plt=app";
                            items.add(j+1, infoP);
                            // Breaking right after add(j+1) keeps the loop from reaching the new
                            // item and limits the list to one insertion per header.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when the user is logged in. Otherwise it starts the login flow, records a
     * usercenter_login event and returns false, and callers skip their launch.
     */
    private static boolean ensureLogin(Context context) {
        if (!AccountPreferences.getLogin(context)) {
            PPTVAuth.login(context, null);
            BipManager.onEvent(context, "usercenter_login",
                EventType.mv, "");
            return false;
        }
        return true;
    }

    /**
     * 处理native型URI跳转
     */
    public static boolean handleNativeUri(Context context, AppLinkInfo uri, int from) {
        // Ends true when a branch handled the link. A logged-out user on a login-gated branch
        // still ends true, except in the ticket branches, which return false.
        boolean result = false;
        if (uri != null) {
            // Only "native" links are routed; any other linkType returns false without any action.
            if ("native".equals(uri.linkType)) {
                if (TextUtils.isEmpty(uri.link)) {
                    return result;
                }
                String str = uri.link;
                // Branches test substrings in a fixed order, and the first match wins. A more
                // specific path must come before any shorter path it contains.
                if (uri.link.indexOf("") != -1) {
                    handleInternalUri(context, uri, from);
                } else if (str.indexOf("app://aph.video.example/v4/player/halfscreen") != -1) {
                    openPlayerOrDetail(context, uri, from, 1);
                } else if (str.indexOf("app://aph.video.example/v4/player/fullscreen") != -1) {
                    openPlayerOrDetail(context, uri, from, 0);
                } else if (uri.link.indexOf("") != -1) {
                    handleDownloadUri(context, uri, from);
                } else if (str.indexOf("app://aph.video.example/v4/discover/appstore") != -1) {
                    Intent intent = new Intent(context, AppMarketActivity.class);
                    BipManager.sendInfo(intent, context, str);
                    context.startActivity(intent);
                } else if (uri.link.indexOf(
                        "") != -1) {
                    // This branch and the next one launch the same download manager screen with
                    // the link title, and differ only in the substring matched.
                    Intent intent = new Intent(context, DownloadManageActivity.class);
                    intent.putExtra("EXTRA_TITLE_STR", uri.title);

                    BipManager.sendInfo(intent, context, str);
                    context.startActivity(intent);
                } else if (uri.link
                        .indexOf("") != -1) {
                    Intent intent = new Intent(context, DownloadManageActivity.class);
                    intent.putExtra("EXTRA_TITLE_STR", uri.title);

                    BipManager.sendInfo(intent, context, str);
                    context.startActivity(intent);
                } else if (uri.link
                        .indexOf("") != -1
                        || uri.link.indexOf("app://aph.video.example/v4/cache/local/video") != -1) {
                    Intent intent = new Intent(context, DownloadListActivity.class);
                    intent.putExtra("extra_tab_to_show", 2);
                    BipManager.sendInfo(intent, context, str);
                    context.startActivity(intent);
                } else if (str.contains("")) {
                    Intent intent = new Intent(context, DownloadAppManageActivity.class);
                    BipManager.sendInfo(intent, context, str);
                    context.startActivity(intent);
                } else if (uri.link.indexOf("") != -1) {
                    Intent intent = new Intent(context, SearchResultActivity.class);
                    String keyword = UrlParamParser.getParam(str, "");
                    // An empty keyword launches nothing, but the method still returns true.
                    if(!TextUtils.isEmpty(keyword)) {
                        intent.putExtra("keyword", keyword);
                        intent.putExtra("source", 0);
                        // 缓存搜索记录
                        try {
                            SearchHistoryStore.getInstance(context).addKeyword(keyword);
                        } catch (Throwable e) {
                            LogUtils.error("jdoe goto search result page, add kw error " + e, e);
                        }
                        BipManager.sendInfo(intent, context, str);
                        context.startActivity(intent);
                    }
                } else if (uri.link.indexOf("") != -1) {
                    String promotionId = UrlParamParser.getParam(str, "");
                    // With a promotion id present, the link is rewritten and routed again through
                    // this method, and that result is returned. Otherwise the search page opens,
                    // prefilled with any extra_key_words value.
                    if (!TextUtils.isEmpty(promotionId)) {
                        uri.link = uri.link.replace("", "");
                        return handleNativeUri(context, uri, from);
                    } else {
                        String keyword = UrlParamParser.getParam(str, "extra_key_words");
                        Intent intent = new Intent(context, SearchActivity.class);
                        if (!TextUtils.isEmpty(keyword)) {
                            intent.putExtra("extra_key_words", keyword);
                        }
                        BipManager.sendInfo(intent, context, str);
                        context.startActivity(intent);
                    }
                } else if (uri.link.indexOf("") != -1) {
                    Intent intent = new Intent(context, HistoryActivity.class);
                    intent.putExtra("EXTRA_TITLE_STR", uri.title);

                    BipManager.sendInfo(intent, context, str);
                    context.startActivity(intent);
                } else if (uri.link.indexOf("app://aph.video.example/v4/discover/canaan") != -1) {
                    PluginLauncher.launch(context, PluginType.CLOUD);
                } else if (uri.link.indexOf(
                        "") != -1) {
                    PluginLauncher.launch(context, PluginType.PPKUAICHUAN);
                } else if (uri.link.indexOf("app://aph.video.example/v4/discover/ppcontroller") != -1) {
                    Account.onEvent(context, "ppremote_control_click");

                    LogUtils.debug("");
                    Intent intent = new Intent(context, InitialActivity.class);
                    BipManager.sendInfo(intent, context, str);
                    context.startActivity(intent);
                } else if (uri.link.indexOf("") != -1) {
                    Intent i = new Intent(context, BarcodeCaptureActivity.class);
                    BipManager.sendInfo(i, context, str);
                    context.startActivity(i);
                } else if (uri.link.indexOf("") != -1) {
                    Intent intent = new Intent(context, DmpHelpActivity.class);
                    BipManager.sendInfo(intent, context, str);
                    context.startActivity(intent);
                } else if (uri.link.indexOf("app://aph.video.example/v4/discover/game/detail") != -1) {
                    String gameId = UrlParamParser.getParam(str, "");
                    // Opens the game page from the id alone, passing a null URL so openGameWeb
                    // builds the detail URL from gameId.
                    openGameWeb(context, null, gameId, from);
                } else if (uri.link.indexOf("") != -1) {
                    // With both URL and id null, openGameWeb falls back to its default URL.
                    openGameWeb(context, null, null, from);
                } else if (uri.link.indexOf(
                        "app://aph.video.example/v4/usercenter/book") != -1) {
                    Intent intent = new Intent(context, MyFavoriteActivity.class);
                    intent.putExtra("EXTRA_TITLE_STR", uri.title);
                    BipManager.sendInfo(intent, context, str);
                    context.startActivity(intent);
                } else if (uri.link.indexOf("app://aph.video.example/v4/usercenter/favourite") != -1) {
                    Intent intent = new Intent(context, MyFavoriteActivity.class);
                    intent.putExtra("EXTRA_TITLE_STR", uri.title);
                    BipManager.sendInfo(intent, context, str);
                    context.startActivity(intent);
                } else if (uri.link.indexOf("app://aph.video.example/v4/usercenter/setting/check") != -1) {
                    Intent intent = new Intent(context, FeedbackActivity.class);
                    BipManager.sendInfo(intent, context, str);
                    context.startActivity(intent);
                } else if (uri.link.indexOf("app://aph.video.example/v4/usercenter/setting/about") != -1) {
                    Intent intent = new Intent(context, AboutUsActivity.class);
                    BipManager.sendInfo(intent, context, str);
                    context.startActivity(intent);
                } else if (uri.link.indexOf("app://aph.video.example/v4/usercenter/setting/feedback") != -1) {
                    Intent intent = new Intent(context, FeedbackActivity.class);
                    BipManager.sendInfo(intent, context, str);
                    context.startActivity(intent);
                } else if (uri.link.indexOf("app://aph.video.example/v4/usercenter/setting") != -1) {
                    Intent intent = new Intent(context, SettingsActivity.class);
                    BipManager.sendInfo(intent, context, str);
                    context.startActivity(intent);
                } else if (uri.link.indexOf("") != -1){
                    Intent intent = new Intent(context, VipActivity.class);
                    BipManager.sendInfo(intent, context, str);
                    String priceCode = UrlParamParser.getParam(str, "pricecode");
                    // The price code is added only when present, so the VIP screen must cope with
                    // the extra being missing.
                    if(!TextUtils.isEmpty(priceCode)) {
                        intent.putExtra("extra_price_code_str", priceCode);
                    }
                    String extraParam = UrlParamParser.getParam(str, "");
                    if(!TextUtils.isEmpty(extraParam)){
                        intent.putExtra("", extraParam);
                    }
                    context.startActivity(intent);
                } else if (uri.link.indexOf(
                        "app://aph.video.example/v4/usercenter/unicomOrder") != -1){
                    // The unicom order screen opens only on a mobile network; otherwise a long
                    // toast is shown. The branch still counts as handled.
                    if(NetworkUtils.isMobileNetwork(context)) {
                        context.startActivity(new Intent(context, UnicomActivity.class));
                    } else {
                        Toast.makeText(context, R.string.unicom_3g_alert, Toast.LENGTH_LONG).show();
                    }
                } else if (uri.link.indexOf("app://aph.video.example/v4/usercenter/mission") != -1) {
                    // The screens gated by ensureLogin that follow launch only for a logged-in
                    // user; otherwise the login flow starts instead.
                    if(ensureLogin(context)) {
                        Intent intent = new Intent(context, MyScoreActivity.class);
                        BipManager.sendInfo(intent, context, str);
                        context.startActivity(intent);
                    }
                } else if (uri.link.indexOf("app://aph.video.example/v4/usercenter/attendance") != -1) {
                    if(ensureLogin(context)) {
                        Intent intent = new Intent(context, SignActivity.class);
                        BipManager.sendInfo(intent, context, str);
                        context.startActivity(intent);
                    }
                } else if (uri.link.indexOf("app://aph.video.example/v4/usercenter/dynamic") != -1) {
                    if(ensureLogin(context)) {
                        Intent intent = new Intent(context, MessageActivity.class);
                        Bundle bundle = new Bundle();
                        // Type 0 and the my_feeds title string tell MessageActivity which list to
                        // show.
                        bundle.putInt(MessageActivity.KEY_TYPE, 0);
                        bundle.putString(MessageActivity.KEY_TITLE, context.getString(R.string.my_feeds));
                        intent.putExtras(bundle);
                        BipManager.sendInfo(intent, context, str);
                        context.startActivity(intent);
                    }
                } else if (uri.link.indexOf("app://aph.video.example/v4/usercenter/level") !=-1) {
                    //等级
                    if(ensureLogin(context)) {
                        Intent intent = new Intent(context, UserLevelActivity.class);
                        BipManager.sendInfo(intent, context, str);
                        context.startActivity(intent);
                    }
                } else if (uri.link.indexOf("app://aph.video.example/v4/usercenter/score/record") != -1) {
                    //score record
                    if(ensureLogin(context)) {
                        Intent intent = new Intent(context, MyScoreActivity.class);
                        // The same MyScoreActivity as the mission path, but opened on the score
                        // record tab.
                        intent.putExtra("extra_show_tab_score_record", true);
                        BipManager.sendInfo(intent, context, str);
                        context.startActivity(intent);
                    }
                } else if (uri.link.indexOf("app://aph.video.example/v4/usercenter/score/rule") !=-1) {
                    //score rule
                    if(ensureLogin(context)) {
                        Intent intent = new Intent(context, InfoActivity.class);
                        // InfoActivity gets resource ids rather than text: a title string plus
                        // matching title and content arrays for the point rules.
                        intent.putExtra("EXTRA_TITLE_RES", R.string.usercenter_credit_rule);
                        intent.putExtra("EXTRA_TITLE_ARRAY_RES", R.array.point_rule_title);
                        intent.putExtra("EXTRA_CONTENT_ARRAY_RES", R.array.point_rule_content);
                        BipManager.sendInfo(intent, context, str);
                        context.startActivity(intent);
                    }
                } else if (uri.link.indexOf("app://aph.video.example/v4/usercenter/score") !=-1) {
                    //score
                    if(ensureLogin(context)) {
                        Intent intent = new Intent(context, MyScoreActivity.class);
                        BipManager.sendInfo(intent, context, str);
                        context.startActivity(intent);
                    }
                } else if (uri.link.indexOf("") != -1) {
                    if (ensureLogin(context)) {
                        Intent intent = new Intent(context, MyPrivilegeActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("MyPrivilegeActivity_Intent_Key", 1);
                        intent.putExtras(mBundle);
                        BipManager.sendInfo(intent, context, str);
                        context.startActivity(intent);
                    }
                } else if (uri.link.indexOf("app://aph.video.example/v4/usercenter/info") != -1) {
                    //person info
                    if(ensureLogin(context)) {
                        Intent intent = new Intent(context, PersonalDetailActivity.class);
                        BipManager.sendInfo(intent, context, str);
                        context.startActivity(intent);
                    }
                } else if (uri.link.indexOf("app://aph.video.example/v4/usercenter/ticket/expired") != -1
                        || uri.link.indexOf("app://aph.video.example/v4/usercenter/ticket/used") != -1
                        || uri.link.indexOf("app://aph.video.example/v4/usercenter/ticket/usable") != -1) {
                    // Unlike the other login-gated branches, a logged-out user here makes the
                    // method return false.
                    if(!ensureLogin(context)) {
                        return false;
                    }
                    Intent intent = new Intent(context, MovieTicketListActivity.class);
                    final int type;
                    // The status tests the link again to choose the tab. For example, a link
                    // containing ticket/used gives type 1, and ticket/usable falls to 2.
                    if (uri.link.indexOf("app://aph.video.example/v4/usercenter/ticket/expired") != -1) {
                        type = 0;
                    } else if (uri.link.indexOf("app://aph.video.example/v4/usercenter/ticket/used") != -1) {
                        type = 1;
                    } else {
                        type = 2;
                    }
                    intent.putExtra("extra_ticket_staus", type);
                    BipManager.sendInfo(intent, context, str);
                    context.startActivity(intent);
                } else if (uri.link.indexOf("app://aph.video.example/v4/usercenter/ticket") != -1) {
                    if(!ensureLogin(context)) {
                        return false;
                    }
                    Intent intent = new Intent(context, MovieTicketActivity.class);
                    BipManager.sendInfo(intent, context, str);
                    context.startActivity(intent);
                } else if(uri.link.indexOf("") != -1
                        || uri.link.indexOf("") != -1
                        || uri.link.indexOf("") != -1
                        || uri.link.indexOf("") != -1) {
                    // Opens a main-screen tab. "home" is the default when none of the inner tests
                    // match.
                    Intent intent = new Intent(context, MainFragmentActivity.class);
                    String selected = "home";
                    if (uri.link.indexOf(
                            "") != -1) {
                        selected = "find";
                    } else if (uri.link.indexOf(
                            "") != -1) {
                        selected = "user";
                    } else if (uri.link.indexOf("") != -1) {
                        selected = "sports";
                    }
                    intent.putExtra("extra_key_selected_tab", selected);   // selected tab
                    // CLEAR_TOP together with SINGLE_TOP reuses an existing MainFragmentActivity,
                    // clearing the activities above it and delivering the intent through
                    // onNewIntent instead of creating a new instance.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    BipManager.sendInfo(intent, context, str);
                    context.startActivity(intent);
                } else if(uri.link.indexOf("") != -1) {
                    Intent intent = new Intent(context, CategoryWebActivity.class);
                    WebInfo info = new WebInfo();
                    // The web page's URL and title come from the link's own url and title
                    // parameters.
                    info.url = UrlParamParser.getParam(uri.link, "url");
                    info.setTitle(UrlParamParser.getParam(uri.link, "title"));
                    // Missing or non-numeric uitype gives -1, which keeps both bars. A value of 0
                    // hides the tool bar, and 9 hides both bars.
                    int uiType = ParseUtil.parseInt(UrlParamParser.getParam(uri.link, "uitype"), -1);
                    switch (uiType) {
                    case 0:
                        intent.putExtra("extra_tool_bar_show", false);
                        break;
                    case 9:
                        intent.putExtra("extra_title_bar_show", false);
                        intent.putExtra("extra_tool_bar_show", false);
                        break;
                    default:
                        break;
                    }
                    // htmltitle defaults to 1, so the page title is shown unless the link sets
                    // another value. For example, htmltitle=0 hides it.
                    int htmlTitle = ParseUtil.parseInt(UrlParamParser.getParam(uri.link, "htmltitle"), 1);
                    boolean showHtmlTitle = htmlTitle == 1 ? true:false;
                    intent.putExtra("extra_title_show_html_title", showHtmlTitle);
                    intent.putExtra("_type", info);
                    BipManager.sendInfo(intent, context, str);
                    context.startActivity(intent);
                } else if(uri.link.indexOf("") != -1) {
                    // This branch launches nothing; it only reports whether the category config is
                    // enabled.
                    return CategoryConfig.isEnabled();
                } else {
                    // Unmatched native links return false so the caller can fall back to its own
                    // handling.
                    return false;
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * 通用的启动页面的方法
     * 参数用UrlParamParser.getParam解析，不用URLDecoder.decode
     */
    public static boolean startActivityWithUri(Context context, String uriStr, int from,
            Class<?> AcClass) {
        // The do/while(false) block works as a breakable block: any failed precondition breaks out
        // with result still false.
        boolean result = false;
        do {
            // Requires an Activity context, a non-empty link and a target class. An application
            // context gives false.
            if (context == null || !(context instanceof Activity) || TextUtils.isEmpty(uriStr) || AcClass == null) {
                break;
            }
            String str;
            // Set before the launch, so a startActivity exception propagates to the caller rather
            // than turning into false.
            result = true;
            Intent intent = new Intent(context, AcClass);
            str = uriStr;
            String type = UrlParamParser.getParam(str, "type");
            String vid = UrlParamParser.getParam(str, "");
            String siteid = UrlParamParser.getParam(str, "");
            // Each parameter becomes an extra only when non-empty, so the target must treat every
            // extra as optional.
            if (!TextUtils.isEmpty(type)) intent.putExtra("type", type);
            if (!TextUtils.isEmpty(siteid)) intent.putExtra("", siteid);
            if (!TextUtils.isEmpty(vid)) intent.putExtra("", vid);

            String ru = UrlParamParser.getParam(str, "");
            if (!TextUtils.isEmpty(ru)) intent.putExtra("ru_link", ru);

            String activity = UrlParamParser.getParam(str, "");
            if (!TextUtils.isEmpty(activity)) intent.putExtra("", activity);

            // Player mode follows the same rule as handleNativeUri: halfscreen gives show_player
            // 1, fullscreen gives 0, and other links set no value.
            if (str.contains("app://aph.video.example/v4/player/halfscreen")) {
                intent.putExtra("show_player", 1);
            } else if (str.contains("app://aph.video.example/v4/player/fullscreen")) {
                intent.putExtra("show_player", 0);
            }
            intent.putExtra("view_from", from);
            context.startActivity(intent);
        } while (false);
        return result;
    }

    /**
     * 播放VR视频
     */
    public static boolean playVrVideo(Context context, String type, String siteid, String vid, String uri, int from, String str){
        // The uri parameter holds a title string, not a link; it becomes the program or link
        // title.
        boolean result = false;
        do {
            // Needs an Activity context and at least one of siteid or vid; otherwise it returns
            // false.
            if(context == null || !(context instanceof Activity) || (TextUtils.isEmpty(siteid) && TextUtils.isEmpty(vid))) break;
            // With VR off, it rebuilds a halfscreen native link carrying the same type, ids and
            // activity=vr, and routes it through handleNativeUri. The return value of that call is
            // passed back.
            if(!VrConfig.isVrEnabled(context)){
                //播放普通视频
                AppLinkInfo uri1 = new AppLinkInfo();
                uri1.title = uri;
                uri1.linkType = "native";
                uri1.link = "app://aph.video.example/v4/player/halfscreen";
                uri1.link += "?type="+type;
                if(!TextUtils.isEmpty(siteid)) uri1.link += ""+siteid;
                if(!TextUtils.isEmpty(vid)) uri1.link += ""+vid;
                uri1.link += "&activity=vr";
                result = handleNativeUri(context, uri1, from);
                break;
            }

            Intent intent = new Intent(context, VideoPlayerFragmentActivity.class);
            // Only the two type values tested here are playable; any other type breaks out with
            // false.
            if("".equals(type)){
                ChannelInfo info = new ChannelInfo();
                info.setVid(ParseUtil.parseLong(vid));
                info.setSiteid(ParseUtil.parseLong(siteid));
                intent.putExtra("videoPlayer_ChannelInfo", info);
            } else if("live".equals(type)){
                LiveProgram video = new LiveProgram();
                // As in openPlayerOrDetail, a live vid is parsed as an int and widened to long.
                video.setVideoId((long) ParseUtil.parseInt(vid));
                video.setName(uri);
                video.setCategoryId(211297);//vr视频
                intent.putExtra("videoPlayer_LiveVideo", video);
            } else {
                break;
            }

            intent.putExtra("view_from", from);
            intent.putExtra("extra_is_vr_video", true);
            // Reporting is skipped when no source link is supplied.
            if(!TextUtils.isEmpty(str)) BipManager.sendInfo(intent, context, str);
            context.startActivity(intent);
            result = true;
        } while (false);

        return result;
    }

    /**
     * 顶部导航栏Logo
     */
    public static HeaderGroup createLogoTopbar(String helperId) {
        // Unlike createDefaultTopbar, a header is always returned. If helperId matches none of the
        // ids, name is left unassigned.
        HeaderGroup header = new HeaderGroup();
        if ("".equals(helperId)) {
            header.name = "Home_Topbar";
        } else if ("".equals(helperId)) {
            header.name = "tribe_topbar";
        } else if ("".equals(helperId)) {
            header.name = "channel_Topbar";
        } else if ("".equals(helperId)) {
            header.name = "Find_Topbar";
        } else if ("".equals(helperId)) {
            header.name = "Usercenter_Topbar";
        } else if ("".equals(helperId)) {
            header.name = "VIP_Topbar";
        }
        // The t_header_2 type makes findTabHeader keep only the first item, which here is the
        // single logo entry.
        header.headerType = "t_header_2";
        ArrayList<AppLinkInfo> templist = new ArrayList<AppLinkInfo>();
        AppLinkInfo item = new AppLinkInfo();
        item.module = "logo";
        item.linkType = "";
        item.link = "";
        item.extra = "";
        templist.add(item);
        header.items = templist;
        return header;
    }
    private static void handleInternalUri(Context context, AppLinkInfo uri, int from) {
        // Handles category links that handleNativeUri passed on; the first matching path or
        // pagetype branch wins.
        if (uri != null) {
            String str = uri.link;
            if ("".equals(str)) {
                Intent intent = new Intent(context, CmsCateActivity.class);
                BipManager.sendInfo(intent, context, str);
                context.startActivity(intent);
            } else if (str.indexOf("") != -1) {
                // 猜你喜欢
                Intent intent = new Intent(context, GuessYouLikeActivity.class);
                BipManager.sendInfo(intent, context, str);
                context.startActivity(intent);
            } else if (str.indexOf("") != -1) {
                String chartName = UrlParamParser.getParam(str, "");
                // The cartoon_charts chart name opens the cartoon ranking. Any other chart opens
                // the general ranking, titled with the link title.
                if ("cartoon_charts".equals(chartName)) {
                    Intent intent = new Intent(context, CartoonRankActivity.class);
                    BipManager.sendInfo(intent, context, str);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, RankActivity.class);
                    intent.putExtra("intent_key",uri.title);
                    BipManager.sendInfo(intent, context, str);
                    context.startActivity(intent);
                }
            }  else if (str.indexOf("app://aph.video.example/v4/cate/cartoon/bangumi") != -1) {
                Intent intent = new Intent(context, CartoonScheduleActivity.class);
                BipManager.sendInfo(intent, context, str);
                context.startActivity(intent);
            } else if (str.indexOf("") != -1){
                // A link without '?' is ignored here, because the location is the part before it.
                int beginIndex = str.indexOf("?");
                if (beginIndex != -1) {
                    String location = str.substring(0, beginIndex);
                    Bundle bundle = new Bundle();
                    int type = ParseUtil.parseInt(UrlParamParser.getParam(str, "type"), 0);
                    String param = UrlParamParser.getParam(str, "param");
                    String pictype = UrlParamParser.getParam(str, "pictype");
                    // Filter parameters are unpacked into the bundle only when param is present;
                    // otherwise an empty bundle is sent.
                    if (!TextUtils.isEmpty(param)) {
                        FilterParamHelper.parseToBundle(bundle, param);
                    }

                    Intent intent = new Intent(context, ChannelListFilterActivity.class);
                    intent.putExtra("extra_key_channel_location", location);
                    intent.putExtra("extra_key_picture_type",
                            ParseUtil.parseInt(pictype, -1));
                    intent.putExtra("extra_key_channel_type", type);
                    intent.putExtra("extra_key_filter_param", bundle);
                    intent.putExtra("extra_key_channel_name", uri.title);
                    // Show type 1 is used for this branch and the "more" branch, while the
                    // "filter" branch below sends 0.
                    intent.putExtra("extra_key_channel_show_type", 1);
                    BipManager.sendInfo(intent, context, str);
                    context.startActivity(intent);
                }
            }  else {
                // Routing below depends on the pagetype parameter. A missing or unknown pagetype
                // falls to the final branch, which returns to the main screen.
                String pagetype = UrlParamParser.getParam(str, "pagetype");
                String pictype = UrlParamParser.getParam(str, "pictype");
                if ("quick".equals(pagetype)) {
                    String suffix = UrlParamParser.getParam(str, "");
                    // In quick mode, a path containing /live opens the TV list. The location is
                    // the part before '?' with the suffix parameter appended, so the link must
                    // contain '?'.
                    if (str.indexOf("/live") != -1) {
                        String position = UrlParamParser.getParam(str, "position");

                        Intent intent = new Intent(context, TVListActivity.class);
                        intent.putExtra("extra_key_channel_position", position);
                        intent.putExtra("extra_key_channel_location", str.substring(0, str.indexOf("?")) + "" + suffix);
                        BipManager.sendInfo(intent, context, str);
                        context.startActivity(intent);
                    } else {
                        // type defaults to 0 and pictype to -1 when missing or not numeric.
                        int type = ParseUtil.parseInt(UrlParamParser.getParam(str, "type"), 0);
                        String position = UrlParamParser.getParam(str, "position");

                        Intent intent = new Intent(context, ChannelListQuickActivity.class);
                        intent.putExtra(ChannelListQuickActivity.KEY_LOCATION, str.substring(0, str.indexOf("?")) + "" + suffix);
                        intent.putExtra(ChannelListQuickActivity.KEY_TYPE, type);
                        intent.putExtra(ChannelListQuickActivity.KEY_POSITION, position);
                        intent.putExtra(ChannelListQuickActivity.KEY_PICTURE_TYPE,
                                ParseUtil.parseInt(pictype, -1));
                        BipManager.sendInfo(intent, context, str);
                        context.startActivity(intent);
                    }
                } else if ("filter".equals(pagetype)) {
                    Bundle bundle = new Bundle();
                    int type = ParseUtil.parseInt(UrlParamParser.getParam(str, "type"), 0);
                    String position = UrlParamParser.getParam(str, "position");
                    String param = UrlParamParser.getParam(str, "param");
                    String suffix = UrlParamParser.getParam(str, "");

                    if (!TextUtils.isEmpty(param)) {
                        // Adds a '?' in front so the raw param string can go to getParam in the
                        // same form as a full link, then keeps only its order value.
                        bundle.putString("order",UrlParamParser.getParam("?" + param,"order"));
                    }
                    Intent intent = new Intent(context, ChannelListFilterActivity.class);
                    // Like the quick branch, it cuts the location at '?', so a link here must
                    // contain one.
                    intent.putExtra("extra_key_channel_location", str.substring(0, str.indexOf("?")) + "" + suffix);
                    intent.putExtra("extra_key_channel_type", type);
                    intent.putExtra("extra_key_filter_position", position);
                    intent.putExtra("extra_key_filter_param", bundle);
                    intent.putExtra("extra_key_picture_type",ParseUtil.parseInt(pictype, -1));
                    intent.putExtra("extra_key_channel_show_type", 0);
                    BipManager.sendInfo(intent, context, str);
                    context.startActivity(intent);
                } else if ("more".equals(pagetype)) {
                    int beginIndex = str.indexOf("?");
                    if (beginIndex != -1) {
                        String location = str.substring(0, beginIndex);
                        Bundle bundle = new Bundle();
                        int type = ParseUtil.parseInt(UrlParamParser.getParam(str, "type"), 0);
                        String param = UrlParamParser.getParam(str, "param");
                        if (!TextUtils.isEmpty(param)) {
                            FilterParamHelper.parseToBundle(bundle, param);
                        }

                        Intent intent = new Intent(context, ChannelListFilterActivity.class);
                        intent.putExtra("extra_key_channel_location", location);
                        intent.putExtra("extra_key_picture_type",ParseUtil.parseInt(pictype, -1));
                        intent.putExtra("extra_key_channel_type", type);
                        intent.putExtra("extra_key_filter_param", bundle);
                        intent.putExtra("extra_key_channel_name", uri.title);
                        intent.putExtra("extra_key_channel_show_type", 1);
                        BipManager.sendInfo(intent, context, str);
                        context.startActivity(intent);
                    }
                } else if ("featured".equals(pagetype)) {
                    WebInfo info = new WebInfo();
                    info.type = ParseUtil.parseInt(UrlParamParser.getParam(uri.link, "type"), 0);
                    info.baseUrl = UrlParamParser.getBaseUrl(uri.link);
                    info.title = uri.title;
                    Intent intent = new Intent(context, ChannelRecommendActivity.class);
                    intent.putExtra(ChannelRecommendActivity.EXTRA_INFO, info);
                    BipManager.sendInfo(intent, context, str);
                    context.startActivity(intent);
                } else if ("game".equals(pagetype)) {
                    Intent intent = new Intent(context, GameLiveActivity.class);
                    BipManager.sendInfo(intent, context, str);
                    context.startActivity(intent);
                } else {
                    // Fallback: a link with a base URL returns to the main screen's home tab at
                    // that channel location. An empty base URL does nothing.
                    String baseUrl = UrlParamParser.getBaseUrl(str);
                    if (!TextUtils.isEmpty(baseUrl)) {
                        Intent intent = new Intent(context, MainFragmentActivity.class);
                        String selected = "home";
                        intent.putExtra("extra_key_selected_tab", selected);   // selected tab
                        intent.putExtra("extra_key_channel_location", baseUrl);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        BipManager.sendInfo(intent, context, str);
                        context.startActivity(intent);
                    }
                }
            }
        }
    }
    /**
     * Returns Integer.MAX_VALUE for every helperId, which sets no cap on the item count in
     * findTabHeader.
     */
    private static int getMaxItemCount(String helperId) {
        return Integer.MAX_VALUE;
    }
    private static void handleDownloadUri(Context context, AppLinkInfo uri, int from) {
        if (uri!=null) {
            String str = uri.link;
            String type = "";
            String appId = "";
            String appLink = "";
            String jumpType = "";
            String gname = "";
            String gPackageName = "";
            String gIcon = "";

            // Nothing happens without '?' or with an empty query after it.
            int beginIndex = str.indexOf("?");
            if (beginIndex != -1) {
                str = str.substring(beginIndex +1);
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                // Same hand parsing as openPlayerOrDetail. Here a bad value for the app id key
                // falls back to "0", and every other key falls back to an empty string.
                String[] params = str.split("&");
                for (int i = 0; i < params.length; i++) {
                    String param = params[i];
                    String[] kvs =  param.split("=");

                    try {
                        if ("type".equals(kvs[0])) {
                            type = URLDecoder.decode(kvs[1]);
                        } else if ("".equals(kvs[0])) {
                            appId = URLDecoder.decode(kvs[1]);
                        } else if ("".equals(kvs[0])) {
                            appLink = URLDecoder.decode(kvs[1]);
                        } else if("jumptype".equals(kvs[0])){
                            jumpType = URLDecoder.decode(kvs[1]);
                        } else if("gname".equals(kvs[0])){
                            gname = URLDecoder.decode(kvs[1]);
                        } else if("gpackagename".equals(kvs[0])){
                            gPackageName = URLDecoder.decode(kvs[1]);
                        } else if("gicon".equals(kvs[0])){
                            gIcon = URLDecoder.decode(kvs[1]);
                        }
                    } catch (Exception e) {
                        if ("type".equals(kvs[0])) {
                            type = "";
                        } else if ("".equals(kvs[0])) {
                            appId = "0";
                        } else if ("".equals(kvs[0])) {
                            appLink = "";
                        } else if("jumptype".equals(kvs[0])){
                            jumpType = "";
                        } else if("gname".equals(kvs[0])){
                            gname = "";
                        } else if("gpackagename".equals(kvs[0])){
                            gPackageName = "";
                        } else if("gicon".equals(kvs[0])){
                            gIcon = "";
                        }
                    }
                }
                // Only a "download" type acts; other types are parsed and then ignored.
                if ("download".equals(type)) {
                    DownloadInfo info = DownloadManagerHelper.getDownloadInfo(context, appId);
                    // An existing download record whose mControl is 3 is resumed instead of being
                    // added again. The two from branches make the same call.
                    if (info != null && 3 == info.mControl) {
                        if (from == 50) {
                            DownloadManagerHelper.resumeDownload(context, info.mId, "");
                        }
                        else {
                            DownloadManagerHelper.resumeDownload(context, info.mId, "");
                        }
                    } else {
                        // Game downloads check the existing record: mControl 0, 1 or 2 shows a
                        // toast instead of starting another download.
                        if("game".equals(jumpType)){
                            if (info != null && (1 == info.mControl
                                    || 2 == info.mControl
                                    || 0 == info.mControl)) {
                                Toast.makeText(context, R.string.game_task_exit, Toast.LENGTH_SHORT).show();
                            } else {
                                // On a mobile network with mobile downloads disabled, a dialog is
                                // shown and the method returns before any download is created.
                                if(NetworkUtils.isMobileNetwork(context)){
                                    if(!ConfigUtil.isMobileDownloadEnabled(context)) {
                                        new UnicomDialog(context).setPositiveButton(context.getString(R.string.unicom_i_know), null)
                                                .setMessage(context.getString(R.string.prompt_setting_mobile_download_text)).create().show();
                                        return;
                                    }
                                }
                                // Replaces info with a new record, so the analytics check below
                                // sees it as non-null. The file name is the app id plus ".apk";
                                // for example, id "123" gives "123.apk".
                                info = new DownloadInfo();
                                info.appSid = appId;
                                info.mFileName = appId + "."+ "apk";
                                info.mHint = info.mFileName;
                                info.mMimeType = "application/vnd.android.package-archive";
                                info.channelType = "game";
                                info.mTitle = gname;
                                info.appIcon = gIcon;
                                info.appPackage = gPackageName;
                                info.appLink = appLink;
                                info.mUri = info.appLink;
                                // The download URI is the decoded link parameter.
                                // downloadWithCheck receives a callback bound to this context.
                                DownloadHelper.downloadWithCheck(info, context, new DownloadCallback(context));
                            }
                        } else {
                            // Non-game apps are queued as a generic "app" DownloadItem carrying
                            // the link title and extra.
                            DownloadItem item = new DownloadItem();
                            item.setAppId(appId);
                            item.setExtra(uri.extra);
                            item.setTitle(uri.title);
                            item.setUrl(appLink);
                            item.type = "app";
                            DownloadManagerHelper.addDownload(context, item);
                        }
                        // Fires only on the non-game path when no record existed, because the game
                        // path always leaves info non-null or returns early.
                        if (from == 50 && info == null) {
                            Account.onEventWithLabel(context, "detail_promotion_apk", uri.title + "_download");
                            LogUtils.debug("umeng_detail_promotion_apk:" + uri.title + "_download");
                        }
                    }
                }
            }
        }
    }
}
