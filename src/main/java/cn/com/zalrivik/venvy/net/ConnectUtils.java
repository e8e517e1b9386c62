/*
 * Each report builds a base form of key, package, viewer, language, resolution, video, address,
 * channel and project. It then adds the event's own fields and posts the form without a callback,
 * so a failed report is dropped silently. The video address, channel and project are fixed when
 * the object is made and go into every report.
 */
package cn.com.zalrivik.venvy.net;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports what the viewer saw and did to the service's statistics ("/api/stats"): the video, each
 * shown tag, link clicks, the cloud window opening and closing (with how long it was open), likes.
 */
public final class ConnectUtils {
    static final String STATS_URL = HttpRequest.SERVICE_HOST + "/api/stats";
    private final String appKey;
    private final String base64AppKey;
    private final String packageName;
    private final String videoUrl;
    private final String channelId;
    private final String projectId;

    public ConnectUtils(String appKey, String base64AppKey, String packageName, String videoUrl,
                        String channelId, String projectId) {
        this.appKey = appKey;
        this.base64AppKey = base64AppKey;
        this.packageName = packageName;
        this.videoUrl = videoUrl;
        this.channelId = channelId;
        this.projectId = projectId;
    }

    /**
     * Field order is fixed by the LinkedHashMap: the event first, then the shared fields, then
     * whatever the caller adds.
     */
    private Map<String, String> base(Context context, String event, String clientId, String language,
                                     String resolution, String videoId) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("event", event);
        // Only the encoded key is sent; the plain key is kept only for getAppKey.
        m.put("venvy_key", base64AppKey);
        // When no page name was given, the context's own package name is sent.
        m.put("package", packageName != null ? packageName : context.getPackageName());
        m.put("client", clientId);
        m.put("lang", language);
        m.put("resolution", resolution);
        m.put("video", videoId);
        m.put("url", videoUrl);
        m.put("channel", channelId);
        m.put("project", projectId);
        return m;
    }

    /**
     * Uses execute() without a callback, so the answer and any failure are never seen.
     */
    private static void send(Map<String, String> m) {
        HttpRequest.post(STATS_URL, m).execute();
    }

    public String getAppKey() {
        return appKey;
    }

    public void reportVideo(Context context, String clientId, String language, String resolution, String videoId) {
        send(base(context, "video", clientId, language, resolution, videoId));
    }

    public void reportTagShow(Context context, String clientId, String language, String resolution, String videoId,
                              String showId, String tagId, int x, int y) {
        Map<String, String> m = base(context, "tag_show", clientId, language, resolution, videoId);
        m.put("show", showId);
        m.put("tag", tagId);
        m.put("x", String.valueOf(x));
        m.put("y", String.valueOf(y));
        send(m);
    }

    public void reportLinkClick(Context context, String clientId, String language, String resolution, String videoId,
                                String tagId, String dgId, String linkId) {
        Map<String, String> m = base(context, "link_click", clientId, language, resolution, videoId);
        m.put("tag", tagId);
        m.put("card", dgId);
        m.put("link", linkId);
        send(m);
    }

    public void reportWindowOpen(Context context, String clientId, String language, String resolution, String videoId,
                                 String tagId, String dgId) {
        Map<String, String> m = base(context, "window_open", clientId, language, resolution, videoId);
        m.put("tag", tagId);
        m.put("card", dgId);
        send(m);
    }

    public void reportWindowClose(Context context, String clientId, String language, String resolution, String videoId,
                                  String tagId, String dgId, long duration) {
        Map<String, String> m = base(context, "window_close", clientId, language, resolution, videoId);
        m.put("tag", tagId);
        m.put("card", dgId);
        // The duration is sent exactly as the caller gives it, with no unit conversion.
        m.put("duration", String.valueOf(duration));
        send(m);
    }

    public void reportLike(Context context, String clientId, String videoId, String itemId) {
        // Language and resolution are passed as null, and HttpRequest.encode sends them as empty
        // values.
        Map<String, String> m = base(context, "like", clientId, null, null, videoId);
        m.put("item", itemId);
        send(m);
    }
}
