/*
 * Static helpers for a channel detail screen. They turn channel fields (type, vt, vsValue, video
 * titles) into layout choices, per-item play states and display flags, split episode lists into
 * pages, and pick the video to start with. Other helpers map codes to labels and icons, rewrite
 * cover image URLs, gather videos from playlists and paged virtual-channel requests, and show
 * toasts, dialogs and login prompts. Several decisions build on one another: getVideoPlayState
 * calls getLayoutType, which calls hasNumericTitles and hasMostlyLongTitles. Only formatDuration
 * uses the shared static builder and formatter.
 */
package com.zalnera.androidphone.ui.detail.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.common.ServerTime;
import com.zalnera.android.data.report.ReportHelper;
import com.zalnera.android.data.model.CategoryInfo;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.DetailDataResult;
import com.zalnera.android.data.model.Playlist;
import com.zalnera.android.data.model.RecommendItem;
import com.zalnera.android.data.model.RecommendVideo;
import com.zalnera.android.data.model.RelatedItem;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.data.model.VirtualChannel;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.network.HttpUtils.HttpListener;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.ChannelDetailToastUtil;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.TimeUtil;
import com.zalnera.androidphone.auth.PPTVAuth;
import com.zalnera.androidphone.ui.detail.layout.DrawableSpan;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Every member is static, so the class is used without creating an instance.
 */
public class DetailHelper {

    /**
     * Reused by formatDuration: it is cleared before each format and its text is copied out by
     * toString, so results never share storage.
     */
    private static StringBuilder sharedBuilder = new StringBuilder();
    private static Formatter formatter = new Formatter(sharedBuilder, Locale.getDefault());

    /**
     * Rounds up to whole pages of count * lines items. For example, 14 items at 3 per line and 2
     * lines make 6 per page; 14 % 6 is 2, so 14 / 6 + 1 gives 3 pages. count and lines must be
     * non-zero, or the division fails.
     */
    public static int pageCount(int total, int count, int lines) {
        return total % (count * lines) != 0 ? (total / (count * lines) + 1)
                : (total / (count * lines));
    }

    /**
     * Returns 0 when the context or video is null or no download record exists, 1 when the
     * record's download control value is 3, and 2 for any other value. Virtual videos are looked
     * up by vid only; other videos are looked up by play code and vid.
     */
    public static int getDownloadStatus(Context context, Video video) {
        if (context != null && video != null) {
            boolean exist = video.isVirtual() ? DownloadHelper.isVirtualExist(context, video.getVid()) : DownloadHelper.isExist(context, video.getPlayCode(), video.getVid());
            if (exist) {
                int downloadState = DownloadHelper.getDownloadControl(context, video.getPlayCode(), video.getVid());
                if (downloadState == 3) {
                    return 1;
                } else {
                    return 2;
                }
            }
        }
        return 0;
    }

    /**
     * Returns 4 for any item that is not a video begin. For a begin item it returns 1 when vt is
     * "21" and the item's vip is "1", and 2 when its contentType is "1". Otherwise it returns 3 or
     * 0: an item that is playing, or whose vid matches, always gets 0.
     */
    public static int getVideoPlayState(VideoItem item, long vid, int itemPosition, int playPosition, ChannelDetail channelDetail) {
        if (item == null || channelDetail == null) {
            return 0;
        }

        String vsItemIndex = channelDetail.vt;
        String type = channelDetail.getType();
        String vsValue = channelDetail.vsValue;
        int layoutType = DetailHelper.getLayoutType(channelDetail);

        if (item.isVideoBegin()) {
            if ("21".equals(vsItemIndex) && "1".equals(item.vip)) {
                return 1;
            } else if ("1".equals(item.contentType)) {
                return 2;
            } else {
                if (!item.getState().isPlaying() && vid != item.getVid()) {
                    if ("21".equals(vsItemIndex) || "22".equals(vsItemIndex)) {
                        // Takes the inner path unless all three hold: layout type 1, type "2" or
                        // "75099", and vsValue "4". When all three hold, the next line marks two
                        // slots. For example, with playPosition 5, items 5 and 6 both get 3.
                        if (layoutType != 1 || !("2".equals(type) || "75099".equals(type)) || !"4".equals(vsValue)) {
                            if ("4".equals(vsValue)) {
                                // vsValue "4" without the matching layout and type marks only the
                                // exact play position.
                                return itemPosition == playPosition ? 3 : 0;
                            }
                            return 0;
                        }
                        return itemPosition == playPosition || (itemPosition - 1) == playPosition ? 3 : 0;
                    }
                    return 0;
                }
                return 0;
            }
        }
        return 4;
    }

