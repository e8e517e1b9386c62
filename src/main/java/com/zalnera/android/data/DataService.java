/*
 * Gathers the app's server calls behind one facade: each public method builds query parameters (as
 * a Bundle, a formatted query string or a params object), runs a request object or an HttpUtils
 * call, and turns failures into null, zero, false or an error-coded result rather than letting
 * them escape. Several lookups (play info, virtual channels, channel detail) walk an ordered list
 * of addresses, a remembered address first, and stop at the first answer that is not a network
 * failure; successes are written back through ConfigUtil so the next call starts there. Shared
 * state is the static release channel, added to several URLs, and the login state in
 * AccountPreferences, which decides whether username, token and VIP flags are sent. Instances hold
 * only the application context, so a new one per call is cheap.
 */
package com.zalnera.android.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.zalnera.android.app.build.variant.AppVariant;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.common.Platform;
import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.data.database.WayDatabaseHelper;
import com.zalnera.android.data.message.PrivateMessage;
import com.zalnera.android.data.message.PrivateMessageContent;
import com.zalnera.android.data.message.PrivateMessageResult;
import com.zalnera.android.data.model.AppRecommendDetail;
import com.zalnera.android.data.model.AppRecommendList;
import com.zalnera.android.data.model.AuthCodeImage;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.model.CatalogParams;
import com.zalnera.android.data.model.CategoryInfo;
import com.zalnera.android.data.model.ChannelCategory;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.ChannelListDetail;
import com.zalnera.android.data.model.ChinaMobileOrder;
import com.zalnera.android.data.model.CmsLiveList;
import com.zalnera.android.data.model.CmsLiveParams;
import com.zalnera.android.data.model.CoverItem;
import com.zalnera.android.data.model.DetailDataResult;
import com.zalnera.android.data.model.DetailFeatureRequest;
import com.zalnera.android.data.model.EpisodeIntro;
import com.zalnera.android.data.model.LiveList;
import com.zalnera.android.data.model.MtbuTVList;
import com.zalnera.android.data.model.MtbuTVParams;
import com.zalnera.android.data.model.P2PStartType;
import com.zalnera.android.data.model.ParadeItem;
import com.zalnera.android.data.model.ParadeParams;
import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.android.data.model.Playlist;
import com.zalnera.android.data.model.PriceList;
import com.zalnera.android.data.model.RecommendNav;
import com.zalnera.android.data.model.RecommendVideo;
import com.zalnera.android.data.model.RegisterResult;
import com.zalnera.android.data.model.SearchHotWords;
import com.zalnera.android.data.model.StarDetail;
import com.zalnera.android.data.model.TipInfo;
import com.zalnera.android.data.model.UsernameExistResult;
import com.zalnera.android.data.model.VideoList;
import com.zalnera.android.data.model.VirtualChannel;
import com.zalnera.android.data.model.account.PwdResetParams;
import com.zalnera.android.data.model.account.PwdResetResult;
import com.zalnera.android.data.model.account.UserTaskParams;
import com.zalnera.android.data.model.account.UserTaskResult;
import com.zalnera.android.data.model.pay.CommentInfo;
import com.zalnera.android.data.model.dip.LiveDetail;
import com.zalnera.android.data.model.dip.MultiChannelDetail;
import com.zalnera.android.data.model.dip.OrderInfo;
import com.zalnera.android.data.model.growth.CreditPointRecord;
import com.zalnera.android.data.model.growth.DailyCardKey;
import com.zalnera.android.data.model.growth.DailyCardRecord;
import com.zalnera.android.data.model.module.ModuleData;
import com.zalnera.android.data.model.module.ModuleDataParser;
import com.zalnera.android.data.model.param.CoverParams;
import com.zalnera.android.data.model.episode.EpisodeIntroRequest;
import com.zalnera.android.data.model.param.LiveParams;
import com.zalnera.android.data.model.password.ResetPwdParams;
import com.zalnera.android.data.model.password.ResetPwdResult;
import com.zalnera.android.data.model.point.exchange.result.PcardResult;
import com.zalnera.android.data.model.section.SectionItem;
import com.zalnera.android.data.model.section.SectionListResult;
import com.zalnera.android.data.model.section.SectionParams;
import com.zalnera.android.data.model.section.StreamItem;
import com.zalnera.android.data.qos.AppMustRecomListRequest;
import com.zalnera.android.data.qos.AppRecommendDetailRequest;
import com.zalnera.android.data.qos.CatalogListRequest;
import com.zalnera.android.data.qos.ChannelCategoryRequest;
import com.zalnera.android.data.qos.ChannelDetailRequest;
import com.zalnera.android.data.qos.ChannelListDetailRequest;
import com.zalnera.android.data.qos.ChinaMobileOrderRequest;
import com.zalnera.android.data.qos.CmsLiveListRequest;
import com.zalnera.android.data.qos.CoverListRequest;
import com.zalnera.android.data.qos.CoverRecommendNavsRequest;
import com.zalnera.android.data.qos.DataMiningEvent;
import com.zalnera.android.data.qos.DetailEpisodeIntroRequest;
import com.zalnera.android.data.qos.DetailFeatureQueryRequest;
import com.zalnera.android.data.qos.JiJianChannelsRequest;
import com.zalnera.android.data.qos.LiveListRequest;
import com.zalnera.android.data.qos.LiveParadeRequest;
import com.zalnera.android.data.qos.MtbuTVListRequest;
import com.zalnera.android.data.qos.NavRecommendRequest;
import com.zalnera.android.data.qos.P2PStartTypeRequest;
import com.zalnera.android.data.qos.PlayInfoRequest;
import com.zalnera.android.data.qos.PlayInfoRequestLegacy;
import com.zalnera.android.data.qos.PriceListRequest;
import com.zalnera.android.data.qos.QosReporter;
import com.zalnera.android.data.qos.RecommendItemsRequest;
import com.zalnera.android.data.qos.ResetPwdRequest;
import com.zalnera.android.data.qos.SectionRequest;
import com.zalnera.android.data.qos.StarDetailRequest;
import com.zalnera.android.data.qos.SubstitutionPayRequest;
import com.zalnera.android.data.qos.TipNumRequest;
import com.zalnera.android.data.qos.TipRequest;
import com.zalnera.android.data.qos.UnicomVerifyCodeRequest;
import com.zalnera.android.data.qos.UsernameExistRequest;
import com.zalnera.android.data.qos.VideoListRequest;
import com.zalnera.android.data.qos.VipCoverListRequest;
import com.zalnera.android.data.qos.VipRecomListRequest;
import com.zalnera.android.data.qos.VirtualChannelRequest;
import com.zalnera.android.data.qos.account.UserTaskRequest;
import com.zalnera.android.data.api.ChannelSectionsRequest;
import com.zalnera.android.data.qos.api.DipChannelDetailRequest;
import com.zalnera.android.data.api.MultiChannelRequest;
import com.zalnera.android.data.api.OrderCreateRequest;
import com.zalnera.android.data.user.NewFeedCountRequest;
import com.zalnera.android.data.request.PrivilegeItem;
import com.zalnera.android.data.request.PrivilegeListParams;
import com.zalnera.android.data.request.PrivilegeListRequest;
import com.zalnera.android.data.request.PrivilegeListResult;
import com.zalnera.android.data.user.UserGrowthRequest;
import com.zalnera.android.data.model.UserInfo;
import com.zalnera.android.data.way.WayInfo;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.network.HttpUtils.HttpListener;
import com.zalnera.android.network.LocalCacheManager;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.FileUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.MD5;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.PackageUtils;
import com.zalnera.android.util.Strings;
import com.zalnera.android.util.ThreeDESUtil;
import com.zalnera.vas.sign.SignatureBuilder;
import com.zalnera.vas.sign.VasType;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.codec.Charsets;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * Instances carry no cache or connection of their own; all state that lasts across calls lives in
 * the static releaseChannel and in the preference and config stores the methods read and write.
 */
public class DataService {
    /**
     * Shared by every instance and read by URL builders as the "ccid" and "channel" parameters; it
     * stays empty until setReleaseChannel is called, and calls made before then send an empty
     * channel or leave "ccid" out.
     */
    private static String releaseChannel = "";
    /**
     * Always the application context (see get), so holding it here does not keep an activity
     * alive.
     */
    private final Context context;

    /**
     * Private so callers go through get, which swaps in the application context.
     */
    private DataService(Context context) {
        this.context = context;
    }

    /**
     * Returns false only for a null or empty URL, or when the user is a telecom user on a telecom
     * network, a white list exists and no pattern in it matches; every other case returns true.
     * Example: a non-telecom user gets true for any non-empty URL without the list being checked.
     */
    public static boolean IsUrlAvailableWithTelecom(final Context context, String url) {
        if (url == null || TextUtils.isEmpty(url)) {
            return false;
        }
        // Both values are read before the network test, but the white list matters only once both
        // telecom conditions hold.
        boolean isTeleComUser = AccountPreferences.isTeleComUser(context);
        String[] adWhiteLists = AccountPreferences.getAdWhiteList();
        if (!isTeleComUser || !NetworkUtils.isTelecomNet(context))
            return true;

        // No white list means nothing can be filtered, so the URL is allowed.
        if (adWhiteLists == null) {
            return true;
        }

        // The first matching pattern wins and is logged; the list order does not change the
        // result, only which pattern appears in the log.
        for (String adWhiteList : adWhiteLists) {
            if (Strings.match(url, adWhiteList)) {
                LogUtils.error("adMaterial url, match telecom white list : " + url + " (" + adWhiteList + ")");
                return true;
            }
        }
        return false;
    }

    /**
     * Runs one channel-detail request against the given address, then narrows the categories to
     * the configured sites and makes categoryId point at one of them. The result is returned
     * whenever the request itself returned something, even if isSuccessful is false; only an
     * exception from the request leaves null.
     */
    private ChannelDetail fetchChannelDetail(String vid, String url, Bundle params, HttpListener httpListener) {
        ChannelDetailRequest request = new ChannelDetailRequest(context, vid, url, params);
        ChannelDetail info = null;
        try {
            info = request.execute(httpListener);
            if (info != null && info.isSuccessful()) {
                // Replaces the raw category list with the site-filtered copy, so every later check
                // sees only allowed categories.
                info.categories = filterAvailableSites(info.getRawCategories(), context);
                // A zero categoryId means the server picked none, so the first allowed category
                // becomes the default.
                if (info.categoryId == 0) {
                    info.categoryId = info.categories.get(0).id;
                }
                if (info.categoryId != 0) {
                    // Looks for categoryId among the allowed categories; if it is missing (for
                    // example id 7 when the allowed ids are 3 and 5) the first allowed one (3)
                    // replaces it.
                    if (info.categories.size() != 0) {
                        boolean flag = false;
                        Iterator<CategoryInfo> localIterator = info.categories.iterator();
                        while (localIterator.hasNext()) {
                            CategoryInfo categoryInfo = localIterator.next();
                            if (info.categoryId != categoryInfo.id) {
                                continue;
                            }
                            flag = true;
                            break;
                        }

                        if (!flag) {
                            info.categoryId = info.categories.get(0).id;
                        }
                        return info;
                    }
                    // Reached only when the filtered list is empty, so no category can be selected
                    // and the id is reset to zero.
                    info.categoryId = 0;
                }
            }
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }

        return info;
    }

