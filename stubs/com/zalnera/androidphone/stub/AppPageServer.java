/*
 * Stand-in for two of the app's servers, on 127.0.0.1 (a test or the start command points the
 * placeholder hosts here through ServerHosts): the CMS server of template pages and the
 * bullet-comment (danmu) server. Not the real servers; it answers from what it was given:
 *   GET  /api/modules?...&location=L        the page set for location L ({"modules": [...]}), else 404;
 *   GET  /danmu/v2/app/ref/REF/danmu?pos=P  {"err":0,"data":{"infos":[...]}}: the comments of REF
 *                                           ("vod_<id>" or "live_<id>") whose play_point (tenths of
 *                                           a second) lies in the ten seconds from P seconds (each
 *                                           answered "REF@P" is kept: asked());
 *   POST /danmu/v1/app/danmu/info?user_name=U  body {"ref_name","content","play_point"}: with an
 *                                           "Authorization: tk=..." header the comment is kept, from U, for
 *                                           its ref ({"err":0,"msg":"发送成功"}), without one 401.
 */
package com.zalnera.androidphone.stub;

import com.sun.net.httpserver.HttpExchange;
import com.zalnera.android.ad.stub.HttpStandIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppPageServer extends HttpStandIn {
    private final Map<String, String> pages = new HashMap<String, String>();
    private final Map<String, List<JSONObject>> danmu = new HashMap<String, List<JSONObject>>();
    private final List<String> asked = new ArrayList<String>();
    private long nextId = 1;

    public AppPageServer(int port) throws IOException {
        super(port);
    }

    public synchronized void setPage(String location, String json) {
        pages.put(location, json);
    }

    /** Adds a comment to ref at playPoint (tenths of a second); returns its id. */
    public synchronized long addDanmu(String ref, String content, long playPoint, int mode) throws JSONException {
        JSONObject c = new JSONObject().put("id", nextId++).put("content", content).put("play_point", playPoint)
                .put("font_color", "#ffffffff").put("font_size", 18).put("mode", mode).put("user_name", "");
        danmu.computeIfAbsent(ref, k -> new ArrayList<JSONObject>()).add(c);
        return c.getLong("id");
    }

    /** The comment stretches answered so far, as "REF@P". */
    public synchronized List<String> asked() {
        return new ArrayList<String>(asked);
    }

    public synchronized List<JSONObject> danmuOf(String ref) {
        return new ArrayList<JSONObject>(danmu.getOrDefault(ref, new ArrayList<JSONObject>()));
    }

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        int status = 200;
        String body;
        try {
            synchronized (this) {
                if (path.equals("/api/modules") && pages.containsKey(q.get("location"))) {
                    body = pages.get(q.get("location"));
                } else if (path.startsWith("/danmu/v2/app/ref/") && path.endsWith("/danmu")) {
                    String ref = path.substring("/danmu/v2/app/ref/".length(), path.length() - "/danmu".length());
                    long from = Long.parseLong(q.getOrDefault("pos", "0")) * 10;
                    JSONArray infos = new JSONArray();
                    for (JSONObject c : danmu.getOrDefault(ref, new ArrayList<JSONObject>())) {
                        long point = c.getLong("play_point");
                        if (point >= from && point < from + 100) {
                            infos.put(c);
                        }
                    }
                    body = new JSONObject().put("err", 0).put("data", new JSONObject().put("infos", infos)).toString();
                    asked.add(ref + "@" + q.getOrDefault("pos", "0"));
                } else if (path.equals("/danmu/v1/app/danmu/info") && "POST".equals(ex.getRequestMethod())) {
                    String auth = ex.getRequestHeaders().getFirst("Authorization");
                    JSONObject sent = new JSONObject(text(ex));
                    if (auth == null || !auth.startsWith("tk=") || auth.length() == 3) {
                        status = 401;
                        body = new JSONObject().put("err", 401).put("msg", "请先登录").toString();
                    } else {
                        addDanmu(sent.getString("ref_name"), sent.getString("content"), sent.optLong("play_point"), 0);
                        List<JSONObject> kept = danmu.get(sent.getString("ref_name"));
                        kept.get(kept.size() - 1).put("user_name", q.getOrDefault("user_name", ""));
                        body = new JSONObject().put("err", 0).put("msg", "发送成功").toString();
                    }
                } else {
                    status = 404;
                    body = "{\"err\":404}";
                }
            }
        } catch (JSONException | NumberFormatException e) {
            status = 400;
            body = "{\"err\":400}";
        }
        respond(ex, status, JSON, body);
    }
}
