/*
 * Stand-in for the video content servers (EPG, CMS, comments, pay, sign-in) that the data
 * requests talk to. Not the real servers: it answers on 127.0.0.1 from a catalogue that a test
 * or the start command loads from a small JSON file, in the same JSON the requests read.
 */
package com.zalnera.android.data.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Paths: /detail.api (vid[, type=vid]), /boxplay.api (id: the channel's "play"), /list.api (c, page, pagesize), /live/list.api (category[,
 * status]), /cover/list.api (catalog, count), /section/list.api (sectionid[, channelid]),
 * /star/detail.api (id), /recommend/navs.api, /search.api (kw), /api/v3/comments (program, size),
 * /api/v3/replies (comment), POST /api/v3/comment, POST /api/v3/support (comment), /dip/channel
 * (channelid, username), POST /login (username, password). Unknown ids answer {"errorCode":404};
 * a comment needs the token that /login gave its user (else 401). Pay answers unpaid unless
 * setPaid was called; sign-in knows only the users that register() added.
 */
public class ContentServer {
    private final HttpServer server;
    private JSONObject catalogue = new JSONObject();
    private final List<JSONObject> comments = new ArrayList<JSONObject>();
    private final Map<String, String> users = new HashMap<String, String>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Set<String> paid = new HashSet<String>();
    private final Map<String, Map<String, String>> lastRequests = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());
    private long nextCommentId = 1;

    public ContentServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Replaces the catalogue with the JSON text (see the test data file for its keys). */
    public synchronized void load(String json) throws JSONException {
        catalogue = new JSONObject(json);
    }

    public synchronized void register(String username, String password) {
        users.put(username, password);
    }

    /** From now on the user has paid for the channel. */
    public synchronized void setPaid(String username, String channelId) {
        paid.add(username + "/" + channelId);
    }

    /** The parameters of the last request to the path, or null. */
    public Map<String, String> lastRequest(String path) {
        return lastRequests.get(path);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            q.putAll(parse(read(ex.getRequestBody())));
        }
        lastRequests.put(path, q);
        String body;
        try {
            synchronized (this) {
                body = answer(path, q);
            }
        } catch (JSONException e) {
            body = null;
        }
        byte[] out = (body == null ? "{\"errorCode\":500,\"message\":\"server error\"}" : body)
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(body == null ? 500 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String answer(String path, Map<String, String> q) throws JSONException {
        switch (path) {
            case "/detail.api":
                return detail(q.get("vid"), "vid".equals(q.get("type")));
            case "/list.api":
                return page(filter("channels", "category", q.get("c")), num(q.get("page"), 1), num(q.get("pagesize"), 20));
            case "/live/list.api": {
                JSONArray lives = filter("lives", "categoryId", q.get("category"));
                return new JSONObject().put("categoryId", num(q.get("category"), 0))
                        .put("lives", q.get("status") == null ? lives : filter(lives, "status", q.get("status"))).toString();
            }
            case "/cover/list.api":
                return new JSONObject().put("covers", first(filter("covers", "catalog", q.get("catalog")), num(q.get("count"), 20))).toString();
            case "/section/list.api": {
                JSONArray s = filter("sections", "sectionId", q.get("sectionid"));
                if (q.get("channelid") != null) {
                    s = filter(s, "channelId", q.get("channelid"));
                }
                return new JSONObject().put("sections", s).put("streams", filter("streams", "channelId", q.get("channelid"))).toString();
            }
            case "/star/detail.api": {
                JSONObject star = find(catalogue.optJSONArray("stars"), "id", q.get("id"));
                return star == null ? error(404, "no such star") : star.toString();
            }
            case "/recommend/navs.api":
            case "/recommend/navs2.api":
                return new JSONObject().put("navs", catalogue.optJSONArray("navs")).toString();
            case "/boxplay.api": {
                JSONObject c = find(catalogue.optJSONArray("channels"), "vid", q.get("id"));
                return c == null || c.optJSONObject("play") == null ? error(404, "nothing to play")
                        : new JSONObject().put("play", c.getJSONObject("play")).toString();
            }
            case "/search.api":
                return search(q.get("kw"));
            case "/api/v3/comments":
                return commentPage(q.get("program"), num(q.get("size"), 10));
            case "/api/v3/replies":
                return new JSONObject().put("comments", replies(q.get("comment"))).toString();
            case "/api/v3/comment":
                return postComment(q);
            case "/api/v3/support": {
                JSONObject c = commentById(q.get("comment"));
                if (c == null) {
                    return error(404, "no such comment");
                }
                c.put("supportCount", c.optInt("supportCount") + 1);
                return new JSONObject().put("errorCode", 0).toString();
            }
            case "/dip/channel":
                return pay(q.get("channelid"), q.get("username"));
            case "/login": {
                String pw = users.get(q.get("username"));
                if (pw == null || !pw.equals(q.get("password"))) {
                    return error(1, "wrong name or password");
                }
                String token = UUID.randomUUID().toString();
                tokens.put(q.get("username"), token);
                return new JSONObject().put("errorCode", 0).put("username", q.get("username")).put("token", token).toString();
            }
            default:
                return error(404, "no such path");
        }
    }

    private String detail(String vid, boolean byVideo) throws JSONException {
        JSONArray channels = catalogue.optJSONArray("channels");
        for (int i = 0; channels != null && i < channels.length(); i++) {
            JSONObject c = channels.getJSONObject(i);
            if (String.valueOf(c.optLong("vid")).equals(vid)) {
                return c.toString();
            }
            if (byVideo && find(c.optJSONArray("videos"), "vid", vid) != null) {
                return c.toString();
            }
        }
        return error(404, "no such channel");
    }

    private String search(String kw) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray channels = catalogue.optJSONArray("channels");
        for (int i = 0; kw != null && channels != null && i < channels.length(); i++) {
            if (channels.getJSONObject(i).optString("title").contains(kw)) {
                out.put(channels.getJSONObject(i));
            }
        }
        return new JSONObject().put("count", out.length()).put("items", out).toString();
    }

    private String commentPage(String program, int size) throws JSONException {
        List<JSONObject> top = new ArrayList<JSONObject>();
        for (JSONObject c : comments) {
            if (program != null && program.equals(c.optString("program")) && !c.has("parentId")) {
                top.add(c);
            }
        }
        JSONArray newest = new JSONArray();
        for (int i = top.size() - 1; i >= 0 && newest.length() < size; i--) {
            newest.put(withReplies(top.get(i)));
        }
        List<JSONObject> hot = new ArrayList<JSONObject>(top);
        hot.removeIf(c -> c.optInt("supportCount") == 0);
        hot.sort((a, b) -> b.optInt("supportCount") - a.optInt("supportCount"));
        JSONArray hots = new JSONArray();
        for (int i = 0; i < hot.size() && i < 3; i++) {
            hots.put(withReplies(hot.get(i)).put("hot", true));
        }
        return new JSONObject()
                .put("hot", new JSONObject().put("comments", hots).put("total", hot.size()))
                .put("list", new JSONObject().put("comments", newest).put("total", top.size())
                        .put("cursor", top.size() > size ? top.get(top.size() - size).optString("id") : ""))
                .toString();
    }

    private JSONObject withReplies(JSONObject c) throws JSONException {
        JSONArray r = replies(c.optString("id"));
        return new JSONObject(c.toString()).put("replies", r).put("replyCount", r.length());
    }

    private JSONArray replies(String id) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : comments) {
            if (id != null && id.equals(c.optString("parentId", null))) {
                out.put(c);
            }
        }
        return out;
    }

    private JSONObject commentById(String id) {
        for (JSONObject c : comments) {
            if (c.optString("id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    private String postComment(Map<String, String> q) throws JSONException {
        String user = q.get("username");
        if (user == null || q.get("token") == null || !q.get("token").equals(tokens.get(user))) {
            return error(401, "not signed in");
        }
        if (q.get("content") == null || q.get("content").trim().isEmpty()) {
            return error(400, "empty comment");
        }
        JSONObject c = new JSONObject().put("id", String.valueOf(nextCommentId++)).put("program", q.get("program"))
                .put("content", q.get("content")).put("createTime", System.currentTimeMillis())
                .put("user", new JSONObject().put("username", user).put("nickname", user));
        String parent = q.get("parent") != null ? q.get("parent") : q.get("replyTo");
        if (parent != null) {
            if (commentById(parent) == null) {
                return error(404, "no such comment");
            }
            c.put("parentId", parent).put("replyToId", Long.parseLong(parent));
            if (q.get("replyToUser") != null) {
                c.put("replyToUserName", q.get("replyToUser")).put("replyToNickName", q.get("replyToName"));
            }
        }
        comments.add(c);
        return new JSONObject().put("errorCode", 0).put("comment", c).toString();
    }

    private String pay(String channelId, String username) throws JSONException {
        JSONObject prices = catalogue.optJSONObject("paid");
        JSONObject price = prices == null || channelId == null ? null : prices.optJSONObject(channelId);
        if (price == null) {
            return new JSONObject().put("pay", false).toString();
        }
        return new JSONObject().put("pay", true).put("bought", paid.contains(username + "/" + channelId))
                .put("price", price).toString();
    }

    private JSONArray filter(String key, String field, String value) throws JSONException {
        return filter(catalogue.optJSONArray(key), field, value);
    }

    private static JSONArray filter(JSONArray in, String field, String value) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; in != null && i < in.length(); i++) {
            if (value == null || value.equals(in.getJSONObject(i).opt(field) == null ? null : String.valueOf(in.getJSONObject(i).opt(field)))) {
                out.put(in.getJSONObject(i));
            }
        }
        return out;
    }

    private static JSONObject find(JSONArray in, String field, String value) throws JSONException {
        JSONArray f = filter(in, field, value);
        return value == null || f.length() == 0 ? null : f.getJSONObject(0);
    }

    private static JSONArray first(JSONArray in, int n) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < in.length() && i < n; i++) {
            out.put(in.get(i));
        }
        return out;
    }

    private static String page(JSONArray all, int page, int size) throws JSONException {
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < all.length() && i < page * size; i++) {
            items.put(all.get(i));
        }
        return new JSONObject().put("count", all.length()).put("page", page).put("items", items).toString();
    }

    private static String error(int code, String message) throws JSONException {
        return new JSONObject().put("errorCode", code).put("message", message).toString();
    }

    private static int num(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    out.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return out;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString(StandardCharsets.UTF_8);
    }
}