    /**
     * Fetches a virtual channel from one address and filters its categories through the configured
     * sites; any exception is logged and gives null, which getVirtualChannel reads as a reason to
     * try the next address.
     */
    private static VirtualChannel requestVirtualChannel(Context context, String sHost, Bundle hostParams, Bundle params, HttpListener httpListener) {
        VirtualChannelRequest request = new VirtualChannelRequest(sHost, hostParams, params);
        VirtualChannel virtualChannel = null;
        try {
            virtualChannel = request.execute(httpListener);
            if (virtualChannel != null) {
                virtualChannel.categories = filterAvailableSites(virtualChannel.categories, context);
            }
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
        return virtualChannel;
    }

    /**
     * Runs the legacy play request and encodes every outcome in errorCode: "100" when the answer
     * holds no playable data, "101" for an unknown host, "106" for XML parser failures and "102"
     * for any other exception. A server-supplied errorCode is passed through untouched.
     */
    private static PlayInfo requestPlayInfo(Context context, Bundle params, String ip, Bundle hostParams, int domainType) {
        PlayInfo playInfo = null;
        try {
            PlayInfoRequestLegacy request = new PlayInfoRequestLegacy(context, params, ip, hostParams,
                    domainType);
            playInfo = request.execute();

            // A null result or one that already carries an error is returned as it is, so the
            // server's own error code is not overwritten by the checks below.
            if (playInfo == null || !TextUtils.isEmpty(playInfo.errorCode)) {
                return playInfo;
            }

            // Only data type "3" with at least one live item or type "4" with at least one VOD
            // stream counts as playable; any other type, or an empty list for its type, becomes
            // "100". Example: type "4" with an empty streams list gives "100".
            if (playInfo.data == null) {
                playInfo.errorCode = "100";
            } else if ((!"3".equals(playInfo.data.dataType) && !"4".equals(playInfo.data.dataType))
                    || ("3".equals(playInfo.data.dataType) && (playInfo.data.liveData == null || playInfo.data.liveData.items.isEmpty())) || ("4".equals(playInfo.data.dataType) && (playInfo.data.vodData == null || playInfo.data.vodData.streams.isEmpty()))) {
                playInfo.errorCode = "100";
            }
        } catch (UnknownHostException e) {
            LogUtils.error(e.toString(), e);
            playInfo = new PlayInfo();
            playInfo.errorCode = "101";
        } catch (ParserConfigurationException e) {
            LogUtils.error(e.toString(), e);
            playInfo = new PlayInfo();
            playInfo.errorCode = "106";
        } catch (SAXException e) {
            LogUtils.error(e.toString(), e);
            playInfo = new PlayInfo();
            playInfo.errorCode = "106";
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            playInfo = new PlayInfo();
            playInfo.errorCode = "102";
        }
        return playInfo;
    }

    /**
     * Same validation and error codes as requestPlayInfo, but through PlayInfoRequest with the
     * video id passed in; there is no separate "106" for parser failures, so those end up as
     * "102".
     */
    private static PlayInfo requestPlayInfoWithHost(String vid, Context context, Bundle params, String ip, Bundle hostParams, int domainType) {
        PlayInfo playInfo = null;
        PlayInfoRequest request = null;
        try {
            request = new PlayInfoRequest(context, vid, params, ip, hostParams, domainType);
            playInfo = request.execute();
            if (playInfo != null && TextUtils.isEmpty(playInfo.errorCode)) {
                if (playInfo.data == null) {
                    playInfo.errorCode = "100";
                } else if ((!"3".equals(playInfo.data.dataType) && !"4".equals(playInfo.data.dataType))
                        || ("3".equals(playInfo.data.dataType) && (playInfo.data.liveData == null || playInfo.data.liveData.items.isEmpty())) || ("4".equals(playInfo.data.dataType) && (playInfo.data.vodData == null || playInfo.data.vodData.streams.isEmpty()))) {
                    playInfo.errorCode = "100";
                }
            }
        } catch (UnknownHostException e) {
            LogUtils.error(e.toString(), e);
            playInfo = new PlayInfo();
            playInfo.errorCode = "101";
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            playInfo = new PlayInfo();
            playInfo.errorCode = "102";
        }
        return playInfo;
    }

    /**
     * Builds the box-play query and tries each configured play address in order, returning the
     * first result whose errorCode is not "101" or "102". Results with "100" or a server error
     * code are returned at once without trying further addresses; null comes back only when every
     * address failed on the network side or was empty.
     */
    private PlayInfo requestBoxPlay(String id, String type, String vvid, String platform, boolean needDrag, boolean isLive, String k_ver) {
        Bundle params = new Bundle();
        params.putString("id", id);
        params.putString("platform", platform);
        // The token is added only when one is stored, so a logged-out request carries no empty
        // token parameter.
        if (!TextUtils.isEmpty(AccountPreferences.getLoginToken(context))) {
            params.putString("token", AccountPreferences.getLoginToken(context));
        }
        // The ANDROID_TV3 platform sends "version=3"; every other platform sends "ver=1" instead,
        // so the two keys never appear together.
        if (platform.equals(Platform.ANDROID_TV3.toString())) {
            params.putString("version", "3");
        } else {
            params.putString("ver", "1");
        }
        // The "gslbversion", "type" and "vvid" trio is sent only when both vvid and type are
        // present; one without the other drops all three.
        if (!TextUtils.isEmpty(vvid) && !TextUtils.isEmpty(type)) {
            params.putString("gslbversion", "2");
            params.putString("type", type);
            params.putString("vvid", vvid);
        }
        if (AccountPreferences.isTeleComUser(context)) {
            params.putString("pkg", "telecom.package");
        }
        // Carries the user type from getUserType, "1" only for a logged-in VIP.
        params.putString("param", "userType=" + getUserType());
        if (needDrag) {
            params.putString("content", "need_drag");
        }
        if (isLive) {
            params.putString("open", "1");
        }

        params.putString("sv", getLocalVersionName(context));
        if (!TextUtils.isEmpty(k_ver)) {
            params.putString("k_ver", k_ver);
        }
        if (AccountPreferences.getLogin(context))
            params.putString("username", AccountPreferences.getUsername(context));

        // Falls back to a built-in address list when the config has none or its first entry is
        // empty; later empty entries are skipped inside the loop.
        String[] ips = ConfigUtil.getPlayUrls(context);
        if (ips == null || ips.length == 0 || TextUtils.isEmpty(ips[0])) {
            ips = new String[]{"play.api.video.example", "play.api.webcdn.video.example", "203.0.113.2"};
        }
        boolean isIP = false;
        Bundle hostParams = null;
        PlayInfo playInfo = null;
        // The same host bundle is reused for every address but attached only when that address is
        // a literal IP, so IP requests still name the expected host.
        hostParams = new Bundle();
        hostParams.putString("host", "play.api.video.example");
        for (String ip : ips) {
            if (TextUtils.isEmpty(ip))
                continue;

            isIP = isIp(ip);
            // Domain type 5 is passed on every attempt in this loop.
            playInfo = requestPlayInfo(context, params, ip, isIP ? hostParams : null, 5);

            // Only network-level failures ("101" unknown host, "102" other exception) move on to
            // the next address; anything else is final.
            if (playInfo != null && !"101".equals(playInfo.errorCode)
                    && !"102".equals(playInfo.errorCode)) {
                return playInfo;
            }
        }
        return null;

    }

    /**
     * "1" requires both login and VIP; a VIP flag left behind after logout still gives "0".
     */
    private String getUserType() {
        if (AccountPreferences.getLogin(context) && AccountPreferences.isVip(context))
            return "1";
        else
            return "0";
    }

    /**
     * Keeps the categories whose id equals one of the configured site ids, in the input's order,
     * and drops type "4" entries even when their id matches. No configured sites gives an empty
     * list, never the input unchanged. Example: sites {"3","5"}, categories with ids 3, 4, 5 where
     * id 5 has type "4" gives just id 3.
     */
    private static ArrayList<CategoryInfo> filterAvailableSites(
            ArrayList<CategoryInfo> categoryInfos, Context context) {
        ArrayList<CategoryInfo> result = new ArrayList<CategoryInfo>();
        String[] sites = ConfigUtil.getAvailableSiteId(context);
        if (sites != null && sites.length > 0) {
            for (CategoryInfo info : categoryInfos) {
                for (int i = 0; i < sites.length; i++) {
                    // Site ids are parsed one by one with ParseUtil.parseInt, and null entries in
                    // the category list are skipped by this check.
                    if (info != null && info.id == ParseUtil.parseInt(sites[i])) {
                        if (!"4".equals(info.type)) {
                            result.add(info);
                        }
                        // Stops scanning sites at the first id match, so a type "4" category is
                        // dropped rather than matched against another site.
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Hands the click URL to a RecomDataSendTask and starts it, so the caller does not wait for
     * the report.
     */
    public static void appRecomDataSendBip(String appClickUrl) {
        RecomDataSendTask sendTask = new RecomDataSendTask(appClickUrl);
        sendTask.start();
    }

    /**
     * Always builds a fresh instance around the application context; the synchronized keyword only
     * serialises construction, and no instance is shared or cached.
     */
    public static synchronized DataService get(Context context) {
        return new DataService(context.getApplicationContext());

    }

    /**
     * Builds the recommended-app click-count URL from device and app details and the caller's
     * channel, platform, list and app id. Returns null only if building the query throws.
     */
    public static String getAppClickCountUrl(Context context, String releaseChannel, String appPluf,
                                             String listId, String softId) {
        try {
            Bundle params = new Bundle(); // 传送的参数
            // osv为系统版本号，sv为客户端版本号，channel由外部传入，device为手机型号
            params.putString("osv", Build.VERSION.RELEASE);
            params.putString("sv", getLocalVersionName(context));
            params.putString("channel", releaseChannel);
            params.putString("platform", appPluf);
            params.putString("device", Build.MODEL);
            params.putString("listid", listId);
            params.putString("softid", softId);

            if (params == null || params.isEmpty())
                return null;
            StringBuffer url = new StringBuffer();

            url.append("http://android.config.stream.example/click?");
            // HttpUtils.generateQuery turns the bundle into the query string appended after the
            // fixed endpoint's "?".
            String qs = HttpUtils.generateQuery(params);
            url.append(qs);

            String reqUrl = url.toString().trim();

            return reqUrl;
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return null;
    }

    /**
     * Returns the installed package's versionName, or an empty string for a null context or when
     * the package lookup fails; a package with no versionName gives null.
     */
    public static String getLocalVersionName(Context context) {
        String localVersion = "";
        try {
            PackageInfo packageInfo = null;
            if (context == null) {
                packageInfo = null;
                return "";
            } else {
                packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
            }
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(e.toString(), e);
        }
        return localVersion;
    }

    /**
     * Fetches the hot-review JSON for a video, prefixing the id with "video_" as the comment
     * service expects, and returns the raw response body. The response is dereferenced without a
     * null check, so this relies on HttpUtils.httpGet returning an object.
     */
    public static String getPPTVMovieHotReviewResponse(String vid) {
        Bundle params = new Bundle();

        params.putString("id", "video_" + vid);
        params.putString("cb", "");
        params.putString("type", "1");
        String queryString = HttpUtils.generateQuery(params);

        LogUtils.error("params:" + queryString);
        String url = "http://comment.video.example/api/v1/hot.json";
        BaseLocalModel response = HttpUtils.httpGet(url, queryString);

        return response.getData();

    }

    /**
     * Fetches one page of reviews for a video: "pg" is the caller's page number and "ps" fixes the
     * page size at 10, so page 3 asks for reviews 21 to 30. Returns the raw body.
     */
    public static String getPPTVMovieReviewResponse(String vid, int pg) {
        Bundle params = new Bundle();

        params.putString("ids", "video_" + vid);
        params.putString("tm", "0");
        params.putString("pg", pg + "");
        params.putString("ps", "10");
        params.putString("cb", "");
        params.putString("type", "1");
        String queryString = HttpUtils.generateQuery(params);

        LogUtils.error("params:" + queryString);
        String url = "http://comment.video.example/api/v1/show.json";
        BaseLocalModel response = HttpUtils.httpGet(url, queryString);

        return response.getData();
    }

    /**
     * Returns the value last given to setReleaseChannel, or an empty string if it was never set.
     */
    public static String getReleaseChannel() {
        return releaseChannel;
    }

    /**
     * Defaults the site id to "0" and passes no HTTP listener.
     */
    public static VirtualChannel getVirtualChannel(Context context, String infoId, String pageSize, String nowPage,
                                                   String platForm) {
        return getVirtualChannel(context, infoId, pageSize, nowPage, platForm, "0");
    }

    public static VirtualChannel getVirtualChannel(Context context, String infoId, String pageSize, String nowPage,
                                                   String platForm, String siteId) {
        return getVirtualChannel(context, infoId, pageSize, nowPage, platForm, siteId, null);
    }

    /**
     * Tries up to three addresses in turn: the remembered EPG address, the EPG domain, then the
     * configured failover (or a built-in default). The first non-null result is stored as the new
     * remembered address and returned; null means every attempted address failed.
     */
    public static VirtualChannel getVirtualChannel(Context context, String infoId, String pageSize, String nowPage,
                                                   String platForm, String siteId, HttpListener httpListener) {
        VirtualChannel virtualChannel = null;
        Bundle params = new Bundle();
        params.putString("infoid", infoId);
        params.putString("pagesize", pageSize);
        params.putString("nowpage", nowPage);
        params.putString("platform", platForm);
        params.putString("siteid", siteId);
        // Records what the remembered address was: 0 for none, 1 for a literal IP, 2 for a host
        // name. It decides which fallbacks run below.
        int isip = 0;
        Bundle hostParams = null;
        String ip = ConfigUtil.getEPGFirst(context);

        if (!TextUtils.isEmpty(ip)) {
            // A host name is requested as is; a literal IP gets a host bundle naming the EPG
            // domain so the server still sees the expected host.
            if (!isIp(ip)) {
                isip = 2;
            } else {
                isip = 1;
                hostParams = new Bundle();
                hostParams.putString("host", DataCommon.getDomainEPG(context));
            }
            virtualChannel = requestVirtualChannel(context, ip, hostParams, params, httpListener);
            if (virtualChannel != null) {
                ConfigUtil.setEPGFirst(context, ip);
                return virtualChannel;
            } else {
                // A failed remembered address is cleared so the next call does not start from it
                // again.
                ConfigUtil.setEPGFirst(context, "");
            }
        }

        // Skipped when the remembered address was a host name (isip 2). Example: remembered host
        // name fails, so this step is skipped and the failover address is tried next.
        if (isip != 2) {
            ip = DataCommon.getDomainEPG(context);
            virtualChannel = requestVirtualChannel(context, ip, null, params, httpListener);
            if (virtualChannel != null) {
                ConfigUtil.setEPGFirst(context, ip);
                return virtualChannel;
            }
        }

        // Skipped when the remembered address was an IP (isip 1), which already had the domain
        // step as its fallback; with no remembered address (isip 0) both the domain and the
        // failover run. hostParams is still null here for isip 0 or 2, so a failover host name
        // goes out without a host bundle.
        if (isip != 1) {
            ip = ConfigUtil.getEPGFailover(context);
            if (TextUtils.isEmpty(ip)) {
                ip = "203.0.113.1";
            }
            if (isIp(ip)) {
                hostParams = new Bundle();
                hostParams.putString("host", DataCommon.getDomainEPG(context));
            }
            virtualChannel = requestVirtualChannel(context, ip, hostParams, params, httpListener);
            if (virtualChannel != null) {
                ConfigUtil.setEPGFirst(context, ip);
                return virtualChannel;
            }
        }

        return virtualChannel;
    }

    public static boolean isIp(String ipAddress) {
        String ip = "\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\."
                + "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\."
                + "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\."
                + "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b";

        Pattern pattern = Pattern.compile(ip);
        Matcher matcher = pattern.matcher(ipAddress);

        return matcher.matches();
    }

    /**
     * Builds a new QosReporter for every event; no reporter is kept between calls.
     */
    public static void onlineDataMining(DataMiningEvent dataMiningEvent) {
        QosReporter dataMining = new QosReporter();
        dataMining.report(dataMiningEvent);
    }

    /**
     * Changes the channel value used by every instance and every later URL build.
     */
    public static void setReleaseChannel(String c) {
        releaseChannel = c;
    }

    /**
     * Runs an order request with the caller's bundle and casts the result; any exception,
     * including a failed cast, is logged and gives null.
     */
    public ChinaMobileOrder createChinaMobileOreder(Bundle params) {
        ChinaMobileOrder order = null;
        try {
            order = (ChinaMobileOrder) new ChinaMobileOrderRequest(params).execute();
        } catch (Exception e) {
            LogUtils.error("" + e);
        }
        return order;
    }

    /**
     * Posts a comment for the given ids with a 30-second timeout and the stored cookies. Null
     * type, text or parent id are sent as empty strings so the keys are always present; returns
     * the raw response body.
     */
    public String detailRelay(String vid, String type, String cb, String vt) {
        Bundle params = new Bundle();
        params.putString("ids", vid);
        params.putString("t", null == type ? "" : type);
        params.putString("txt", null == cb ? "" : cb);
        params.putString("pid", null == vt ? "" : vt);
        params.putString("asy", "0");
        String url = "http://p.comment.video.example/api/v1/comment.json";

        BaseLocalModel response = HttpUtils.httpPost(url, params, 30000,
                AccountPreferences.getCookieInfo(context));
        return response.getData();

    }

    /**
     * Submits today's daily check-in. A freshly generated index is sent under "index", and the
     * signature computed from that index and the tag "DAILY_PCARD" is sent under "addstr", so the
     * server can check the pair. UserGrowthRequest parses the reply.
     */
    public PcardResult doDailyPcard() {
        String signInfo = "";
        String apiPath = "http://api.usergrowth.video.example/doDailyPcard";


        UserInfo userInfo = DailyCardKey.getUserInfo(context);

        String addstr = DailyCardKey.generateIndex();
        try {
            // Only the username is URL-encoded; the other fields go in as they are. If formatting
            // throws, signInfo stays empty and the bare path is requested.
            signInfo = String.format("?username=%s&from=%s&version=%s&format=%s&token=%s&index=%s&addstr=%s",
                    URLEncoder.encode(userInfo.username, "UTF-8"),
                    userInfo.from,
                    userInfo.version,
                    "json",
                    userInfo.token,
                    addstr,
                    DailyCardKey.generateSign(addstr, "DAILY_PCARD", context));

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("getSignInfo error");
        }

        String requestStr = apiPath + signInfo;

        return new UserGrowthRequest(context, requestStr).doDailyPcard();
    }

    /**
     * Requests a make-up check-in for the given day with the same index and signature scheme and
     * the same "DAILY_PCARD" tag as doDailyPcard, and returns the parsed JSON reply.
     */
    public JSONObject doReSign(String day) {
        String signInfo = "";
        String apiPath = "http://api.usergrowth.video.example/dobuqian";


        UserInfo userInfo = DailyCardKey.getUserInfo(context);

        String addstr = DailyCardKey.generateIndex();
        try {
            signInfo = String.format("?username=%s&from=%s&version=%s&format=%s&token=%s&index=%s&addstr=%s&day=%s",
                    URLEncoder.encode(userInfo.username, "UTF-8"),
                    userInfo.from,
                    userInfo.version,
                    "json",
                    userInfo.token,
                    addstr,
                    DailyCardKey.generateSign(addstr, "DAILY_PCARD", context),
                    day);

        } catch (Exception e) {
            LogUtils.error("doReSign error " + e, e);
        }

        String requestStr = apiPath + signInfo;

        return new UserGrowthRequest(context, requestStr).reSign();
    }


    /**
     * Same navigation request as getCmsRecommendNavs except for the extra true passed to
     * NavRecommendRequest; exceptions reach the caller.
     */
    public ArrayList<RecommendNav> get2XCmsRecommendNavs(String platform, String userLevel)
            throws Exception {
        Bundle params = new Bundle();
        params.putString("platform", platform);
        params.putString("userLevel", userLevel);
        NavRecommendRequest request = new NavRecommendRequest(this.context, params, true);
        return (ArrayList<RecommendNav>) request.execute();
    }

    public AppRecommendList getAppMustRecomList(Context context, String releaseChannel, String appPluf,
                                                String listId) {
        return getAppMustRecomList(context, releaseChannel, appPluf, listId, false);
    }

    /**
     * Builds the must-have app list request from device, app version and the caller's channel,
     * platform and list id; "isNav=1" is added only for the navigation variant. Failures are
     * logged and give null.
     */
    public AppRecommendList getAppMustRecomList(Context context, String releaseChannel, String appPluf,
                                                String listId, boolean isNavi) {
        AppRecommendList result = null;
        try {
            AppMustRecomListRequest request;
            Bundle params = new Bundle(); // 传送的参数
            // osv为系统版本号，sv为客户端版本号，channel由外部传入，device为手机型号
            params.putString("osv", Build.VERSION.RELEASE);
            params.putString("sv", getLocalVersionName(context));
            params.putString("channel", releaseChannel);
            params.putString("platform", appPluf);
            params.putString("device", Build.MODEL);
            params.putString("listid", listId);
            if (isNavi) {
                params.putString("isNav", "1");
            }

            request = new AppMustRecomListRequest(params);

            result = request.execute();

        } catch (Exception e) {
            LogUtils.error(e.toString());
        }

        return result;
    }

    /**
     * Fetches one recommended app's details by id; any exception gives null.
     */
    public AppRecommendDetail getAppMustRecommandDetail(String softId) {
        Bundle params = new Bundle();
        params.putString("softID", softId);
        AppRecommendDetailRequest request = new AppRecommendDetailRequest(params);
        AppRecommendDetail appRecommentDetail = null;
        try {
            appRecommentDetail = request.execute();
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
        return appRecommentDetail;
    }

    /**
     * Adds version, channel and device id to a gallery URL, then splits its query into key/value
     * pairs and passes them, in order, to SignatureBuilder to get the signed result. Returns null
     * for an empty URL or one without "?", and an empty string if signing throws.
     */
    public String getAppRecomEncryptedUrl(String galleryURL) {
        String encryptedURL = "";
        Map<String, String> serverParams = new LinkedHashMap<String, String>();

        String versionName = getLocalVersionName(context);
        // The variant build marks its version with a ".a" suffix, turning a null versionName into
        // just ".a".
        if (AppVariant.isVariant(context)) {
            if (versionName == null) {
                versionName = "";
            }
            versionName += ".a";
        }
        if (!TextUtils.isEmpty(galleryURL)) {
            galleryURL = galleryURL + "&ver=" + versionName;
            // The channel is added only after setReleaseChannel gave it a value.
            if (!TextUtils.isEmpty(releaseChannel)) {
                galleryURL = galleryURL + "&ccid=" + releaseChannel;
            }
        } else {
            return null;
        }

        String puid = UUIDDatabaseHelper.getInstance(context).getUUID();
        if (!TextUtils.isEmpty(puid)) {
            galleryURL = galleryURL + "&puid=" + puid;
        }
        try {
            int urlIndex = galleryURL.indexOf("?");
            if (urlIndex == -1) {
                return null;
            }

            String param = galleryURL.substring(urlIndex + 1);

            if (TextUtils.isEmpty(param)) {
                return "";
            }

            // A LinkedHashMap keeps the first position of each key; a repeated key overwrites the
            // value only. A pair with no "=" (or the empty piece before a leading "&") throws on
            // kv[1] and is stored with an empty value. Example: "a=1&b&a=2" gives a="2", b="".
            String[] params = param.split("&");
            for (int i = 0; i < params.length; i++) {
                String p = params[i];
                // Splitting on every "=" keeps only the text between the first and second "=", so
                // "t=x=y" stores "x".
                String[] kv = p.split("=");
                try {
                    serverParams.put(kv[0], kv[1]);
                } catch (Exception e) {
                    serverParams.put(kv[0], "");
                }

            }
            // SignatureBuilder takes an entry array, so the map is copied out in its iteration
            // order, which is the order the keys first appeared.
            Map.Entry<String, String>[] leachSource = new Map.Entry[serverParams.size()];
            Set<Map.Entry<String, String>> set = serverParams.entrySet();
            Iterator<Map.Entry<String, String>> it = set.iterator();
            int i = 0;
            while (it.hasNext()) {
                leachSource[i] = it.next();
                i++;
            }

            SignatureBuilder builder = new SignatureBuilder(VasType.ZalneraVAS);

            encryptedURL = builder.build(null, leachSource,
                    new Object[]{"jk"});
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return encryptedURL;
    }

    /**
     * Delegates to RegisterService for the captcha image.
     */
    public AuthCodeImage getAuthCodeImg() {
        return RegisterService.getInstance(context).fetchAuthCodeImg();
    }

    /**
     * Like requestBoxPlay but also records the requested type on the result, so callers can tell
     * which stream type it answers.
     */
    public PlayInfo getBoxPlay2(String id, String type, String vvid, String platform, boolean needDrag, boolean isLive, String k_ver) {
        PlayInfo playInfo = requestBoxPlay(id, type, vvid, platform, needDrag, isLive, k_ver);
        if (playInfo != null)
            playInfo.type = type;
        return playInfo;
    }

    /**
     * Cloud play lookup in four steps: the remembered play address, the fixed cloud host, the
     * configured failover (or a built-in default), and finally the cloud host again with domain
     * type 0. Each step runs only if the one before gave null or "101"/"102". The remembered
     * address is updated only after the third or fourth step succeeds.
     */
    public PlayInfo getBoxPlay2ForCloud(String id, String type, String vvid, String platform, boolean needDrag, boolean isLive, String k_ver) {

        // Unlike requestBoxPlay there is no token, username, package or version switch here; the
        // id travels through the PlayInfoRequest constructor instead of the bundle.
        Bundle params = new Bundle();
        params.putString("platform", platform);
        params.putString("ver", "1");
        if (!TextUtils.isEmpty(vvid) && !TextUtils.isEmpty(type)) {
            params.putString("gslbversion", "2");
            params.putString("type", type);
            params.putString("vvid", vvid);
        }
        params.putString("param", "userType=" + getUserType());
        if (needDrag) {
            params.putString("content", "need_drag");
        }
        if (isLive) {
            params.putString("open", "1");
        }

        params.putString("sv", getLocalVersionName(context));
        if (!TextUtils.isEmpty(k_ver)) {
            params.putString("k_ver", k_ver);
        }

        PlayInfo playInfo = null;

        String ip = ConfigUtil.getPlayFirst(context);
        if (!TextUtils.isEmpty(ip)) {
            Bundle hostParams = null;
            // Literal IPs need a host bundle naming the cloud host; host names are sent without
            // one.
            if (isIp(ip)) {
                hostParams = new Bundle();
                hostParams.putString("host", "play.cloudplay.video.example");
            }
            playInfo = requestPlayInfoWithHost(id, context, params, ip, hostParams, 5);
        }

        if (playInfo == null || "101".equals(playInfo.errorCode)
                || "102".equals(playInfo.errorCode)) {
            ip = "play.cloudplay.video.example";

            playInfo = requestPlayInfoWithHost(id, context, params, ip, null, 5);
            if (playInfo == null || "101".equals(playInfo.errorCode)
                    || "102".equals(playInfo.errorCode)) {
                // A configured failover wins; the built-in address is used only when none is
                // configured.
                ip = ConfigUtil.getPlayFailover(context);
                if (TextUtils.isEmpty(ip)) {
                    if (new Random().nextInt(2) == 0) {
                        ip = "203.0.113.2";
                    } else {
                        ip = "203.0.113.2";
                    }
                }

                Bundle hostParams = null;
                if (isIp(ip)) {
                    hostParams = new Bundle();
                    hostParams.putString("host", "play.cloudplay.video.example");
                }
                playInfo = requestPlayInfoWithHost(id, context, params, ip, hostParams, 5);
                if (playInfo == null || "101".equals(playInfo.errorCode)
                        || "102".equals(playInfo.errorCode)) {
                    // The last try switches domain type from 5 to 0 and stores the cloud host as
                    // remembered only if that try succeeds.
                    playInfo = requestPlayInfoWithHost(id, context, params, "play.cloudplay.video.example", null, 0);
                    if (playInfo != null && !"101".equals(playInfo.errorCode)
                            && !"102".equals(playInfo.errorCode)) {
                        ConfigUtil.setPlayFirst(context, "play.cloudplay.video.example");
                    }
                } else {
                    ConfigUtil.setPlayFirst(context, ip);
                }
            }
        }

        return playInfo;
    }

    /**
     * Parses the caller's string into CmsLiveParams and fetches the live list; failures give null.
     */
    public CmsLiveList getCMSLiveList(String cmsParme) {
        CmsLiveList list = null;
        try {
            CmsLiveParams parameters = new CmsLiveParams(cmsParme);
            CmsLiveListRequest request = new CmsLiveListRequest(this.context, parameters);
            list = request.execute();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return list;
    }


    /**
     * Same request built from a navigation id and section code instead of one string.
     */
    public CmsLiveList getCMSLiveList(String cmsNavId, String sectionCode) {
        CmsLiveList list = null;
        try {
            CmsLiveParams parameters = new CmsLiveParams(cmsNavId, sectionCode);
            CmsLiveListRequest request = new CmsLiveListRequest(this.context, parameters);
            list = request.execute();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return list;
    }

    /**
     * Fetches up to size recommended videos for a catalog; failures give null rather than an empty
     * list.
     */
    public ArrayList<RecommendVideo> getCatalogList(int catalogId, int size) {
        ArrayList<RecommendVideo> localCatalogList = null;
        try {
            CatalogParams parameters = new CatalogParams(catalogId, size);
            CatalogListRequest request = new CatalogListRequest(this.context, parameters);
            localCatalogList = (ArrayList<RecommendVideo>) request.execute();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return localCatalogList;
    }

    /**
     * Asks for one item of the given catalog.
     */
    public ArrayList<RecommendVideo> getCatalogListById(int nid) {
        return getCatalogList(nid, 1);
    }

    /**
     * Fetches channel categories with no parameters; exceptions give null.
     */
    public ArrayList<ChannelCategory> getChannelCategoryList() {

        ArrayList<ChannelCategory> channelLists = null;
        try {
            ChannelCategoryRequest request = new ChannelCategoryRequest(this.context, null);
            channelLists = (ArrayList<ChannelCategory>) request.execute();
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }

        return channelLists;
    }


    /**
     * Turns the numeric id into its decimal string and delegates.
     */
    public ChannelDetail getChannelDetailByVid(long vid) throws Exception {
        return getChannelDetailByVid("" + vid);
    }

    public ChannelDetail getChannelDetailByVid(String vid) throws Exception {

        return getChannelDetailByVid(vid, null);

    }

    /**
     * Walks the configured EPG addresses (or the EPG domain then a built-in address when none are
     * configured) and returns the first non-null detail from fetchChannelDetail. A result that
     * reports failure is still non-null, so it stops the walk.
     */
    public ChannelDetail getChannelDetailByVid(String vid, HttpListener httpListener)
            throws Exception {

        ChannelDetail info = null;
        String ips[] = ConfigUtil.getEpgUrls(context);
        if (ips == null || ips.length == 0 || TextUtils.isEmpty(ips[0])) {
            ips = new String[2];
            ips[0] = DataCommon.getDomainEPG(context);
            ips[1] = "203.0.113.1";
        }
        // Starts as an empty bundle and is replaced by one naming the EPG host once an IP entry is
        // reached; that bundle is then reused for the entries after it.
        Bundle hostBundle = new Bundle();
        for (String ip : ips) {
            if (TextUtils.isEmpty(ip))
                continue;

            if (isIp(ip)) {
                hostBundle = new Bundle();
                hostBundle.putString("host", "epg.api.video.example");
            }
            info = fetchChannelDetail(vid, ip, hostBundle, httpListener);

            if (info != null) {
                return info;
            }
        }
        return info;

    }

    /**
     * Fetches details for several videos in one request; exceptions are caught, so null is
     * returned instead of thrown despite the declared exception.
     */
    public ChannelListDetail getChannelListDetailByVids(ArrayList<String> vids)
            throws Exception {
        ChannelListDetail info = null;
        ChannelListDetailRequest request = new ChannelListDetailRequest(context, vids);
        try {
            info = request.execute();
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
        return info;
    }

    /**
     * Fetches navigation recommendations for a platform and user level; request exceptions reach
     * the caller.
     */
    public ArrayList<RecommendNav> getCmsRecommendNavs(String platform, String userLevel)
            throws Exception {
        Bundle params = new Bundle();
        params.putString("platform", platform);
        params.putString("userLevel", userLevel);
        NavRecommendRequest request = new NavRecommendRequest(this.context, params);
        return (ArrayList<RecommendNav>) request.execute();
    }

    /**
     * Fetches the user's continuous check-in info. If URL-encoding the username fails, the bare
     * endpoint is requested and the reply parsed as usual.
     */
    public DailyCardRecord getContinueCardRecords() {
        UserInfo userinfo = DailyCardKey.getUserInfo(context);
        String signInfo = "";
        String apiPath = "http://api.usergrowth.video.example/getContinueInfo";

        try {
            signInfo = String.format("?username=%s&from=%s&version=%s&format=json&token=%s",
                    URLEncoder.encode(userinfo.username, "UTF-8"),
                    userinfo.from,
                    userinfo.version,
                    userinfo.token);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String requestStr = apiPath + signInfo;
        System.out.println(requestStr + "\n");
        return new UserGrowthRequest(context, requestStr).getContinueInfo();
    }

    public ArrayList<CoverItem> getCoverList(int catalogId, int layout, int count) {
        return getCoverList(catalogId, layout, -1, -1, count);
    }

    /**
     * cache_index and has_hot of -1 are the defaults the three-argument overload passes; the count
     * is set on the params after construction, and the third CoverParams argument is always 0
     * here.
     */
    public ArrayList<CoverItem> getCoverList(int catalogId, int layout, int cache_index, int has_hot, int count) {
        ArrayList<CoverItem> localCoverList = null;

        try {
            CoverParams parameters = new CoverParams(catalogId, layout, 0, cache_index, has_hot);
            parameters.count = count;
            CoverListRequest localCoverRequest = new CoverListRequest(this.context, parameters);
            localCoverList = (ArrayList<CoverItem>) localCoverRequest.execute();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return localCoverList;
    }

    /**
     * Defaults the platform argument to "1".
     */
    public ArrayList<RecommendNav> getCoverRecommendNavs() throws Exception {
        return getCoverRecommendNavs("1");
    }

    public ArrayList<RecommendNav> getCoverRecommendNavs(String platform) throws Exception {
        CoverRecommendNavsRequest request = new CoverRecommendNavsRequest(this.context, platform);
        return (ArrayList<RecommendNav>) request.execute();
    }

    /**
     * Fetches the user's point log with the same username, from, version and token query as the
     * other growth calls.
     */
    public ArrayList<CreditPointRecord> getCreditPointRecords() {
        UserInfo userinfo = DailyCardKey.getUserInfo(context);
        String signInfo = "";
        String apiPath = "http://api.usergrowth.video.example/getUserPointLog";


        try {
            signInfo = String.format("?username=%s&from=%s&version=%s&format=%s&token=%s",
                    URLEncoder.encode(userinfo.username, "UTF-8"),
                    userinfo.from,
                    userinfo.version,
                    "json",
                    userinfo.token);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("getSignInfo error");
        }

        String requestStr = apiPath + signInfo;
        return new UserGrowthRequest(context, requestStr).getUserPointLog();
    }

    /**
     * Fetches check-in records for one month; the month string is sent unencoded, so it must
     * already be safe in a query.
     */
    public DailyCardRecord getDailyCardRecords(String month) {
        UserInfo userinfo = DailyCardKey.getUserInfo(context);
        String signInfo = "";
        String apiPath = "http://api.usergrowth.video.example/pcardInfo/getMonthPcard";


        try {
            signInfo = String.format("?username=%s&from=%s&version=%s&format=%s&month=%s&token=%s",
                    URLEncoder.encode(userinfo.username, "UTF-8"),
                    userinfo.from,
                    userinfo.version,
                    "json",
                    month,
                    userinfo.token);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("getSignInfo error");
        }

        String requestStr = apiPath + signInfo;
        return new UserGrowthRequest(context, requestStr).getMonthPcard();
    }

    /**
     * Runs the episode-intro request for the given ids; failures give null.
     */
    public EpisodeIntro getDetailEpisodeIntro(EpisodeIntroRequest ids) {
        EpisodeIntro episodeIntro = null;
        try {
            DetailEpisodeIntroRequest request = new DetailEpisodeIntroRequest(ids);
            episodeIntro = request.execute();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return episodeIntro;
    }

    /**
     * Runs the feature query for a detail page; failures give null.
     */
    public Playlist getDetailFeature(DetailFeatureRequest request) {
        Playlist result = null;
        try {
            DetailFeatureQueryRequest query = new DetailFeatureQueryRequest(request);
            result = query.execute();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return result;
    }

    /**
     * Fetches channel detail by channel id, adding the username only when logged in; failures give
     * null.
     */
    public CommentInfo getDipChannelDetail(String id) {
        CommentInfo comment = null;
        try {
            Bundle params = new Bundle();
            params.putString("channelid", id);
            if (AccountPreferences.getLogin(context))
                params.putString("username", AccountPreferences.getUsername(context));
            DipChannelDetailRequest request = new DipChannelDetailRequest(
                    this.context, params);
            comment = request.fetch();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return comment;
    }

    /**
     * The id goes under "sectionids" when fromChannel is true and under "channelid" otherwise, and
     * the same flag is passed to ChannelSectionsRequest so it reads the matching reply.
     */
    public LiveDetail getDipLiveDetail(String id, boolean fromChannel) {
        LiveDetail result = null;
        try {
            Bundle params = new Bundle();
            if (fromChannel)
                params.putString("sectionids", id);
            else
                params.putString("channelid", id);
            if (AccountPreferences.getLogin(context))
                params.putString("username", AccountPreferences.getUsername(context));
            result = new ChannelSectionsRequest(this.context,
                    params, fromChannel).fetch();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return result;
    }

    /**
     * Fetches multi-channel detail by channel id, with the username when logged in; failures give
     * null.
     */
    public MultiChannelDetail getDipMultiChannelDetail(String id) {
        MultiChannelDetail result = null;
        try {
            Bundle params = new Bundle();
            params.putString("channelid", id);
            if (AccountPreferences.getLogin(context))
                params.putString("username", AccountPreferences.getUsername(context));

            MultiChannelRequest request = new MultiChannelRequest(
                    this.context, params);
            result = request.fetch();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return result;
    }

    /**
     * Creates a payment order from the caller's payment, content and channel fields plus the
     * username when logged in; any failure gives null.
     */
    public OrderInfo getDipOrderCreate(String from, String paytypecode, String contenttype,
                                       String contentid, String fromchannel, String bankId) {

        OrderInfo result = null;
        try {
            Bundle params = new Bundle();

            if (AccountPreferences.getLogin(context))
                params.putString("username", AccountPreferences.getUsername(context));
            params.putString("from", from);
            params.putString("paytypecode", paytypecode);
            params.putString("contenttype", contenttype);
            params.putString("contentid", contentid);
            params.putString("fromchannel", fromchannel);
            params.putString("bankid", bankId);

            OrderCreateRequest request = new OrderCreateRequest(
                    this.context, params);
            result = request.fetch();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return result;
    }

    /**
     * Sends a point exchange with the stored username and token and the caller's data and type,
     * none URL-encoded, so callers must pass query-safe values. The getUserInfo call's result is
     * not used.
     */
    public PcardResult getExchangeResult(String data, String type) {
        String apiPath = "http://usergrowth.video.example/exchange/";


        DailyCardKey.getUserInfo(context);
        String signInfo = "" + "?username=" + AccountPreferences.getUsername(context)
                + "&token=" + AccountPreferences.getLoginToken(context)
                + "&data=" + data + "&type=" + type;

        String requestStr = apiPath + signInfo;
        LogUtils.error("积分兑换： " + apiPath + "?type=" + type);
        return new UserGrowthRequest(context, requestStr).exchange();
    }

    /**
     * Pages through channels of a catalog: "start" is sent only when minVid is non-zero, so the
     * first page passes 0. Request exceptions are not caught here.
     */
    public List<ChannelInfo> getJiJianChannels(String catalogId, long minVid, int limit) {
        List<ChannelInfo> channelInfos;

        Bundle params = new Bundle();
        params.putString("cid", catalogId);
        params.putString("count", "" + limit);
        if (minVid != 0)
            params.putString("start", "" + minVid);

        JiJianChannelsRequest request = new JiJianChannelsRequest(params);

        channelInfos = (List<ChannelInfo>) request.execute();
        return channelInfos;
    }

    /**
     * Adds the app platform to the caller's bundle in place before running the list request, so
     * the same bundle reused later already carries it.
     */
    public VideoList getList(Bundle bundle) throws Exception {
        bundle.putString("platform", DataCommon.platform.toString());
        VideoListRequest request = new VideoListRequest(this.context, bundle);
        return request.execute();

    }

    /**
     * Fetches a live list for a category and period; failures give null.
     */
    public LiveList getLiveList(int categoryId, int period) {
        LiveList result = null;
        try {
            LiveParams params = new LiveParams(categoryId, period);
            LiveListRequest request = new LiveListRequest(this.context, params);
            result = request.execute();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return result;
    }

    /**
     * Same as the two-argument form with an extra status filter.
     */
    public LiveList getLiveList(int categoryId, int period, int status) {
        LiveList result = null;
        try {
            LiveParams params = new LiveParams(categoryId, period, status);
            LiveListRequest request = new LiveListRequest(this.context, params);
            result = request.execute();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return result;
    }

    /**
     * The page number is stored as the offset as is, not multiplied by pageSize; failures give
     * null.
     */
    public List<ParadeItem> getLiveParade(String id, int page, int pageSize) {
        List<ParadeItem> list = null;
        try {
            ParadeParams parameters = new ParadeParams(id);
            parameters.offset = page;
            parameters.count = pageSize;
            LiveParadeRequest request = new LiveParadeRequest(this.context, parameters);
            list = (List<ParadeItem>) request.execute();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return list;
    }

    /**
     * Reads a module list only from the local cache, keyed by the same URL getModuleLists builds,
     * so both must assemble the URL identically for this to find an entry. Returns null when
     * nothing is cached.
     */
    public ModuleData getLocalData(String location) {
        ModuleData md = null;
        // The single-argument URLEncoder.encode uses the platform's default charset.
        String url = DataCommon.getCMSModuleUrl(context) + "&channel=" + releaseChannel + "&location=" + URLEncoder.encode(location);
        if (!TextUtils.isEmpty(url)) {
            BaseLocalModel bmodel = new BaseLocalModel();
            Pair<Long, String> localpair = LocalCacheManager.getInstance().getLocalPair(url);
            if (localpair != null) {
                bmodel.setExpire(localpair.first);
                bmodel.setData(localpair.second);
                String moduresult = bmodel.getData();
                ModuleDataParser parser = new ModuleDataParser();
                md = parser.parse(moduresult);
            }
        }
        return md;

    }

    /**
     * Fetches one page of private messages and parses them into a result that is never null; on a
     * failed request or bad JSON it keeps whatever fields were set before the failure.
     */
    public PrivateMessageResult getMessage(String type, String pageSize, String pageNo) {
        UserInfo userinfo = DailyCardKey.getUserInfo(context);
        String signInfo = "";
        String apiPath = "https://api.passport.video.example/v3/privatemsg/getmsg.do";

        try {
            signInfo = String.format("?username=%s&type=%s&device=%s&format=%s&token=%s&pagesize=%s&pageno=%s",
                    URLEncoder.encode(userinfo.username, "UTF-8"),
                    type,
                    "aph",
                    "json",
                    userinfo.token,
                    pageSize,
                    pageNo);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("getSignInfo error");
        }
        String requestStr = apiPath + signInfo;
        // A 30-second timeout is used for this GET.
        BaseLocalModel bm = HttpUtils.httpGet(this.context,
                requestStr, null, 30000, true, null, true, null);
        PrivateMessageResult s = new PrivateMessageResult();
        if (bm != null) {
            String getmsg = bm.getData();
            JSONObject messageJson = null;
            List<PrivateMessage> privateMsgList = new ArrayList<PrivateMessage>();
            try {

                messageJson = new JSONObject(getmsg);
                s.setErrorCode(messageJson.optInt("errorCode"));
                // The message text arrives URL-encoded and is decoded as UTF-8 before being
                // stored.
                s.setMessage(URLDecoder.decode(messageJson.optString("message"), "UTF-8"));
                if (messageJson.has("result")) {
                    JSONObject myResult = messageJson.optJSONObject("result");
                    s.setTotalAmount(myResult.optInt("totalAmount"));
                    JSONArray mymessage = myResult.getJSONArray("data");
                    // The list is attached before the loop fills it, so messages parsed before an
                    // exception stay in the result.
                    s.setList(privateMsgList);

                    for (int i = 0; i < mymessage.length(); i++) {

                        PrivateMessage myPrivateMessage = new PrivateMessage();
                        myPrivateMessage.setIsRead(mymessage.getJSONObject(i).optString("isRead"));
                        myPrivateMessage.setId(mymessage.getJSONObject(i).optString("id"));
                        // Each entry's "aphContent" is itself a JSON string and is parsed a second
                        // time; a missing or bad value throws and ends parsing at that entry.
                        JSONObject myOcontent = new JSONObject(mymessage.getJSONObject(i).optString("aphContent"));
                        PrivateMessageContent mycontent = new PrivateMessageContent();
                        if (myOcontent != null) {
                            mycontent.setTitle(myOcontent.optString("title"));
                            mycontent.setId(myOcontent.optString("id"));
                            mycontent.setBody(myOcontent.optString("content"));
                            mycontent.setLink(myOcontent.optString("link"));
                            mycontent.setLinkTitle(myOcontent.optString("linktitle"));
                            mycontent.setImageUrl(myOcontent.optString("imgurl"));
                            mycontent.setTarget(myOcontent.optString("target"));
                        }
                        myPrivateMessage.setContent(mycontent);
                        myPrivateMessage.setCreateTime(mymessage.getJSONObject(i).optString("createTime"));
                        myPrivateMessage.setReceiver(mymessage.getJSONObject(i).optString("receiver"));
                        myPrivateMessage.setType(mymessage.getJSONObject(i).optString("type"));
                        privateMsgList.add(myPrivateMessage);
                    }
                }

            } catch (Exception e) {
                LogUtils.error("" + e, e);
            }
        }

        return s;
    }

    /**
     * Loads a module list for a location. One fixed location goes to the home-feed overload;
     * others use the CMS module URL with channel and encoded location. Any exception gives null.
     */
    public ModuleData getModuleLists(String location, boolean refresh, boolean bfinish) {
        ModuleData md = null;
        try {
            LogUtils.error("getModuleLists: " + location);

            if (location.equals("app://aph.ixraren.com/v4/tribe/home")) {
                md = getModuleLists(refresh, bfinish);
            } else {
                String url = DataCommon.getCMSModuleUrl(context) + "&channel=" + releaseChannel + "&location=" + URLEncoder.encode(location);
                // The cache flags must be set on the exact URL before the request, since
                // LocalCacheManager is keyed by URL and is consulted during httpGets.
                if (bfinish) {
                    LocalCacheManager.getInstance().setCachable(url);
                }

                if (refresh) {
                    LocalCacheManager.getInstance().setForceReresh(url);
                }
                BaseLocalModel response = HttpUtils.httpGets(url, null);
                String moduresult = response.getData();
                ModuleDataParser parser = new ModuleDataParser();
                md = parser.parse(moduresult);
            }
        } catch (Exception e) {
            LogUtils.error("" + e);
        }
        return md;
    }

    /**
     * Loads the home feed. Logged-out users get a plain cached GET; logged-in users add their
     * encoded username and send the token header from getTokenHeader. The body, null when there
     * was no response, is handed to ModuleDataParser.
     */
    public ModuleData getModuleLists(boolean refresh, boolean bfinish) {
        ModuleData md = null;
        ModuleDataParser parser = null;
        String basepams = "?appid=" + context.getPackageName() + "&appver=" + PackageUtils.getVersionName(context) + "&appplt=aph";
        String moduresult = null;
        String url = "http://share.mobile.video.example/cobra/post/v1/home";
        // The cache flags are set on the bare URL, while the request below goes to the URL with
        // the app query appended.
        if (bfinish) {
            LocalCacheManager.getInstance().setCachable(url);
        }
        if (refresh) {
            LocalCacheManager.getInstance().setForceReresh(url);
        }
        if (!AccountPreferences.getLogin(context)) {
            BaseLocalModel response = HttpUtils.httpGets(url + basepams, null);
            if (response != null) {
                moduresult = response.getData();
            }

        } else {
            basepams = basepams + "&username=" + URLEncoder.encode(AccountPreferences.getUsername(context));
            BaseLocalModel response = HttpUtils.httpGet(url + basepams, null, 0, true, getTokenHeader());
            if (response != null) {
                moduresult = response.getData();
            }
        }
        parser = new ModuleDataParser();
        md = parser.parse(moduresult);
        return md;
    }

    /**
     * Loads a further page from a URL given by the server; the app parameters start with "&", so
     * that URL must already contain a query.
     */
    public ModuleData getMoreModuleLists(String url) {
        ModuleData md = null;
        ModuleDataParser parser = null;
        String basepams = "&appid=" + context.getPackageName() + "&appver=" + PackageUtils.getVersionName(context) + "&appplt=aph";
        String moduresult = null;
        if (!AccountPreferences.getLogin(context)) {
            BaseLocalModel response = HttpUtils.httpGets(url + basepams, null);
            if (response != null) {
                moduresult = response.getData();
            }

        } else {
            basepams += "&username=" + URLEncoder.encode(AccountPreferences.getUsername(context));
            BaseLocalModel response = HttpUtils.httpGet(url + basepams, null, 0, true, getTokenHeader());
            if (response != null) {
                moduresult = response.getData();
            }
        }
        parser = new ModuleDataParser();
        md = parser.parse(moduresult);
        return md;
    }

    /**
     * Fetches the TV list for an id and EPG category; failures give null.
     */
    public MtbuTVList getMtbuTVList(String id, String epgCategory) {
        MtbuTVList result = null;
        try {
            MtbuTVParams parameters = new MtbuTVParams(id, epgCategory);
            MtbuTVListRequest request = new MtbuTVListRequest(parameters);
            result = request.execute();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return result;
    }

    /**
     * Returns the new-feed count, or 0 when the request yields none. If URL-encoding fails, the
     * empty catch leaves the raw username in place; appVer is sent under both "appver" and
     * "version".
     */
    public int getNewFeedCount(String username, String token, String appVer) {
        Bundle bundle = new Bundle();
        try {
            username = URLEncoder.encode(username, "UTF-8");
        } catch (Exception e) {
        }
        bundle.putString("username", username);
        bundle.putString("token", token);
        bundle.putString("appid", context.getPackageName());
        bundle.putString("from", "aph");
        bundle.putString("format", "json");
        bundle.putString("appplt", "aph");
        bundle.putString("appver", appVer);
        bundle.putString("version", appVer);

        NewFeedCountRequest request = new NewFeedCountRequest(bundle);
        Integer count = (Integer) request.execute();
        return count == null ? 0 : count;
    }

    /**
     * Maps the platform to the server's name, with both TV platforms sharing "android_tv". Any
     * other platform throws IllegalArgumentException, which the catch turns into a null result.
     */
    public P2PStartType getP2PStartType(Context context, Platform platform) {
        P2PStartType result = null;
        try {
            String pf = "";
            if (platform.compareTo(Platform.ANDROID_PHONE) == 0) {
                pf = "android_phone";
            } else if (platform.compareTo(Platform.ANDROID_PAD) == 0) {
                pf = "android_pad";
            } else if (platform.compareTo(Platform.ANDROID_TV) == 0 || platform.compareTo(Platform.ANDROID_TV3) == 0) {
                pf = "android_tv";
            } else {
                throw new IllegalArgumentException("platForm 只能为PLATFORM.ANDROID_PHONE或PLATFORM.ANDROID_PAD或PLATFORM.ANDROID_TV");
            }
            result = getP2PStartType(context, pf);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return result;
    }

    /**
     * Runs the P2P start-type request for a platform name; failures give null.
     */
    public P2PStartType getP2PStartType(Context context, String platform) {
        P2PStartType result = null;
        try {
            P2PStartTypeRequest request = new P2PStartTypeRequest(null, context, platform);
            result = request.execute();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return result;
    }

    /**
     * Returns the price list only when the server reports result code "0"; any other code, a null
     * reply or an exception gives null.
     */
    public PriceList getPriceLists(String priceCode) {
        PriceList result = null;
        try {
            Bundle params = new Bundle();
            params.putString("pricecode", priceCode);
            PriceListRequest request = new PriceListRequest(params);
            result = (PriceList) request.execute();
            if (result == null || !"0".equals(result.resultCode)) {
                result = null;
            }
        } catch (Exception e) {
            result = null;
            LogUtils.error("" + e);
        }
        return result;

    }

    /**
     * Returns the privileges for a business key, or null if the request fails or yields nothing.
     */
    public ArrayList<PrivilegeItem> getPrivilegeList(String newBusinessKey) {
        PrivilegeListRequest request;
        try {
            request = new PrivilegeListRequest(new PrivilegeListParams(newBusinessKey));
            PrivilegeListResult result = request.execute();
            if (result != null) {
                return result.privileges;
            }
        } catch (Exception e) {
            LogUtils.error("" + e);
        }
        return null;
    }

    /**
     * Fetches the make-up check-in tip for a day; the reply is parsed by the same reSign method
     * used for doReSign.
     */
    public JSONObject getReSignTips(String day) {
        String signInfo = "";
        String apiPath = "http://api.usergrowth.video.example/pcardInfo/getBuqianTip";


        UserInfo userinfo = DailyCardKey.getUserInfo(context);

        try {
            signInfo = String.format("?username=%s&from=%s&version=%s&format=%s&token=%s&day=%s",
                    URLEncoder.encode(userinfo.username, "UTF-8"),
                    userinfo.from,
                    userinfo.version,
                    "json",
                    userinfo.token,
                    day);

        } catch (Exception e) {
            LogUtils.error("getReSignInfo error " + e, e);
        }

        String requestStr = apiPath + signInfo;
        return new UserGrowthRequest(context, requestStr).reSign();


    }

    /**
     * Requests 50 long-video recommendations under source code "126" with no seed video.
     */
    public DetailDataResult getRecommendCateLongVideoItems(Context context) {
        return getRecommendItems(context, "", "", 50, "126");
    }

    /**
     * Same as the long-video call but with source code "127".
     */
    public DetailDataResult getRecommendCateShortVideoItems(Context context) {
        return getRecommendItems(context, "", "", 50, "127");
    }

    public DetailDataResult getRecommendItems(Context context, String vid,
                                              String cids) {
        return getRecommendItems(context, vid, cids, 50);
    }

    public DetailDataResult getRecommendItems(Context context, String vid,
                                              String cids, int count) {
        return getRecommendItems(context, vid, cids, count, "36");
    }

    /**
     * Builds the recommendation query: a logged-in user is identified by username, others by the
     * device UUID; the newest way record, if any, adds "fb" and a user level folded to "1" for any
     * parsed level of 1 or more and "0" otherwise. cids are sent as video ids to exclude. Failures
     * give null.
     */
    public DetailDataResult getRecommendItems(Context context, String vid,
                                              String cids, int count, String src) {
        DetailDataResult result = null;
        Bundle bundle = null;
        RecommendItemsRequest request = null;
        try {
            bundle = new Bundle();
            bundle.putString("src", src);
            bundle.putString("video", vid);
            if (AccountPreferences.getLogin(context))
                bundle.putString("uid", AccountPreferences.getUsername(context));
            else
                bundle.putString("uid",
                        UUIDDatabaseHelper.getInstance(context).getUUID());
            bundle.putString("num", "" + count);
            WayInfo way = WayDatabaseHelper.getInstance(context).getLatest();
            if (way != null) {
                bundle.putString("fb", "" + way.fb);
                int level = ParseUtil.parseInt(way.userLevel);
                bundle.putString("userLevel", level >= 1 ? "1" : "0");
            }
            // VIP status counts only while logged in, matching getUserType.
            if (AccountPreferences.getLogin(context) && AccountPreferences.isVip(context)){
                bundle.putString("vipUser","1");
            }else{
                bundle.putString("vipUser","0");
            }
            bundle.putString("removeVideoIds", cids);
            bundle.putString("extraFields", "all");
            // PpiHelper adds its parameters using the instance's application context, not the
            // context argument.
            PpiHelper.addParams(bundle, this.context);
            request = new RecommendItemsRequest();
            result = request.execute(context, bundle);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return result;
    }

    /**
     * Same as the five-argument form with the count fixed at 50.
     */
    public DetailDataResult getRecommendItems(Context context, String vid,
                                              String cids, String src) {

        return getRecommendItems(context, vid, cids, 50, src);
    }

    /**
     * Runs the reset-password request; any exception gives null.
     */
    public ResetPwdResult getResertPwdMsg(ResetPwdParams params) {
        ResetPwdResult retsult = null;
        try {
            retsult = new ResetPwdRequest(params).execute();
        } catch (Exception e) {
            LogUtils.error("" + e);
        }
        return retsult;
    }

    /**
     * Overload for the newer parameter and result types; same null-on-failure rule.
     */
    public PwdResetResult getResertPwdMsg(PwdResetParams params) {
        PwdResetResult retsult = null;
        try {
            retsult = new ResetPwdRequest(params).execute();
        } catch (Exception e) {
            LogUtils.error("" + e);
        }
        return retsult;
    }

    /**
     * Fetches up to 10 top search words. The reply must be a JSON array whose first element is an
     * array of objects with a "title"; any other shape, or a missing response, gives null.
     */
    public SearchHotWords getSearchHotWords() {
        Bundle b = new Bundle();
        b.putString("appid", context.getPackageName());
        b.putString("appver", PackageUtils.getVersionName(context));
        b.putString("appplt", DataCommon.platform.toString());
        b.putInt("hasVirtual", 0);
        b.putInt("cnt", 10);
        b.putString("ppi", PpiHelper.getPpi(context));
        String hotWordsApiPath = "http://searchapi.video.example/query/topSearch.api";
        SearchHotWords hotWords;
        try {
            hotWords = new SearchHotWords();
            ArrayList<String> listHotWords = new ArrayList<String>();
            BaseLocalModel response = HttpUtils.httpGets(hotWordsApiPath, b);
            JSONArray commonArray = new JSONArray(response.getData());
            // Only the first inner array is read; titles are kept in the server's order and a
            // missing title adds an empty string.
            JSONArray array = commonArray.optJSONArray(0);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                String title = object.optString("title");

                listHotWords.add(title);
            }
            hotWords.setWords(listHotWords);
        } catch (Exception e) {
            LogUtils.error(e.toString());
            hotWords = null;
        }
        return hotWords;
    }

    /**
     * Requests 21 items under source code "121".
     */
    public DetailDataResult getSearchRecommend(Context context) {
        return getRecommendItems(context, "", "", 21, "121");
    }

    /**
     * Fetches sections with fixed section id "44" and fixed flags for the current platform;
     * returns null when the request fails or yields nothing.
     */
    public ArrayList<SectionItem> getSectionList() {
        ArrayList<SectionItem> sections = null;
        try {
            SectionRequest request = new SectionRequest(new SectionParams("44",
                    DataCommon.platform.toString(), null, "0", "1", "1"));
            SectionListResult result = request.execute();
            sections = result == null ? null : result.getSections();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return sections;
    }

    /**
     * Fetches sections for the given channel and section id.
     */
    public ArrayList<SectionItem> getSectionList(String channelId, String sectionId) {
        ArrayList<SectionItem> sections = null;
        try {
            SectionRequest request = new SectionRequest(new SectionParams(sectionId,
                    DataCommon.platform.toString(), channelId));
            SectionListResult result = request.execute();
            sections = result == null ? null : result.getSections();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return sections;
    }

    /**
     * Reports the given id to the user pool endpoint and returns true only when the JSON "result"
     * is "0"; "1", any other value, a missing field, bad JSON or no response all give false.
     */
    public boolean getSendqCoinsInfomation(String bdid) {
        DailyCardKey.getUserInfo(context);
        String signInfo = "";
        String apiPath = "http://i.bip.video.example/userpool";


        try {
            signInfo = String.format("?type=%s&data=%s",
                    1,
                    bdid);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("Alex" + e);
        }
        String requestStr = apiPath + signInfo;
        BaseLocalModel bm = HttpUtils.httpGet(context, requestStr,
                null, 30000, true, null, true, null);
        if (bm != null) {
            String jsoninfo = bm.getData();
            try {
                JSONObject inforJson = new JSONObject(jsoninfo);
                if (inforJson.has("result")) {
                    String result = inforJson.getString("result");

                    if ("0".equals(result)) {
                        return true;
                    } else if ("1".equals(result)) {
                        return false;
                    }

                }
            } catch (JSONException e) {
                LogUtils.error("Alex error" + e);
            }


        }
        return false;

    }

    /**
     * Turns the numeric id into its decimal string and delegates.
     */
    public ChannelDetail getSportChannelDetailByVid(long vid, boolean isVid) throws Exception {
        return getSportChannelDetailByVid("" + vid, isVid);
    }

    /**
     * Fetches sport channel detail and filters categories like fetchChannelDetail, but a zero
     * categoryId is not replaced here: it stays 0, as it does when no allowed category is left.
     */
    public ChannelDetail getSportChannelDetailByVid(String vid, boolean isVid) throws Exception {
        ChannelDetail info = null;
        ChannelDetailRequest request = new ChannelDetailRequest(this.context, vid, isVid);
        try {
            info = request.execute();
            if (info != null && info.isSuccessful()) {
                info.categories = filterAvailableSites(info.getRawCategories(), context);
                // With a non-zero id and at least one allowed category, an id not in the list is
                // replaced by the first category's id.
                if (info.categoryId != 0 && info.categories.size() != 0) {
                    boolean flag = false;
                    Iterator<CategoryInfo> iterator = info.categories.iterator();
                    while (iterator.hasNext()) {
                        CategoryInfo c = iterator.next();
                        if (info.categoryId != c.id) {
                            continue;
                        }
                        flag = true;
                        break;
                    }

                    if (!flag) {
                        info.categoryId = info.categories.get(0).id;
                    }
                } else {
                    info.categoryId = 0;
                }
            }
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
        return info;

    }

    /**
     * Uses channel catalog 0.
     */
    public StarDetail getStarDetailInfoById(String id) throws Exception {
        return getStarDetailInfoById(id, 0);
    }

    /**
     * Fetches star details from the EPG domain; exceptions are logged and give null.
     */
    public StarDetail getStarDetailInfoById(String id, int channelCatalog) {
        StarDetail result = null;
        String vip_host = DataCommon.getDomainEPG(context);
        StarDetailRequest request = new StarDetailRequest(this.context, id, channelCatalog, vip_host);
        try {
            result = request.execute();
        } catch (Exception e) {
            LogUtils.error("get star info error!" + e.getMessage());
        }

        return result;
    }

    /**
     * Same section request as getSectionList(channelId, sectionId) but returns the stream items of
     * the reply.
     */
    public ArrayList<StreamItem> getStreamList(String channelId, String sectionId) {
        ArrayList<StreamItem> sections = null;
        try {
            SectionRequest request = new SectionRequest(new SectionParams(sectionId,
                    DataCommon.platform.toString(), channelId));
            SectionListResult result = request.execute();
            sections = result == null ? null : result.getStreams();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return sections;
    }

    /**
     * Fetches a tip in XML format, passing the caller's TipInfo into the request; failures give
     * null.
     */
    public TipInfo getTipApi(String type, String username, String from, String version, TipInfo tipInfo) {
        TipInfo tipinfo = null;
        try {
            Bundle bundle = new Bundle();
            bundle.putString("username", username);
            bundle.putString("type", type);
            bundle.putString("from", from);
            bundle.putString("version", version);
            bundle.putString("format", "xml");
            TipRequest tip = new TipRequest(bundle, tipInfo);
            tipinfo = tip.execute();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return tipinfo;
    }

    /**
     * Returns the tip count from the request, or 0 when it throws.
     */
    public int getTipNum(String type, String username, String from, String version, String cb) {
        int num = 0;
        try {
            Bundle bundle = new Bundle();
            bundle.putString("username", username);
            bundle.putString("type", type);
            bundle.putString("from", from);
            bundle.putString("version", version);
            bundle.putString("cb", cb);
            TipNumRequest tipNumReq = new TipNumRequest(bundle);
            num = tipNumReq.execute();

        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        return num;
    }

    /**
     * Telecom form of getTipApi, keyed by IMSI instead of username; the extra true selects the
     * telecom mode of TipRequest.
     */
    public TipInfo getTipTelecomApi(String imsi, String from, String version,
                                    TipInfo tipInfo) {
        TipInfo tipinfo = null;
        try {
            Bundle bundle = new Bundle();
            bundle.putString("imsi", imsi);
            bundle.putString("from", from);
            bundle.putString("version", version);
            TipRequest tip = new TipRequest(bundle, tipInfo, true);
            tipinfo = tip.execute();
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return tipinfo;
    }

    /**
     * Three outcomes: an empty map when logged out, null when logged in but no token is stored,
     * and a map holding "cobratoken" otherwise. Callers passing the result as headers must handle
     * null.
     */
    public HashMap<String, String> getTokenHeader() {
            /*获取token头部*/
        HashMap<String, String> headers = new HashMap<>();

        if (AccountPreferences.getLogin(context)) {
            String cobraToken = AccountPreferences.getLoginToken(context);
            if (!TextUtils.isEmpty(cobraToken))
                headers.put("cobratoken", cobraToken);
            else
                return null;
        }
        return headers;
    }

    /**
     * Fetches the check-in tip with the usual growth query; if encoding the username fails the
     * bare endpoint is used.
     */
    public String getUserSignInfo() {
        String signStr = "";
        String apiPath = "http://api.usergrowth.video.example/pcardInfo/getPcardTip";


        UserInfo userinfo = DailyCardKey.getUserInfo(context);
        try {
            signStr = String.format("?username=%s&from=%s&version=%s&format=%s&token=%s",
                    URLEncoder.encode(userinfo.username, "UTF-8"),
                    userinfo.from,
                    userinfo.version,
                    "json",
                    userinfo.token);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("getSignInfo error");
        }
        String requestStr = apiPath + signStr;
        return new UserGrowthRequest(context, requestStr).getPcardTip();
    }

    /**
     * Runs the task list request and casts its result; no exception handling here.
     */
    public UserTaskResult getUserTaskList(UserTaskParams params) {
        return (UserTaskResult) new UserTaskRequest(params).execute();
    }

    /**
     * On failure returns an empty UsernameExistResult rather than null, so callers always get an
     * object; the device id is read fresh for each check.
     */
    public UsernameExistResult getUsernameExistResult(String username) {
        UsernameExistResult result = null;
        try {
            String deviceId = DataCommon.getDeviceId(context, true);
            UsernameExistRequest request = new UsernameExistRequest(deviceId, username);
            result = request.execute();
        } catch (Exception e) {
            result = new UsernameExistResult();
            LogUtils.error(e.toString(), e);
        }
        return result;
    }

    /**
     * Fetches the VIP cover list; failures give null.
     */
    public ArrayList<CoverItem> getVIPCoverList() {
        try {
            VipCoverListRequest request = new VipCoverListRequest(context, null);

            return (ArrayList<CoverItem>) request.execute();
        } catch (Exception e) {
            LogUtils.error("" + e);
        }
        return null;
    }

    /**
     * Fetches VIP recommendations; failures give null.
     */
    public ArrayList<RecommendNav> getVIPRecomList() {
        try {
            VipRecomListRequest request = new VipRecomListRequest(context, null);
            return (ArrayList<RecommendNav>) request.execute();
        } catch (Exception e) {
            LogUtils.error("" + e);
        }
        return null;

    }

    /**
     * Claims the sign-in reward for a number of days; the "sign" parameter is the MD5 of the
     * stored username, the days and a fixed suffix joined by "&", so those values must match what
     * is sent.
     */
    public String getVipResult(String days) {
        String signInfo = "";
        String apiPath = "http://api.vip.video.example/vip/add/signinact";


        UserInfo userinfo = DailyCardKey.getUserInfo(context);
        String md5 = MD5.MD5_32(AccountPreferences.getUsername(context) + "&" + days + "&" + "YOUR_SIGN_SECRET");

        try {
            signInfo = String.format("?username=%s&from=%s&version=%s&token=%s&days=%s&sign=%s",
                    URLEncoder.encode(userinfo.username, "UTF-8"),
                    userinfo.from,
                    userinfo.version,
                    userinfo.token,
                    days,
                    md5);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("getSignInfo error");
        }
        String requestStr = apiPath + signInfo;
        return new UserGrowthRequest(context, requestStr).signInAct();
    }


    /**
     * Asks the billing endpoint for the telecom order info of an IMEI and saves the reply's "data"
     * object to telecom.txt in the request cache folder. If anything fails, an existing cache file
     * of at most 1 MiB has its "freeflow" set to "1", and otherwise a default JSON with "freeflow"
     * and "adwhitelist" is written.
     */
    public void isTelecom(String imei) {

        String signInfo = "";
        String apiPath = "http://billing.uc.video.example/cusp/telecom/getuserorder";


        Long time = System.currentTimeMillis();
        String key = "YOUR_SIGN_KEY:";
        // The signing key joins the fixed prefix, the IMEI, an empty field and the current time
        // XOR-ed with a fixed constant, then takes its MD5; the plain time also goes out as "t".
        key = key + imei + ":" + ":" + ((time ^ 0x55f696fbL));
        key = MD5.MD5_32(key);
        try {
            signInfo = String.format("?ver=%s&from=%s&imei=%s&platform=%s&t=%s&sign=%s",
                    "1",
                    "2",
                    imei,
                    "aphone",
                    time,
                    key);

        } catch (Exception e) {
            LogUtils.error("getSignInfo error" + e);
        }

        String requestStr = apiPath + signInfo;
        BaseLocalModel getmsg = HttpUtils.httpGet(context, requestStr,
                null, 30000, true, null, true, null);
        try {
            // A null response throws here and is handled by the fallback below in the same way as
            // bad JSON.
            JSONObject mydata = new JSONObject(getmsg.getData());
            JSONObject dataInfo = new JSONObject(mydata.optString("data"));

            synchronized (mydata) {
                String path = DirectoryManager.getRequestCache();
                if (path != null) {
                    FileUtil.saveFile(path + "/telecom.txt", dataInfo.toString());
                }
            }
        } catch (Exception e) {
            LogUtils.error("Alex:" + e);
            String path = DirectoryManager.getRequestCache();
            if (path != null) {
                File cache = new File(path + "/telecom.txt");
                // The size check keeps a large file from being read whole into memory; a larger
                // file is overwritten with the default.
                if (cache.exists() && (cache.length() <= 1024 * 1024)) {
                    String fullSizeString = FileUtil.getStringFromFile(cache);
                    try {
                        JSONObject json = new JSONObject(fullSizeString);
                        json.put("freeflow", "1");
                        FileUtil.saveFile(path + "/telecom.txt", json.toString());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    FileUtil.saveFile(path + "/telecom.txt", "{\n" +
                            "    \"freeflow\": \"1\",\n" +
                            "    \"adwhitelist\": \"*.video.example/*,*.live-cn.example/*,*.live.example/*,*.live-com-cn.example/*,*.stream.example/*,*.videoimg.example/*,*.videodata.example/*,*/*pkg=telecom.package*\"\n" +
                            "}");
                }
            }
        }
    }

    /**
     * Delegates to RegisterService.
     */
    public RegisterResult newRegister(String[] params) {
        return RegisterService.getInstance(context).registerNew(params);
    }

    /**
     * Delegates to RegisterService with user name, password and captcha.
     */
    public RegisterResult register(String userName, String passWord, String authCode) {
        return RegisterService.getInstance(context).register(userName, passWord, authCode);
    }

    /**
     * @param from 需要同步到的目标手机
     */
    public String remoteLogin(String from) {
        String queryString = "";
        String remoteUrl = "http://client.aplus.video.example/proxy_websocket/";
        String remoteCmdStr = "";
        int index = 0;
        JSONObject remoteLoginJSON = new JSONObject();

        String selfUUID = UUIDDatabaseHelper.getInstance(context).getUUID();
        Random random = new Random();
        // A random key index from 1 to 10 chooses the encryption key, and the same index is sent
        // in the query so the receiver can decode with it.
        int i = random.nextInt(10);
        index = i + 1;
        try {
            remoteLoginJSON.put("event", "10");
            remoteLoginJSON.put("token", AccountPreferences.getLoginToken(context));
            remoteLoginJSON.put("username", AccountPreferences.getUsername(context));

            String jsonString = remoteLoginJSON.toString();
            LogUtils.error("remote login cmd: event=" + remoteLoginJSON.optString("event"));
            // If encryption or encoding throws, cmd stays empty and the request is still sent.
            remoteCmdStr = ThreeDESUtil.Encode(jsonString, index);
            remoteCmdStr = URLEncoder.encode(remoteCmdStr, "UTF-8");

        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Values other than cmd are not URL-encoded here.
        queryString = String.format("from=%s&to=%s&cmd=%s&index=%s", selfUUID, from, remoteCmdStr, index);
        LogUtils.error("remote login　url: " + remoteUrl + " queryString: " + queryString);
        BaseLocalModel response = HttpUtils.httpGet(remoteUrl, queryString);

        return response.getData();
    }

    /**
     * Reports viewing stats for a post: zero times are left out, a username is URL-encoded, and
     * type defaults to "2". Nothing is sent for an empty id.
     */
    public void sendHotDac(String id, String userN, long enterT, long exitT, long videoDT, long duration, long bartime, String type) {
        if (!TextUtils.isEmpty(id)) {
            StringBuilder sb = new StringBuilder();
            sb.append("postid=").append(id);
            if (!TextUtils.isEmpty(userN)) {
                try {
                    userN = URLEncoder.encode(userN, Charsets.UTF_8.name());
                    sb.append("&").append("username=").append(userN);
                } catch (Exception e) {
                    LogUtils.error("encode fails");
                }
            }
            if (enterT != 0) {
                sb.append("&entertime=").append(enterT);
            }
            if (exitT != 0) {
                sb.append("&exittime=").append(exitT);
            }
            if (videoDT != 0) {
                sb.append("&videoduration=").append(videoDT);
            }
            if (duration != 0) {
                sb.append("&playduration=").append(duration);
            }
            if (bartime != 0) {
                sb.append("&bartime=").append(bartime);
            }
            if (type != null) {
                sb.append("&type=").append(type);
            } else {
                sb.append("&type=").append("2");
            }

            String params = sb.toString();

            String url = "http://share.mobile.video.example/cobra/post/v1/hot";
            String token = AccountPreferences.getLoginToken(context);
            // The verify header is built over the exact query string sent, so the parameters must
            // not change after this line.
            HashMap<String, String> header = HttpUtils.addVerifyHearder(token, params);

            HttpUtils.httpGet(null, url, params,
                    0, true, header, false, null, null,
                    0, false);
        }
    }

    /**
     * 进行联通校验码申请
     */
    public ChinaMobileOrder sendUnicomVerifyCode(Bundle params) {
        ChinaMobileOrder mobile = null;
        try {
            UnicomVerifyCodeRequest request = new UnicomVerifyCodeRequest(params);
            mobile = (ChinaMobileOrder) request.execute();
        } catch (Exception e) {
            LogUtils.error("" + e);
        }
        return mobile;
    }

    /**
     * Submits a substitution payment with the order ids and payment password and returns the reply
     * as a map; any failure gives null.
     */
    public HashMap<String, String> unicomSubstitutionPay(String orderID,
                                                         String woOrderId, String pwd) {
        HashMap<String, String> result = null;
        try {
            Bundle params = new Bundle();
            params.putString("orderid", orderID);
            params.putString("woorderid", woOrderId);
            params.putString("paypwd", pwd);
            SubstitutionPayRequest request = new SubstitutionPayRequest(params);
            result = (HashMap<String, String>) request.execute();
        } catch (Exception e) {
            LogUtils.error("" + e);
        }
        return result;
    }


}
