/*
 * Stand-in for the video content servers (EPG, CMS, comments, pay, sign-in) that the data
 * requests talk to. Not the real servers: it answers on 127.0.0.1 from a catalogue that a test
 * or the start command loads from a small JSON file, in the same JSON the requests read.
 */
package com.zalnera.android.data.stub;

import com.sun.net.httpserver.HttpExchange;
import com.zalnera.android.ad.stub.HttpStandIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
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
 * Paths: /detail.api (vid[, type=vid]), /boxplay.api (id, or sid and vid: the channel's "play"), /list.api (c, page, pagesize), /live/list.api (category[,
 * status]), /cover/list.api (catalog, count), /section/list.api (sectionid[, channelid]),
 * /star/detail.api (id), /recommend/navs.api, /search.api (kw), /api/v3/comments (program, cursor, size),
 * /api/v3/replies (comment), POST /api/v3/comment, POST /api/v3/support (comment), POST /api/v3/delete (comment, its
 * author's username and token), /dip/channel
 * (channelid, username), POST /login (username, password), and (more()) the other lists of the catalogue, the
 * pay, VIP, tickets, growth (daily sign-in cards) and passport paths (sign-up with a sent code, password reset, profile), and POST
 * /feedback/add (type, errorcode, detail: a problem report, kept as lastRequest). Unknown ids answer {"errorCode":404};
 * a comment needs the token that /login gave its user (else 401). Pay answers unpaid unless
 * setPaid was called; sign-in knows only the users that register() added.
 */
public class ContentServer extends HttpStandIn {
    private JSONObject catalogue = new JSONObject();
    private final List<JSONObject> comments = new ArrayList<JSONObject>();
    private final Map<String, String> users = new HashMap<String, String>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Set<String> paid = new HashSet<String>();
    private final Set<String> paidOrders = new HashSet<String>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, JSONObject> profiles = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
    private final Map<String, Set<String>> signins = new HashMap<String, Set<String>>();
    private final java.util.Random random = new java.util.Random();
    private final Map<String, Map<String, String>> lastRequests = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());
    private long nextCommentId = 1;

    public ContentServer(int port) throws IOException {
        super(port);
    }

    /** For a start command: java ... ContentServer PORT CATALOGUE.json serves that catalogue on 127.0.0.1:PORT (0: any free port). */
    public static void main(String[] args) throws Exception {
        ContentServer s = new ContentServer(Integer.parseInt(args[0]));
        s.load(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(args[1])), StandardCharsets.UTF_8));
        s.start();
        System.out.println("content server on 127.0.0.1:" + s.port());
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

    /** From now on the operator order counts as paid. */
    public synchronized void setOrderPaid(String orderId) {
        paidOrders.add(orderId);
    }

    /** The last code sent to the phone (by a register, password-reset or operator-pay request), or null. */
    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    /** The user's password as the passport now holds it, or null. */
    public synchronized String passwordOf(String username) {
        return users.get(username);
    }

    /** The parameters of the last request to the path, or null. */
    public Map<String, String> lastRequest(String path) {
        return lastRequests.get(path);
    }

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String body = text(ex);
            q.putAll(type != null && type.startsWith("multipart/form-data") ? multipart(body, type) : form(body));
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
        respond(ex, body == null ? 500 : 200, JSON, body == null ? "{\"errorCode\":500,\"message\":\"server error\"}" : body);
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
            case "/cloudplay.api":
            case "/boxplay.api": {
                // cloudplay.api names the video by id; the streaming SDK's boxplay.api by sid (channel) and vid (episode)
                JSONObject c = find(catalogue.optJSONArray("channels"), "vid", q.containsKey("id") ? q.get("id") : q.get("sid"));
                if (c == null && q.get("vid") != null) {
                    c = new JSONObject(detail(q.get("vid"), true));
                }
                return c == null || c.optJSONObject("play") == null ? error(404, "nothing to play")
                        : new JSONObject().put("play", c.getJSONObject("play")).toString();
            }
            case "/search.api":
                return search(q.get("kw"));
            case "/api/v3/comments":
                return commentPage(q.get("program"), q.get("cursor"), num(q.get("size"), 10));
            case "/api/v3/replies":
                return new JSONObject().put("comments", replies(q.get("comment"))).toString();
            case "/api/v3/comment":
                return postComment(q);
            case "/api/v3/delete": {
                JSONObject c = commentById(q.get("comment"));
                if (c == null || !signedIn(q) || !q.get("username").equals(c.getJSONObject("user").optString("username"))) {
                    return c == null ? error(404, "no such comment") : error(403, "not the author");
                }
                comments.remove(c);
                return new JSONObject().put("errorCode", 0).toString();
            }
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
                return more(path, q);
        }
    }

    /** The paths of the catalogue's other lists, the pay, passport, VIP and growth services. */
    private String more(String path, Map<String, String> q) throws JSONException {
        switch (path) {
            case "/virtual/detail.api":
                return virtual(q);
            case "/feedback/add":
                return q.get("type") == null ? error(400, "no report type") : new JSONObject().put("errorCode", 0).toString();
            case "/catalog/list.api":
                return new JSONObject().put("items", first(filter("channels", "category", q.get("catalog")), num(q.get("size"), 20))).toString();
            case "/category/list.api":
                return new JSONObject().put("categories", list("categories")).toString();
            case "/detail/list.api": {
                JSONArray out = new JSONArray();
                for (String vid : split(q.get("vids"))) {
                    JSONObject c = find(list("channels"), "vid", vid);
                    if (c != null) {
                        out.put(c);
                    }
                }
                return new JSONObject().put("channels", out).toString();
            }
            case "/cover/navs.api":
                return new JSONObject().put("navs", filter("navs", "place", "cover")).toString();
            case "/vip/navs.api":
                return new JSONObject().put("navs", filter("navs", "place", "vip")).toString();
            case "/vip/covers.api":
                return new JSONObject().put("covers", filter("covers", "vip", "true")).toString();
            case "/episode/intro.api": {
                JSONObject c = find(list("channels"), "vid", q.get("id"));
                if (c == null) {
                    return error(404, "no such channel");
                }
                JSONObject intros = new JSONObject();
                JSONArray videos = c.optJSONArray("videos");
                for (int i = 0; videos != null && i < videos.length(); i++) {
                    JSONObject v = videos.getJSONObject(i);
                    if (v.has("intro") && (q.get("title") == null || q.get("title").equals(v.optString("title")))) {
                        intros.put(v.getString("title"), v.getString("intro"));
                    }
                }
                return new JSONObject().put("intros", intros).toString();
            }
            case "/detail/feature.api": {
                JSONObject c = find(list("channels"), "vid", q.get("vid"));
                return c == null ? error(404, "no such channel") : c.optJSONObject("features") == null ? "{}" : c.getJSONObject("features").toString();
            }
            case "/jijian/list.api": {
                JSONArray out = new JSONArray();
                JSONArray in = filter("channels", "category", q.get("cid"));
                long start = q.get("start") == null ? Long.MAX_VALUE : Long.parseLong(q.get("start"));
                for (int i = 0; i < in.length() && out.length() < num(q.get("count"), 20); i++) {
                    if (in.getJSONObject(i).optLong("vid") < start) {
                        out.put(in.getJSONObject(i));
                    }
                }
                return new JSONObject().put("items", out).toString();
            }
            case "/live/parade.api": {
                JSONArray all = filter("programs", "channelId", q.get("id"));
                JSONArray out = new JSONArray();
                for (int i = num(q.get("offset"), 0); i >= 0 && i < all.length() && out.length() < num(q.get("count"), 20); i++) {
                    out.put(all.get(i));
                }
                return new JSONObject().put("items", out).toString();
            }
            case "/tv/programs.api":
                return new JSONObject().put("id", q.get("id")).put("programs", filter("programs", "day", q.get("id"))).toString();
            case "/api/lives": {
                JSONArray out = new JSONArray();
                JSONArray lives = filter("lives", "nav", q.get("nav"));
                for (int i = 0; i < lives.length(); i++) {
                    JSONObject l = lives.getJSONObject(i);
                    if (q.get("section") == null || q.get("section").equals(l.optString("section"))) {
                        out.put(new JSONObject().put("id", l.optString("vid")).put("cid", l.optString("categoryId"))
                                .put("title", l.optString("title")).put("startTime", l.optString("startTime"))
                                .put("endTime", l.optString("endTime")).put("time", l.optLong("time")));
                    }
                }
                JSONObject nav = find(list("navs"), "id", q.get("nav"));
                return nav == null ? error(404, "no such navigation") : new JSONObject().put("title", nav.optString("title")).put("lives", out).toString();
            }
            case "/applist":
                return new JSONObject().put("listId", q.get("listid")).put("apps", having("apps", "lists", q.get("listid"))).toString();
            case "/appdetail": {
                JSONObject app = find(list("apps"), "id", q.get("softID"));
                return app == null ? error(404, "no such app") : new JSONObject().put("app", app).put("pictures", app.optJSONArray("pictures")).toString();
            }
            case "/p2p": {
                JSONObject p2p = catalogue.optJSONObject("p2p");
                return p2p == null || !p2p.has(String.valueOf(q.get("platform"))) ? error(404, "no such platform")
                        : new JSONObject().put("platform", q.get("platform")).put("type", p2p.getString(q.get("platform"))).toString();
            }
            case "/recommend":
                return recommend(q);
            case "/price/list": {
                JSONObject prices = catalogue.optJSONObject("prices");
                JSONObject p = prices == null || q.get("pricecode") == null ? null : prices.optJSONObject(q.get("pricecode"));
                return p == null ? new JSONObject().put("resultCode", "1").put("message", "no such price").toString()
                        : new JSONObject().put("resultCode", "0").put("groups", p.getJSONArray("groups")).toString();
            }
            case "/unicom/order": {
                String id = "o" + (orders.size() + 1);
                orders.put(id, new JSONObject(q));
                return new JSONObject().put("resultCode", "0").put("orderId", id).toString();
            }
            case "/unicom/verifycode":
            case "/unicom/pay": {
                JSONObject order = orders.get(q.get("orderid"));
                String phone = order == null ? null : order.optString("phone", null);
                if (phone == null) {
                    return new JSONObject().put("resultCode", "404").put("message", "no such order").toString();
                }
                if (path.endsWith("verifycode")) {
                    codes.put(phone, String.format("%06d", random.nextInt(1000000)));
                    return new JSONObject().put("resultCode", "0").put("message", "sent").put("orderId", q.get("orderid")).toString();
                }
                return !String.valueOf(q.get("paypwd")).equals(codes.get(phone)) ? new JSONObject().put("resultCode", "2").put("message", "wrong code").toString()
                        : paidOrders.contains(q.get("orderid")) ? new JSONObject().put("resultCode", "0").put("orderid", q.get("orderid")).toString()
                        : new JSONObject().put("resultCode", "1").put("message", "unpaid").put("orderid", q.get("orderid")).toString();
            }
            case "/dip/sections": {
                JSONArray s = new JSONArray();
                for (String id : split(q.get("sectionids"))) {
                    JSONObject one = find(list("sections"), "id", id);
                    if (one != null) {
                        s.put(one);
                    }
                }
                return new JSONObject().put("channelId", q.get("channelid"))
                        .put("sections", q.get("sectionids") != null ? s : filter("sections", "channelId", q.get("channelid"))).toString();
            }
            case "/dip/multichannel": {
                JSONObject multi = catalogue.optJSONObject("multi");
                JSONArray ids = multi == null || q.get("channelid") == null ? null : multi.optJSONArray(q.get("channelid"));
                if (ids == null) {
                    return error(404, "no such program");
                }
                JSONArray out = new JSONArray();
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject c = find(list("channels"), "vid", ids.getString(i));
                    if (c != null) {
                        out.put(c);
                    }
                }
                return new JSONObject().put("channelId", q.get("channelid")).put("channels", out).toString();
            }
            case "/dip/order": {
                JSONObject prices = catalogue.optJSONObject("paid");
                JSONObject price = prices == null || q.get("contentid") == null ? null : prices.optJSONObject(q.get("contentid"));
                if (q.get("username") == null) {
                    return error(401, "not signed in");
                }
                if (price == null) {
                    return error(404, "nothing to buy");
                }
                String id = "d" + (orders.size() + 1);
                orders.put(id, new JSONObject(q));
                return new JSONObject().put("errorCode", 0).put("orderId", id).put("amount", price.optString("price"))
                        .put("payUrl", "http://pay.video.example/pay?order=" + id).toString();
            }
            case "/tips": {
                JSONObject tip = find(list("tips"), "type", q.get("type"));
                return tip == null ? error(404, "no tip") : tip.toString();
            }
            case "/tips/telecom": {
                JSONObject tip = find(list("tips"), "imsi", q.get("imsi"));
                return tip == null ? error(404, "no tip") : tip.toString();
            }
            case "/tips/count": {
                JSONArray tips = filter("tips", "type", q.get("type"));
                int count = 0;
                for (int i = 0; i < tips.length(); i++) {
                    count += tips.getJSONObject(i).optInt("count");
                }
                return new JSONObject().put("count", count).toString();
            }
            case "/tasks":
                return !signedIn(q) ? error(401, "not signed in") : new JSONObject().put("errorCode", 0).put("tasks", list("tasks")).toString();
            case "/vip/privileges": {
                JSONObject vip = catalogue.optJSONObject("vip");
                JSONObject v = vip == null || q.get("username") == null ? null : vip.optJSONObject(q.get("username"));
                return v != null ? v.toString() : new JSONObject().put("vipFlag", "0").put("yearVipFlag", "0").toString();
            }
            case "/ticket/count": // the catalogue's "tickets" ({"username","status"}) of the user in the status asked
                return q.get("username") == null ? error(401, "not signed in") : new JSONObject().put("errorCode", 0).put("result",
                        new JSONObject().put("count", filter(filter("tickets", "username", q.get("username")), "status", q.get("status")).length())).toString();
            case "/api/modules": {
                JSONObject page = find(list("pages"), "location", q.get("location"));
                return page == null ? error(404, "no such page") : page.toString();
            }
            case "/cobra/post/v1/home": {
                JSONObject page = find(list("pages"), "location", "home");
                return page == null ? error(404, "no such page") : page.toString();
            }
            case "/doDailyPcard":
            case "/pcardInfo/getMonthPcard":
            case "/getContinueInfo":
                return growth(path, q);
            case "/datamining":
                return new JSONObject().put("errorCode", 0).toString();
            default:
                return passport(path, q);
        }
    }

    /** Sign-up, codes, passwords and profiles of the passport (/v3/...). */
    private String passport(String path, Map<String, String> q) throws JSONException {
        String user = q.get("username");
        switch (path) {
            case "/v3/register/checkusername.do":
                return users.containsKey(user) ? error(5, "registered") : new JSONObject().put("errorCode", 0).toString();
            case "/v3/register/sendcode.do":
            case "/v3/password/sendcode.do": {
                String phone = q.get("phone");
                if (phone == null || path.contains("register") == users.containsKey(phone)) {
                    return error(3, path.contains("register") ? "registered" : "no such user");
                }
                codes.put(phone, String.format("%06d", random.nextInt(1000000)));
                return new JSONObject().put("errorCode", 0).toString();
            }
            case "/v3/register/phone.do":
            case "/v3/password/reset.do": {
                String code = q.containsKey("checkcode") ? q.get("checkcode") : q.get("code");
                if (user == null || code == null || !code.equals(codes.get(user))) {
                    return error(2, "wrong code");
                }
                if (path.contains("register") == users.containsKey(user) || q.get("password") == null) {
                    return error(5, path.contains("register") ? "registered" : "no such user");
                }
                codes.remove(user);
                users.put(user, q.get("password"));
                return new JSONObject().put("errorCode", 0).toString();
            }
            case "/v3/update/userinfo.do":
            case "/v3/update/facepic.do": {
                if (!signedIn(q)) {
                    return error(401, "not signed in");
                }
                JSONObject p = profile(user);
                for (String key : new String[]{"nickname", "birthday", "gender"}) {
                    if (q.get(key) != null) {
                        p.put(key, q.get(key));
                    }
                }
                if (q.containsKey("file")) {
                    p.put("facePic", "http://img.passport.video.example/" + user + "/" + q.get("file").length() + ".jpg");
                }
                return new JSONObject().put("errorCode", 0).toString();
            }
            case "/v3/query/userprofile.do":
                return !signedIn(q) ? error(401, "not signed in")
                        : new JSONObject().put("errorCode", 0).put("result", new JSONObject(profile(user).toString()).put("username", user)).toString();
            default:
                return error(404, "no such path");
        }
    }

    /**
     * Daily sign-in cards: a sign-in (its "addstr" must be the MD5 of "username&index&DAILY_PCARD") marks today,
     * once; the month's record has '1' for each day signed; the run counts the days in a row up to today. The
     * catalogue's "signins" ({"user": ["yyyy-MM-dd", ...]}) are the days signed before, its "signinPoints" what a
     * sign-in wins. The user's token is needed.
     */
    private String growth(String path, Map<String, String> q) throws JSONException {
        if (!signedIn(q)) {
            return error(2, "sign in again");
        }
        String user = q.get("username");
        JSONObject before = catalogue.optJSONObject("signins");
        Set<String> days = new HashSet<String>();
        JSONArray old = before == null ? null : before.optJSONArray(user);
        for (int i = 0; old != null && i < old.length(); i++) {
            days.add(old.getString(i));
        }
        days.addAll(signins.getOrDefault(user, new HashSet<String>()));
        java.time.LocalDate today = java.time.LocalDate.now();
        switch (path) {
            case "/doDailyPcard":
                if (!md5(user + "&" + q.get("index") + "&DAILY_PCARD").equals(q.get("addstr"))) {
                    return error(3, "bad signature");
                }
                if (!signins.computeIfAbsent(user, u -> new HashSet<String>()).add(today.toString()) || days.contains(today.toString())) {
                    return error(1, "signed in today already");
                }
                return new JSONObject().put("errorCode", 0).put("points", catalogue.optInt("signinPoints")).toString();
            case "/pcardInfo/getMonthPcard": {
                java.time.YearMonth month = java.time.YearMonth.parse(q.get("month"));
                StringBuilder records = new StringBuilder();
                for (int d = 1; d <= month.lengthOfMonth(); d++) {
                    records.append(days.contains(month.atDay(d).toString()) ? '1' : '0');
                }
                return new JSONObject().put("errorCode", 0).put("records", records.toString()).toString();
            }
            default: {
                int run = 0;
                while (days.contains(today.minusDays(run).toString())) {
                    run++;
                }
                return new JSONObject().put("errorCode", 0).put("continueDays", run).toString();
            }
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject profile(String user) {
        if (!profiles.containsKey(user)) {
            profiles.put(user, new JSONObject());
        }
        return profiles.get(user);
    }

    private boolean signedIn(Map<String, String> q) {
        return q.get("username") != null && q.get("token") != null && q.get("token").equals(tokens.get(q.get("username")));
    }

    /** A virtual channel's sites and one page of the videos of the site at index siteid. */
    private String virtual(Map<String, String> q) throws JSONException {
        JSONObject c = find(list("channels"), "vid", q.get("infoid"));
        JSONArray sites = c == null ? null : c.optJSONArray("categories");
        int index = num(q.get("siteid"), 0);
        if (sites == null || index < 0 || index >= sites.length()) {
            return error(404, "no such channel or site");
        }
        String site = sites.getJSONObject(index).optString("id");
        JSONArray videos = filter(c.optJSONArray("videos"), "siteId", site);
        JSONObject page = new JSONObject(page(videos, num(q.get("nowpage"), 1), num(q.get("pagesize"), 20)));
        return new JSONObject().put("totalCount", videos.length()).put("categories", sites)
                .put("sites", new JSONObject().put(site, page.getJSONArray("items"))).toString();
    }

    /** Channels recommended for the source (src), without the video and those removed, up to num. */
    private String recommend(Map<String, String> q) throws JSONException {
        List<String> removed = split(q.get("removeVideoIds"));
        removed.add(String.valueOf(q.get("video")));
        JSONArray in = having("channels", "recommend", q.get("src"));
        JSONArray out = new JSONArray();
        for (int i = 0; i < in.length() && out.length() < num(q.get("num"), 50); i++) {
            JSONObject c = in.getJSONObject(i);
            if (!removed.contains(c.optString("vid"))) {
                out.put(new JSONObject().put("vid", c.optString("vid")).put("title", c.optString("title"))
                        .put("channelId", c.optLong("vid")).put("imagePath", c.optString("imgurl"))
                        .put("typeName", c.optString("typeName")).put("playCount", c.optLong("pv")));
            }
        }
        return new JSONObject().put("count", out.length()).put("items", out).toString();
    }

    private JSONArray list(String key) {
        JSONArray a = catalogue.optJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    /** The entries of the catalogue's list whose array field holds the value. */
    private JSONArray having(String key, String field, String value) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray in = list(key);
        for (int i = 0; value != null && i < in.length(); i++) {
            JSONArray values = in.getJSONObject(i).optJSONArray(field);
            for (int j = 0; values != null && j < values.length(); j++) {
                if (value.equals(values.optString(j))) {
                    out.put(in.getJSONObject(i));
                    break;
                }
            }
        }
        return out;
    }

    private static List<String> split(String commaList) {
        List<String> out = new ArrayList<String>();
        for (String s : commaList == null ? new String[0] : commaList.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    /** The fields of a multipart/form-data body (a file part's value is its content). */
    private static Map<String, String> multipart(String body, String contentType) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        String boundary = "--" + contentType.replaceAll("(?s).*boundary=\\\"?([^\\\";]+).*", "$1");
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\\\"([^\\\"]+)\\\"").matcher(part);
            if (end > 0 && name.find() && name.start() < end) {
                String value = part.substring(end + 4);
                out.put(name.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        }
        return out;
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

    private String commentPage(String program, String cursor, int size) throws JSONException {
        List<JSONObject> top = new ArrayList<JSONObject>();
        int from = -1;
        for (JSONObject c : comments) {
            if (program != null && program.equals(c.optString("program")) && !c.has("parentId")) {
                from = c.optString("id").equals(cursor) ? top.size() : from;
                top.add(c);
            }
        }
        // the page goes on, older, after the cursor (the last comment of the page before)
        JSONArray newest = new JSONArray();
        for (int i = (from >= 0 ? from : top.size()) - 1; i >= 0 && newest.length() < size; i--) {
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
                        .put("cursor", newest.length() > 0 ? newest.getJSONObject(newest.length() - 1).optString("id") : ""))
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
}
