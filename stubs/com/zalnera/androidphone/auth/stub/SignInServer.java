/*
 * Stand-in for the sign-in servers (the passport: sign-in, sign-up, third-party and Mvip sign-in,
 * profile, binding, private messages; the user-growth points) and the pay server's order check.
 * Not the real servers: it answers on 127.0.0.1 from the accounts a test adds, in the JSON the
 * login, registration and VIP screens read. Pay answers unpaid unless setOrderPaid was called;
 * Mvip is refused unless grantMvip named the phone's model.
 */
package com.zalnera.androidphone.auth.stub;

import com.sun.net.httpserver.HttpExchange;
import com.zalnera.android.ad.stub.HttpStandIn;
import com.zalnera.android.util.ThreeDESUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Paths (GET query or POST form/multipart): /v3/login/ex_login.do (username, password; the answer
 * enciphered under key 1); /v3/login/mobile_thirdparty.do and /v3/register/thirdparty_simple.do
 * (infovalue enciphered under key "index": WeChat's "code&amp;weixin", else "uid&amp;expires&amp;token");
 * /v3/registerLogin/mvip_registerAndLogin.do (imei, model...; enciphered; error 26 for a model
 * that grantMvip did not name; one claim per device, then error 13);
 * /v3/register/checkusername.do, /v3/register/sendcode.do (phone), /v3/register/phone.do
 * (username, password, checkcode); /v3/query/userprofile.do, /v3/update/userinfo.do,
 * /v3/update/facepic.do, /v3/bind/phone.do (phone, code[, password]), /v3/bind/email.do (email),
 * /v3/privatemsg/getmsg.do (these need the user's token, else error 2: sign in again);
 * /getUserPoint (username); /order/check (orderid). Answers are {"errorCode", "message"[,
 * "result"]}; other paths go on to the fallback base, if one is set. Hosts reach it through the
 * server_hosts settings.
 */
public class SignInServer extends HttpStandIn {
    private final Map<String, String> users = new HashMap<String, String>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, JSONObject> profiles = new HashMap<String, JSONObject>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, String> weixinCodes = new HashMap<String, String>();
    private final Map<String, JSONArray> messages = new HashMap<String, JSONArray>();
    private final Map<String, Integer> points = new HashMap<String, Integer>();
    private final Set<String> mvipDevices = new HashSet<String>();
    private final Set<String> mvipModels = new HashSet<String>();
    private final Set<String> paidOrders = new HashSet<String>();
    private final Map<String, Map<String, String>> lastRequests = new HashMap<String, Map<String, String>>();
    private final Map<String, String> lastQueries = new HashMap<String, String>();
    private int nextCode = 123456;
    private String fallback;

    public SignInServer(int port) throws IOException {
        super(port);
    }

    /** An account that can sign in with the password; VIP when vip is true. */
    public synchronized void register(String username, String password, boolean vip) throws JSONException {
        users.put(username, password);
        profile(username).put("isVip", vip ? "1" : "0");
    }

    /** WeChat gave the code for its user openid; the passport trades it once. */
    public synchronized void addWeixinCode(String code, String openid) {
        weixinCodes.put(code, openid);
    }

    /** A private message to the user: {"id","isRead","aphContent":"{\"title\":..}"}. */
    public synchronized void addMessage(String username, String json) throws JSONException {
        messages.computeIfAbsent(username, k -> new JSONArray()).put(new JSONObject(json));
    }

    public synchronized void setPoints(String username, int count) {
        points.put(username, count);
    }

    public synchronized void setOrderPaid(String orderId) {
        paidOrders.add(orderId);
    }

    /** From now on phones of this model (as the claim sends it) may claim Mvip, once each. */
    public synchronized void grantMvip(String model) {
        mvipModels.add(model);
    }

    /**
     * Requests for other paths (a content or pay list on a host shared with these) go on to this
     * base, such as the content stand-in's "http://127.0.0.1:PORT", and its answer comes back.
     */
    public synchronized void setFallback(String base) {
        fallback = base;
    }

    /** Signs the user in as the passport does on a sign-in and gives the token. */
    public synchronized String tokenFor(String username) throws JSONException {
        return signIn(username).getJSONObject("result").getString("token");
    }

    /** The user's token stops working, as after a sign-in on another phone. */
    public synchronized void expireToken(String username) {
        tokens.remove(username);
    }

    /** The last code sent to the phone, or null. */
    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    public synchronized String passwordOf(String username) {
        return users.get(username);
    }

    /** The user's profile as the passport holds it (nickname, gender, birthday, facePic, phone, email ...). */
    public synchronized JSONObject profileOf(String username) throws JSONException {
        return new JSONObject(profile(username).toString());
    }

    /** The address query of the last request to the path (null when it had none). */
    public synchronized String lastQuery(String path) {
        return lastQueries.get(path);
    }

    /** The parameters of the last request to the path, or null. */
    public synchronized Map<String, String> lastRequest(String path) {
        return lastRequests.get(path);
    }

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String base;
        synchronized (this) {
            base = path.startsWith("/v3/") || path.equals("/getUserPoint") || path.equals("/order/check") ? null : fallback;
        }
        if (base != null) {
            forward(ex, base);
            return;
        }
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String body = new String(read(ex), StandardCharsets.ISO_8859_1);
            q.putAll(type != null && type.startsWith("multipart/") ? multipart(body) : form(body));
        }
        String answer;
        try {
            synchronized (this) {
                lastRequests.put(path, q);
                lastQueries.put(path, ex.getRequestURI().getRawQuery());
                answer = answer(path, q);
            }
        } catch (Exception e) {
            answer = "{\"errorCode\":500,\"message\":\"server error\"}";
        }
        respond(ex, 200, JSON, answer);
    }

    private static void forward(HttpExchange ex, String base) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        HttpURLConnection conn = (HttpURLConnection) new URL(base + ex.getRequestURI().getRawPath()
                + (query == null ? "" : "?" + query)).openConnection();
        conn.setRequestMethod(ex.getRequestMethod());
        byte[] body = read(ex);
        if (body.length > 0) {
            conn.setDoOutput(true);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null) {
                conn.setRequestProperty("Content-Type", type);
            }
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body);
            }
        }
        int status = conn.getResponseCode();
        byte[] out = (status < 400 ? conn.getInputStream() : conn.getErrorStream()).readAllBytes();
        ex.getResponseHeaders().set("Content-Type", JSON);
        respond(ex, status, out);
    }

    private String answer(String path, Map<String, String> q) throws Exception {
        String user = q.get("username");
        switch (path) {
            case "/v3/login/ex_login.do":
                return ThreeDESUtil.Encode(user != null && q.get("password") != null && q.get("password").equals(users.get(user))
                        ? signIn(user).toString() : error(5, "用户名或密码错误"), 1);
            case "/v3/login/mobile_thirdparty.do":
            case "/v3/register/thirdparty_simple.do": {
                String[] info = ThreeDESUtil.Decode(q.get("infovalue"), Integer.parseInt(q.get("index"))).split("&");
                String account = null;
                if ("weixin".equals(q.get("apptype")) && info.length == 2 && weixinCodes.containsKey(decode(info[0]))) {
                    account = "wx_" + weixinCodes.remove(decode(info[0]));
                } else if (!"weixin".equals(q.get("apptype")) && info.length == 3 && !decode(info[0]).isEmpty() && !decode(info[2]).isEmpty()) {
                    account = q.get("apptype") + "_" + decode(info[0]);
                }
                return account == null ? error(3, "授权失败") : signIn(account).toString();
            }
            case "/v3/registerLogin/mvip_registerAndLogin.do":
                if (!mvipModels.contains(q.get("model"))) {
                    return ThreeDESUtil.Encode(error(26, "model not in the Mvip offer"), 1);
                }
                if (q.get("imei") == null || !mvipDevices.add(q.get("imei"))) {
                    return ThreeDESUtil.Encode(error(13, "already claimed"), 1);
                }
                profile("mvip_" + q.get("imei")).put("isMVip", "1");
                return ThreeDESUtil.Encode(signIn("mvip_" + q.get("imei")).toString(), 1);
            case "/v3/register/checkusername.do":
                return users.containsKey(user) ? error(5, "registered") : error(0, "");
            case "/v3/register/sendcode.do": {
                String phone = q.get("phone");
                if (phone == null || users.containsKey(phone)) {
                    return error(3, "registered");
                }
                codes.put(phone, String.valueOf(nextCode++));
                return error(0, "");
            }
            case "/v3/register/phone.do":
                if (user == null || q.get("checkcode") == null || !q.get("checkcode").equals(codes.get(user))) {
                    return error(2, "wrong code");
                }
                if (users.containsKey(user) || q.get("password") == null) {
                    return error(5, "registered");
                }
                codes.remove(user);
                users.put(user, q.get("password"));
                return error(0, "");
            case "/getUserPoint":
                return new JSONObject().put("errorCode", 0).put("result", new JSONObject().put("point", points.getOrDefault(user, 0))).toString();
            case "/order/check":
                return paidOrders.contains(q.get("orderid")) ? "{\"errorCode\":1,\"message\":\"success\"}" : "{\"errorCode\":0,\"message\":\"unpaid\"}";
            default:
                return signedIn(q) ? account(path, user, q) : error(2, "请重新登录");
        }
    }

    /** The paths that need the user's token. */
    private String account(String path, String user, Map<String, String> q) throws JSONException {
        JSONObject p = profile(user);
        switch (path) {
            case "/v3/query/userprofile.do":
                return new JSONObject().put("errorCode", 0).put("result", new JSONObject(p.toString()).put("username", user)).toString();
            case "/v3/update/userinfo.do":
            case "/v3/update/facepic.do":
                for (String key : new String[]{"nickname", "birthday", "gender"}) {
                    if (q.get(key) != null) {
                        p.put(key, q.get(key));
                    }
                }
                if (q.containsKey("file")) {
                    p.put("facePic", "http://img.passport.example/" + user + "/" + q.get("file").length() + ".jpg");
                }
                return error(0, "");
            case "/v3/bind/phone.do":
                if (q.get("code") == null || !q.get("code").equals(codes.remove(q.get("phone")))) {
                    return error(2, "wrong code");
                }
                p.put("phone", q.get("phone"));
                if (q.get("password") != null) {
                    users.put(user, q.get("password"));
                }
                return error(0, "");
            case "/v3/bind/email.do":
                if (q.get("email") == null || !q.get("email").contains("@")) {
                    return error(4, "bad address");
                }
                p.put("email", q.get("email")).put("emailVerified", "0");
                return error(0, "");
            case "/v3/privatemsg/getmsg.do": {
                JSONArray list = messages.getOrDefault(user, new JSONArray());
                return new JSONObject().put("errorCode", 0).put("message", "")
                        .put("result", new JSONObject().put("totalAmount", list.length()).put("data", list)).toString();
            }
            default:
                return error(404, "no such path");
        }
    }

    private JSONObject signIn(String user) throws JSONException {
        String token = "t" + Math.abs((user + System.nanoTime()).hashCode());
        tokens.put(user, token);
        JSONObject result = new JSONObject(profile(user).toString()).put("username", user).put("token", token).put("userid", "u_" + user);
        return new JSONObject().put("errorCode", 0).put("message", "").put("result", result);
    }

    private boolean signedIn(Map<String, String> q) {
        return q.get("username") != null && q.get("token") != null && q.get("token").equals(tokens.get(q.get("username")));
    }

    private JSONObject profile(String user) {
        return profiles.computeIfAbsent(user, k -> new JSONObject());
    }

    private static String error(int code, String message) throws JSONException {
        return new JSONObject().put("errorCode", code).put("message", message).toString();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart form: name to text (a file part's bytes as Latin-1 text). */
    private static Map<String, String> multipart(String body) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        Matcher m = Pattern.compile("name=\"([^\"]+)\"[^\\r]*\\r\\n(?:[^\\r]+\\r\\n)*\\r\\n(.*?)\\r\\n--", Pattern.DOTALL).matcher(body);
        while (m.find()) {
            out.put(m.group(1), m.group(2));
        }
        return out;
    }
}
