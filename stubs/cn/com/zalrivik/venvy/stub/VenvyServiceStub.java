/*
 * Stand-in for the interactive-video overlay SDK's HTTP service (cn.com.zalrivik.venvy), for
 * tests. It listens on 127.0.0.1 only, on the port the test gives (0 picks a free one), and
 * answers from the test's data: connect (which video an address is), the tag list, one tag's
 * status, the chat lines (list and send, checking the request's token), the theme ("windmill")
 * settings, a card's like (/api/like?item=ID counts one more for the card extra of that _id in the
 * tag list and answers its count), and the statistics and MQTT-client reports, which it records.
 */
package cn.com.zalrivik.venvy.stub;

import com.sun.net.httpserver.HttpExchange;
import com.zalnera.android.ad.stub.HttpStandIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public final class VenvyServiceStub extends HttpStandIn {
    /** A video the service knows: its id, channel and project, tags, chat lines and theme. */
    public static final class Video {
        final String id;
        final String channel;
        final String project;
        final JSONArray tags = new JSONArray();
        final JSONArray bubbles = new JSONArray();
        final Map<String, String> tagStatus = new ConcurrentHashMap<>();
        JSONObject theme = new JSONObject();

        Video(String id, String channel, String project) {
            this.id = id;
            this.channel = channel;
            this.project = project;
        }

        public Video tag(JSONObject tag) {
            tags.put(tag);
            return this;
        }

        public Video bubble(String id, String title) throws JSONException {
            bubbles.put(new JSONObject().put("_id", id).put("title", title));
            return this;
        }

        public Video tagStatus(String tagId, String status) {
            tagStatus.put(tagId, status);
            return this;
        }

        public Video theme(JSONObject config) throws JSONException {
            theme = config;
            return this;
        }
    }

    private final String appKey;
    private final String packageName;
    private final Map<String, Video> videosByUrl = new ConcurrentHashMap<>();
    private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** Serves on 127.0.0.1:port; chat tokens are checked with this app key and package. */
    public VenvyServiceStub(int port, String appKey, String packageName) throws IOException {
        super(port, "/api/", true);
        this.appKey = appKey;
        this.packageName = packageName;
        start();
    }

    public String baseUrl() {
        return base();
    }

    public Video addVideo(String url, String id, String channel, String project) {
        Video v = new Video(id, channel, project);
        videosByUrl.put(url, v);
        return v;
    }

    /** Every request so far: its form or query fields, with "path" and "method". */
    public List<Map<String, String>> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private Video byId(String id) {
        for (Video v : videosByUrl.values()) {
            if (v.id.equals(id)) {
                return v;
            }
        }
        return null;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The chat token: MD5 of key, the fields time, title, utctime, v sorted as k=v&..., package. */
    boolean tokenValid(Map<String, String> f) {
        Map<String, String> signed = new TreeMap<>();
        for (String k : new String[]{"time", "title", "utctime", "v"}) {
            signed.put(k, f.get(k));
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(appKey + sb + packageName).equals(f.get("venvy_token"));
    }

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        String body = text(ex);
        Map<String, String> f = form("GET".equals(ex.getRequestMethod()) ? ex.getRequestURI().getRawQuery() : body);
        String path = ex.getRequestURI().getPath();
        Map<String, String> record = new LinkedHashMap<>(f);
        record.put("path", path);
        record.put("method", ex.getRequestMethod());
        requests.add(record);
        String answer;
        try {
            answer = answer(path, ex.getRequestMethod(), f).toString();
        } catch (JSONException e) {
            answer = "{\"status\":500}";
        }
        respond(ex, 200, JSON, answer);
    }

    /** One more like for the card extra of this _id, kept in the tag list that later viewers get. */
    private synchronized JSONObject like(String item) throws JSONException {
        for (Video v : videosByUrl.values()) {
            for (int i = 0; i < v.tags.length(); i++) {
                JSONObject card = v.tags.getJSONObject(i).optJSONObject("card");
                JSONArray extras = card == null ? null : card.optJSONArray("extras");
                for (int j = 0; extras != null && j < extras.length(); j++) {
                    JSONObject extra = extras.getJSONObject(j);
                    if (extra.optString("_id").equals(item)) {
                        extra.put("likeCount", String.valueOf(extra.optInt("likeCount") + 1));
                        return new JSONObject().put("status", 0).put("msg", new JSONObject()
                                .put("_id", item).put("likeCount", extra.getString("likeCount")));
                    }
                }
            }
        }
        return new JSONObject().put("status", 404);
    }

    private JSONObject answer(String path, String method, Map<String, String> f) throws JSONException {
        JSONObject ok = new JSONObject().put("status", 0);
        if (path.equals("/api/connect")) {
            Video v = videosByUrl.get(f.get("url"));
            if (v == null) {
                return new JSONObject().put("status", 404);
            }
            return ok.put("msg", new JSONObject().put("_id", v.id).put("channel", v.channel)
                    .put("project", v.project).put("tagsCdnStatus", 0).put("tagsCdnUrl", ""));
        }
        Video v = byId(f.containsKey("video") ? f.get("video") : String.valueOf(f.get("v")));
        if (path.equals("/api/stats") || path.equals("/api/mqtt")) {
            return ok;
        }
        if (path.equals("/api/like")) {
            return like(f.get("item"));
        }
        if (v == null) {
            return new JSONObject().put("status", 404);
        }
        switch (path) {
            case "/api/tags":
                return ok.put("msg", v.tags);
            case "/api/tag":
                String status = v.tagStatus.get(f.get("tag"));
                return ok.put("msg", new JSONObject().put("status", status == null ? "" : status));
            case "/api/windmill":
                return ok.put("data", new JSONObject().put("config", v.theme));
            case "/api/bubbles":
                if ("GET".equals(method)) {
                    return ok.put("msg", v.bubbles);
                }
                if (!tokenValid(f) || f.get("title") == null || f.get("title").isEmpty()) {
                    return new JSONObject().put("status", 403);
                }
                JSONObject line = new JSONObject().put("_id", "b" + (v.bubbles.length() + 1)).put("title", f.get("title"));
                v.bubbles.put(line);
                return ok.put("msg", line);
            default:
                return new JSONObject().put("status", 404);
        }
    }
}