    /**
     * Finds the item by reference, not equals, and converts its index to a page of column items.
     * For example, index 9 with column 4 gives page 2. A missing item, or a list shorter than one
     * column, gives 0, the same as the first page.
     */
    public static int getPageIndex(VideoItem item, ArrayList<VideoItem> list, int column) {
        if (item != null && list != null && column > 0 && list.size() >= column) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (item == list.get(i)) {
                    return i / column;
                }
            }
        }
        return 0;
    }

    /**
     * Builds a comma-separated list of the related item ids. The trailing comma is removed
     * afterwards, so two items with ids 11 and 12 give "11,12". A null or zero-count result gives
     * "".
     */
    private static String joinItemIds(DetailDataResult result) {
        String listIndexs = "";
        if (result != null && result.getCount() != 0) {
            StringBuilder sb = new StringBuilder();
            for (RelatedItem recommendItem : result.getItems()) {
                sb.append(recommendItem.getItemId()).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            listIndexs = sb.toString();
        }
        return listIndexs;
    }

    /**
     * Scans from the end, so the last item that is a video begin with contentType "0" wins.
     * Returns -1 when there is none or the list is empty.
     */
    public static int findLastFeatureIndex(ArrayList<VideoItem> items) {
        if (items == null || items.isEmpty()) {
            return -1;
        }

        int size = items.size();
        for (int i = size - 1; i >= 0; --i) {
            VideoItem item = items.get(i);
            if (item.isVideoBegin() && "0".equals(item.contentType)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compares by reference, and falls back to 0 when the item is absent, the same as a match at
     * the first position.
     */
    public static int indexOfVideo(ArrayList<VideoItem> items, VideoItem videoItem) {
        if (items != null && videoItem != null) {
            int size = items.size();
            for (int i = 0; i < size; ++i) {
                if (items.get(i) == videoItem) {
                    return i;
                }
            }
        }

        return 0;
    }

    /**
     * Only the first entry decides. It is refused only when its channelType is "2" or "3" and its
     * videoTitle parses as a number below 10000000. A title that does not parse yields -1 and
     * leaves the result true.
     */
    public static boolean isDownloadable(List<DownloadInfo> items) {
        if (items != null && !items.isEmpty()) {
            DownloadInfo vipInfo = items.get(0);
            if (vipInfo != null && ("2".equals(vipInfo.channelType) || "3".equals(vipInfo.channelType))) {
                long _vid = ParseUtil.parseLong(vipInfo.videoTitle, -1);
                if (_vid != -1 && _vid < 10000000) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean hasMostlyLongTitles(ChannelDetail channelDetail) {
        if (channelDetail != null && channelDetail.getVideoList() != null && channelDetail.getVideoList().size() > 0) {
            int total = channelDetail.getVideoList().size();
            int number = 0;

            for (Video video : channelDetail.getVideoList()) {
                String videoTitle = video.getTitle();
                if (!TextUtils.isEmpty(videoTitle) && videoTitle.length() > 12) {
                    number++;
                }
            }
            // The percentage is truncated and must exceed 30. For example, 3 long titles out of 10
            // give exactly 30 and return false, while 4 give 40 and return true.
            int longRate = (int) (((number * 1.0f) / (total * 1.0f)) * 100);
            if (longRate > 30) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasNumericTitles(ChannelDetail channelDetail) {
        if (channelDetail == null || channelDetail.getVideoList() == null) {
            return false;
        }

        // only the first titles are checked; a longer title ends the check
        int total = channelDetail.getVideoList().size() > 4 ? 4 : channelDetail.getVideoList().size();
        // A short title that does not parse, or a null title whose length call throws, moves on to
        // the next title through the catch. Only a parsed short title returns true. For example,
        // "ab" then "12" returns true on the second title.
        for (int index = 0; index < total; ++index) {
            String videoTitle = channelDetail.getVideoList().get(index).getTitle();
            try {
                if (videoTitle.length() <= 4) {
                    Integer.parseInt(videoTitle);
                    return true;
                }
            } catch (Exception e) {
                continue;
            }
            break;
        }
        return false;
    }

    /**
     * Episode-style details always give 1. Others give 1 only for type "2" or "3", or series
     * style, and only when their first titles are numeric. A null or empty video list gives 0.
     * getType must not be null on the non-episode path.
     */
    public static int getShowFlag(ChannelDetail channelDetail) {
        if (channelDetail == null || channelDetail.getVideoList() == null || channelDetail.getVideoList().size() <= 0) {
            return 0;
        }

        if (!channelDetail.isEpisodeStyle()) {
            String type = channelDetail.getType();
            if (type.equals("2") || type.equals("3") || channelDetail.isSeriesStyle()) {
                return hasNumericTitles(channelDetail) ? 1 : 0;
            }
            return 0;
        }
        return 1;
    }

    /**
     * Numbers not listed, such as 8 or 17 to 19, leave the result null, so callers must handle a
     * missing icon.
     */
    public static Drawable getSiteIcon(Context context, int site) {
        Drawable drawable = null;
        switch (site) {
            case 1: // 优酷
                drawable = context.getResources().getDrawable(R.drawable.youku);
                break;
            case 2: // 土豆
                drawable = context.getResources().getDrawable(R.drawable.tudou);
                break;
            case 3: // 搜狐
                drawable = context.getResources().getDrawable(R.drawable.souhu);
                break;
            case 4: // 新浪
                drawable = context.getResources().getDrawable(R.drawable.sina);
                break;
            case 5: // 奇艺
                drawable = context.getResources().getDrawable(R.drawable.qiyi);
                break;
            case 6: // 乐视
                drawable = context.getResources().getDrawable(R.drawable.leshi);
                break;
            case 7: // 腾讯
                drawable = context.getResources().getDrawable(R.drawable.tencentvideo);
                break;
            case 9: // PPS
                drawable = context.getResources().getDrawable(R.drawable.pps);
                break;
            case 10: // 迅雷看看
                drawable = context.getResources().getDrawable(R.drawable.xunlei);
                break;
            case 11: // 56
                drawable = context.getResources().getDrawable(R.drawable.tv56);
                break;
            case 12: // 酷6
                drawable = context.getResources().getDrawable(R.drawable.ku6);
                break;
            case 13:
                drawable = context.getResources().getDrawable(R.drawable.m1905);
                break;
            case 14:
                drawable = context.getResources().getDrawable(R.drawable.fenxing);
                break;
            case 15:
                drawable = context.getResources().getDrawable(R.drawable.icon);
                break;
            case 16: // 天翼
                drawable = context.getResources().getDrawable(R.drawable.tianyi);
                break;
            case 20: // 华数
                drawable = context.getResources().getDrawable(R.drawable.huashutv);
                break;
            case 21: // 百度
                drawable = context.getResources().getDrawable(R.drawable.baidu);
                break;
            case 22: // 芒果
                drawable = context.getResources().getDrawable(R.drawable.mangotv);
                break;
        }
        return drawable;
    }

    /**
     * The checks run in priority order. Numeric titles give 1. vt "3" with type "1", or with
     * "75099" and no numeric titles, gives 2. One of the four long-video types without mostly long
     * titles gives 3. Anything else, including a null detail, stays 4.
     */
    public static int getLayoutType(ChannelDetail channelDetail) {
        int videoSetType = 4;
        if (channelDetail != null) {
            String type = channelDetail.getType();
            String vsItemIndex = channelDetail.vt;
            if (channelDetail.getVideoList() != null && channelDetail.getVideoList().size() > 0 && hasNumericTitles(channelDetail)) {
                videoSetType = 1;
            } else if ("3".equals(vsItemIndex) && ("1".equals(type) || ("75099".equals(type) && !hasNumericTitles(channelDetail)))) {
                videoSetType = 2;
            } else if (("1".equals(type) || "2".equals(type)
                    || "3".equals(type)
                    || "75099".equals(type))
                    && !hasMostlyLongTitles(channelDetail)) {
                videoSetType = 3;
            }
        }
        return videoSetType;
    }

    /**
     * Type "1" is always a feature. "75099" counts only when it is neither episode style nor
     * numbered by its titles.
     */
    public static boolean isFeatureType(ChannelDetail channelDetail) {
        if (channelDetail != null) {
            String type = channelDetail.getType();
            if ("1".equals(type) || ("75099".equals(type) && !channelDetail.isEpisodeStyle() && !hasNumericTitles(channelDetail))) {
                return true;
            }
            return false;
        }
        return false;
    }

    public static boolean isLongVideoType(String type) {
        return "1".equals(type) || "2".equals(type) || "3".equals(type) || "75099".equals(type);
    }

    /**
     * channelDetail must not be null; unlike the checks above, this one does not test for it.
     */
    public static boolean isVipOnlyVideo(ChannelDetail channelDetail) {
        return "3".equals(channelDetail.vt) && "75099".equals(channelDetail.getType()) && !hasNumericTitles(channelDetail);
    }

    /**
     * Maps short platform codes to display labels. null, "", "unknown" and any unlisted code all
     * give "".
     */
    public static String getPlatformName(String platform) {
        if (platform == null || platform.equals("") || platform.equals("unknown")) {
            return "";
        }
        if (platform.equals("aph")) {
            return "来自Android客户端";
        } else if (platform.equals("apd")) {
            return "来自Apad客户端";
        } else if (platform.equals("atv")) {
            return "来自AndroidTV客户端";
        } else if (platform.equals("clt")) {
            return "来自Windows客户端";
        } else if (platform.equals("ik")) {
            return "来自IKan播放器";
        } else if (platform.equals("web")) {
            return "来自星河影音网页";
        } else if (platform.equals("wph")) {
            return "来自WinPhone客户端";
        } else if (platform.equals("wpd")) {
            return "来自WindowsMetro客户端";
        } else if (platform.equals("iph")) {
            return "来自iphone客户端";
        } else if (platform.equals("ipd")) {
            return "来自ipad客户端";
        } else if (platform.equals("box")) {
            return "来自星河影音机顶盒客户端";
        } else if (platform.equals("mcl")) {
            return "来自Mac客户端";
        } else {
            return "";
        }
    }

    /**
     * Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
     * over. DateFormat.parse(String) reads from the start and may stop before the end, so text
     * after a valid eight-digit prefix is not rejected.
     */
    public static boolean isValidDate(String value) {
        boolean convertSuccess = true;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            sdf.setLenient(false);
            sdf.parse(value);
        } catch (ParseException e) {
            convertSuccess = false;
        }
        return convertSuccess;
    }

    /**
     * type must not be null, because equals is called on it. Unlisted types give "".
     */
    public static String getChannelName(String type) {
        if (type.equals("1")) {
            return "电影";
        } else if (type.equals("2")) {
            return "电视剧";
        } else if (type.equals("3")) {
            return "动漫";
        } else if (type.equals("4")) {
            return "综艺";
        } else if (type.equals("211110")) {
            return "明星";
        } else if (type.equals("6")) {
            return "热点";
        } else if (type.equals("5")) {
            return "体育";
        } else if (type.equals("75400")) {
            return "旅游";
        } else if (type.equals("75099")) {
            return "VIP尊享";
        } else if (type.equals("1269")) {
            return "时尚";
        } else if (type.equals("75399")) {
            return "生活";
        } else if (type.equals("210602")) {
            return "财经";
        } else if (type.equals("75340")) {
            return "搞笑";
        } else if (type.equals("210548")) {
            return "纪录片";
        } else if (type.equals("7")) {
            return "游戏";
        } else if (type.equals("210784")) {
            return "亲子";
        } else if (type.equals("75289")) {
            return "汽车";
        } else if (type.equals("75199")) {
            return "音乐";
        } else if (type.equals("75395")) {
            return "原创";
        } else if (type.equals("210766")) {
            return "绿色";
        } else {
            return "";
        }
    }

    /**
     * Replaces every occurrence of the size token, not only the first. Empty or null input gives
     * "".
     */
    public static String replaceSmallCover(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return "";
        }
        return imageUrl.replace("96X128", "230X306");
    }

    /**
     * Inserts the size suffix before every ".jpg" in the URL, including one in a path segment.
     */
    public static String replaceCoverSuffix(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return "";
        }
        return imageUrl.replace(".jpg", "_230X306.jpg");
    }

    /**
     * Unlike the two methods above, null or empty input is returned as is rather than turned into
     * "".
     */
    public static String replaceCoverSize(String imageUrl, boolean large) {
        if (!TextUtils.isEmpty(imageUrl)) {
            if (large) {
                imageUrl = imageUrl.replace("_96X128.", "_230X306.");
            } else {
                imageUrl = imageUrl.replace("/cp120/", "/cp308/");
            }
        }
        return imageUrl;
    }

    /**
     * Draws only from the playlist's fifth list. When more than three items are found, the first
     * three are copied into a new list so the result does not share the sublist view.
     */
    public static ArrayList<RecommendItem> getFirstThreeVideos(Playlist playlist) {
        ArrayList<RecommendItem> list = new ArrayList<RecommendItem>();
        if (playlist != null && playlist.getFifthList() != null) {
            list.addAll(toRecommendItems(playlist.getFifthList()));
        }

        if (list.size() > 3) {
            return new ArrayList<RecommendItem>(list.subList(0, 3));
        }
        return list;
    }

    /**
     * Draws without repeats by removing each picked element from allVideos, so the caller's list
     * shrinks. Below 8 candidates, exactly 4 are drawn whatever size asks for: 6 candidates give 4
     * picks and leave 2, while fewer than 4 give null.
     */
    public static ArrayList<RecommendVideo> randomSample(ArrayList<RecommendVideo> allVideos, int size) {
        if (allVideos != null && !allVideos.isEmpty() && size > 0) {
            int left = allVideos.size();
            ArrayList<RecommendVideo> retVal = new ArrayList<RecommendVideo>();
            if (left < 8) {
                if (left < 4) {
                    return null;
                }
                for (int i = 0; i < 4; ++i) {
                    int ind = new Random().nextInt(left);
                    retVal.add(allVideos.get(ind));
                    allVideos.remove(ind);
                    left--;
                }
            } else {
                for (int i = 0; i < size; i++) {
                    int ind = new Random().nextInt(left);
                    retVal.add(allVideos.get(ind));
                    allVideos.remove(ind);
                    left--;
                }
            }
            return retVal;
        }
        return null;
    }

    // splits the items into pages of count * lines, each with its first and last title
    public static ArrayList<PageInfo> splitPages(ArrayList<VideoItem> items, int count, int lines) {
        // Stays null when items is null or empty, not an empty list.
        ArrayList<PageInfo> pages = null;
        if (items != null && items.size() > 0) {
            pages = new ArrayList<PageInfo>();
            int totalPages = pageCount(items.size(), count, lines);
            LogUtils.error("pageCount:" + totalPages);
            for (int page = 0; page < totalPages; page++) {
                // begin and end are 1-based positions of the page's first and last items. For
                // example, with 6 per page and 14 items, page 2 spans 13 to 14.
                int begin = count * lines * page + 1;
                int end = (page + 1) * (count * lines);
                if (end > items.size()) {
                    end = items.size();
                }
                LogUtils.error("begin:" + begin + "end:" + end);
                PageInfo info = new PageInfo();
                // A last page holding one item, for example the 13th of 13 items, has begin equal
                // to end; only beginTitle is set and endTitle keeps its default.
                if (end > begin) {
                    LogUtils.error("end>begin");
                    info.beginTitle = items.get(begin - 1).getTitle();
                    info.endTitle = items.get(end - 1).getTitle();
                    info.index = page;
                } else {
                    LogUtils.error("end=begin");
                    info.beginTitle = items.get(begin - 1).getTitle();
                    info.index = page;
                }
                pages.add(info);
            }
        }
        return pages;
    }

    /**
     * Keeps only items whose recommend type is exactly "TagRec:0". It relies on getItems returning
     * an ArrayList, because of the cast. A null or zero-count result gives null, not an empty
     * list.
     */
    public static ArrayList<RelatedItem> filterTagRecItems(DetailDataResult result) {
        if (result == null || result.getCount() <= 0) return null;
        ArrayList<RelatedItem> ret = new ArrayList<RelatedItem>();
        ArrayList<RelatedItem> all = (ArrayList<RelatedItem>) result.getItems();
        for (RelatedItem item : all) {
            if ("TagRec:0".equals(item.getRecommendType())) {
                ret.add(item);
            }
        }
        return ret;
    }

    /**
     * The complement of filterTagRecItems; together they split the same items without overlap.
     */
    public static ArrayList<RelatedItem> filterNonTagRecItems(DetailDataResult result) {
        if (result == null || result.getCount() <= 0) return null;
        ArrayList<RelatedItem> ret = new ArrayList<RelatedItem>();
        ArrayList<RelatedItem> all = (ArrayList<RelatedItem>) result.getItems();
        for (RelatedItem item : all) {
            if (!"TagRec:0".equals(item.getRecommendType())) {
                ret.add(item);
            }
        }
        return ret;
    }

    /** The playlist's videos as the rows show them: vid, title, picture, seconds and plays. */
    private static ArrayList<RecommendItem> toRecommendItems(ArrayList<Video> videos) {
        ArrayList<RecommendItem> items = new ArrayList<RecommendItem>();
        for (Video video : videos) {
            RecommendItem item = new RecommendItem();
            item.vid = String.valueOf(video.vid);
            item.title = video.title;
            item.sloturl = video.sloturl;
            // durationSecond is cast to long before being turned into text.
            item.duration = String.valueOf((long) video.durationSecond);
            item.pv = video.pv;
            items.add(item);
        }
        return items;
    }

    /**
     * Concatenates the first through fourth lists in that order and skips any that are null. The
     * fifth list is left to getFirstThreeVideos.
     */
    public static ArrayList<RecommendItem> collectAllVideos(Playlist playlist) {
        ArrayList<RecommendItem> list = new ArrayList<RecommendItem>();

        if (playlist != null) {
            if (playlist.getFirstList() != null) {
                list.addAll(toRecommendItems(playlist.getFirstList()));
            }

            if (playlist.getSecondList() != null) {
                list.addAll(toRecommendItems(playlist.getSecondList()));
            }

            if (playlist.getThirdList() != null) {
                list.addAll(toRecommendItems(playlist.getThirdList()));
            }

            if (playlist.getFourthList() != null) {
                list.addAll(toRecommendItems(playlist.getFourthList()));
            }
        }

        return list;
    }

    /**
     * duration is in seconds; hours appear only when non-zero. For example, 3725 gives "1:02:05"
     * and 125 gives "02:05".
     */
    public static String formatDuration(int duration) {
        int sec = duration % 60;
        int min = duration / 60 % 60;
        int hour = duration / 3600;
        sharedBuilder.setLength(0);
        return hour > 0 ? formatter.format("%d:%02d:%02d", hour, min, sec).toString() : formatter.format("%02d:%02d", min, sec).toString();
    }

    /**
     * Unlisted or unparsed ids fall through to "其他".
     */
    public static String getCategoryName(String id) {
        switch (ParseUtil.parseInt(id)) {
            case 1:
                return "电影";
            case 2:
                return "电视剧";
            case 3:
                return "动漫";
            case 4:
                return "综艺";
            case 6:
                return "热点";
            case 5:
                return "体育";
            case 7:
                return "游戏";
            case 75099:
                return "VIP";
            case 75199:
                return "音乐";
            case 75340:
                return "搞笑";
            case 75374:
                return "娱乐";
            case 210548:
                return "纪录片";
            case 210602:
                return "财经";
        }
        return "其他";
    }

    /**
     * A modeType of "1" is returned unchanged. Otherwise, a channel found in the pipe-separated
     * config list keeps its modeType. If it is not found, a config mode of "1" switches the result
     * to "1". For example, with the list "a|b" and channelId "b", modeType is kept. Any exception
     * leaves the value reached so far.
     */
    public static String resolveModeType(Context context, String modeType, String channelId) {
        try {
            if (!"1".equals(modeType)) {
                String modeTypeStr = ConfigUtil.getBlackChannels(context, "");

                String[] channelIds = null;

                if (!TextUtils.isEmpty(modeTypeStr)) {
                    channelIds = modeTypeStr.split("\\|");
                }
                if (channelIds != null && channelId != null) {
                    for (String service : channelIds) {
                        if (channelId.equals(service)) {
                            return modeType;
                        }
                    }
                }

                if ("1".equals(ConfigUtil.getCldMode(context, "0"))) {
                    modeType = "1";
                }
            }
        } catch (Exception e) {
        }
        return modeType;
    }

    // returns the last category whose code matches
    public static CategoryInfo findItemByCode(ChannelDetail channel, int code) {
        // Returns null when no category has the code; null entries in the list are skipped.
        CategoryInfo item = null;
        if (channel != null && channel.categories != null && !channel.categories.isEmpty()) {
            for (CategoryInfo o : channel.categories) {
                if (o != null && o.code == code) {
                    item = o;
                }
            }
        }
        return item;
    }

    public static SpannableString buildPlayingTitle(String title, Context context) {
        SpannableString span = null;
        if (!TextUtils.isEmpty(title) && context != null) {
            // The two leading spaces give the span a first character to cover. The drawable over
            // index 0 to 1 takes the place of the first space, and the second space separates the
            // icon from the title.
            span = new SpannableString("  " + title);
            Drawable d = context.getResources().getDrawable(R.drawable.short_playing);
            if (d != null) {
                // Bounds are set to a square of one dimension value, because a drawable with no
                // bounds would be drawn at zero size.
                d.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.distance_image),
                        context.getResources().getDimensionPixelSize(R.dimen.distance_image));
                span.setSpan(new DrawableSpan(d), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    /**
     * Returns item when it is given, else the first of items, else null.
     */
    public static VideoItem firstIfNull(VideoItem item, ArrayList<VideoItem> items) {
        VideoItem defaultItem = null;
        if (item == null) {
            if (items != null && !items.isEmpty()) {
                defaultItem = items.get(0);
            }
        } else {
            defaultItem = item;
        }
        return defaultItem;
    }

    public static VideoItem pickDefaultVideo(ChannelDetail channelDetail, ArrayList<VideoItem> videoList, long vid, boolean defaultLast, boolean cartoon) {
        VideoItem defaultVideoItem = null;
        VideoItem latestVideoItem = null;
        if (channelDetail == null || videoList == null || videoList.size() == 0) {
            return null;
        }

        // When several items qualify, the last match overwrites earlier ones for both the vid
        // match and the latest item. With defaultLast, the item after the latest one is taken
        // instead. For example, latest at index 2 of 5 gives index 3, but latest at the final
        // index stays put.
        for (int index = 0; index < videoList.size(); index++) {
            if (vid != -1 && vid == videoList.get(index).vid) {
                defaultVideoItem = videoList.get(index);
            } else if (videoList.get(index).getState().isLatest()) {
                latestVideoItem = videoList.get(index);
                if (defaultLast && index < (videoList.size() - 1)) {
                    latestVideoItem = videoList.get(index + 1);
                }
            }
        }

        // For cartoon requests on type "2" or "3", the latest item wins over the vid match.
        // Otherwise the vid match wins. If neither exists, the first item is used.
        if (cartoon && (channelDetail.getType().equals("2") || channelDetail.getType().equals("3"))) {
            latestVideoItem = latestVideoItem == null ? defaultVideoItem : latestVideoItem;
        } else {
            latestVideoItem = defaultVideoItem == null ? latestVideoItem : defaultVideoItem;
        }

        if (latestVideoItem == null) {
            latestVideoItem = videoList.get(0);
        }
        return latestVideoItem;
    }

    /**
     * Padding is 14 dp converted to pixels, so a density of 2 gives 28. The toast is shown before
     * it is returned so the caller can keep it, for example to cancel it.
     */
    public static Toast showPopToast(CharSequence text, Context context) {
        Toast mToast = new Toast(context);
        LinearLayout view = new LinearLayout(context);
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(text);
        textView.setGravity(Gravity.LEFT | Gravity.TOP);
        textView.setBackgroundResource(R.drawable.player_popbg);
        view.addView(textView);
        mToast.setView(view);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
        return mToast;
    }

    public static void showMessageDialog(Context context, String message, long vid) {
        // The custom layout is set only after show(), because AlertDialog installs its own content
        // when it is first shown and would replace anything set earlier.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.default_message_dialog);
        TextView messageText = (TextView) window.findViewById(R.id.text);
        messageText.setText(message);
        TextView okButton = (TextView) window.findViewById(R.id.ok);
        // The OK listener receives the vid, context and dialog, and the cancel listener receives
        // the dialog.
        okButton.setOnClickListener(new OkClickListener(vid, context, alertDialog));
        TextView cancelButton = (TextView) window.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new CancelClickListener(alertDialog));
    }

    public static void fillVideos(ArrayList<Video> videos, Context context, int index, String vid) {
        // Same as fillVideosWithListener with no listener passed to the requests.
        fillVideosWithListener(videos, context, index, vid, null);
    }

    /**
     * Appends to the caller's list, so videos already in it count toward the total. Each
     * getVirtualChannel call returns its result directly, so pages are fetched one after another
     * on the calling thread, 200 per request, starting from page 1.
     */
    public static void fillVideosWithListener(ArrayList<Video> videos, Context context, int index, String vid, HttpListener listener) {
        if (videos == null) {
            return;
        }
        VirtualChannel vc = null;
        int pageIndex = 1;
        String platform = DataCommon.platform == null ? "android" : DataCommon.platform.toString();

        while (true) {
            vc = DataService.getVirtualChannel(context, vid, "200", "" + pageIndex, platform, "" + index, listener);
            ArrayList<Video> virtualVideos = null;
            // The page limit is checked after each fetch but before its videos are added, so at
            // most ten pages' videos are appended.
            if (pageIndex > 10) {
                break;
            }
            if (vc != null) {
                virtualVideos = vc.getVideos(index);
                if (virtualVideos != null) {
                    videos.addAll(virtualVideos);
                }
            }
            // Requests stop at a null or empty page, or once the list reaches totalCount. For
            // example, a total of 450 with full pages takes three pages: 200, 400 and then 450.
            if (vc != null && virtualVideos != null && !virtualVideos.isEmpty()) {
                if (videos.size() < vc.totalCount) {
                    ++pageIndex;
                    continue;
                }
            }
            break;
        }
        LogUtils.error("fill videos->" + videos.size());
    }

    /**
     * Shows the network-error toast itself, so callers only need the returned flag.
     */
    public static boolean checkNetwork(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public static void reportPlay(Context ctx, ChannelDetail detail, DetailDataResult result, int index, RelatedItem related) {
        try {
            ReportHelper helper = new ReportHelper(ctx);
            // The position is reported 1-based, with the ids of every related item in the result.
            // Exceptions from building or sending the report are dropped, so a failed report does
            // not reach the caller.
            helper.sendReport(helper.buildReport(detail, result, related, DetailHelper.joinItemIds(result), index + 1));
        } catch (Exception e) {
        }
    }

    public static void showLeftTimeToast(Context context, long time) {
        // time and the server clock are in seconds and are converted to milliseconds. For example,
        // a start 90 seconds after server time gives 90000. No toast is shown once the start has
        // passed.
        long millis = time * 1000L - ServerTime.getServerSeconds() * 1000L;
        if (millis >= 0) {
            ChannelDetailToastUtil.showCustomToast(context, String.format("剩余%s开播", TimeUtil.getLeftTime(millis)), Toast.LENGTH_SHORT, true);
        }
    }

    /** The episode is not on line yet: says when it will be (its on-line time), when that is known. */
    public static void showNotStartedTip(Context context, String onlineTime) {
        // The literal text "null" is treated the same as a missing time.
        String message = TextUtils.isEmpty(onlineTime) || "null".equals(onlineTime) ? "本集尚未上线"
                : String.format("本集将于%s上线", onlineTime);
        ChannelDetailToastUtil.showCustomToast(context, message, Toast.LENGTH_SHORT, true);
    }

    public static void showLoginPrompt(Activity activity, String title, String message, int entryCode) {
        // A null message falls back to the string resource; an empty one is shown as given.
        if (message == null) message = activity.getString(R.string.detail_if_login);
        ChannelDetailToastUtil.showCustomToast(activity, message, Toast.LENGTH_SHORT, true);
        // An entryCode of 0, or of 65535 and above, logs in with a null entry; any other code is
        // passed through.
        if (entryCode == 0 || entryCode >= 65535) {
            PPTVAuth.login(activity, null, new Bundle[0]);
        } else {
            PPTVAuth.login(activity, entryCode, new Bundle[0]);
        }
    }
}
