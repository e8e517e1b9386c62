/*
 * Stand-in for Weibo's web API (api.weibo.com). Not the real service: it answers on 127.0.0.1 the
 * calls the app's Weibo share makes, in their JSON: a post (statuses/update) is taken for an access
 * token that a test gave a user (else error 21315, expired sign-in), the same text twice is error
 * 20019; the user lookup (users/show) answers the user that the token was given to. Hosts reach it
 * through the server_hosts settings.
 */
package com.zalnera.androidphone.ui.share.stub;

import com.sun.net.httpserver.HttpExchange;
import com.zalnera.android.ad.stub.HttpStandIn;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiboServer extends HttpStandIn {
    private final Map<String, String[]> users = new HashMap<String, String[]>();
    private final List<String> posts = new ArrayList<String>();

    public WeiboServer() throws IOException {
        super(0);
        start();
    }

    /** From now on the token signs in the user (uid, screen name). */
    public synchronized void giveToken(String token, String uid, String screenName) {
        users.put(token, new String[]{uid, screenName});
    }

    /** The texts posted so far. */
    public synchronized List<String> posts() {
        return new ArrayList<String>(posts);
    }

    @Override
    protected synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = form(ex.getRequestURI().getRawQuery());
        params.putAll(form(text(ex)));
        String answer;
        String[] user = users.get(params.get("access_token"));
        if (user == null) {
            answer = "{\"error_code\":21315,\"error\":\"expired_token\"}";
        } else if (path.equals("/2/statuses/update.json")) {
            String status = params.get("status");
            if (posts.contains(status)) {
                answer = "{\"error_code\":20019,\"error\":\"repeated content\"}";
            } else {
                posts.add(status);
                // It returns a counter id and the fixed text "posted"; the real API returns the
                // whole new status.
                answer = "{\"id\":" + posts.size() + ",\"text\":\"posted\"}";
            }
        } else if (path.equals("/2/users/show.json")) {
            // It ignores the uid and screen_name arguments and answers with the token's own user;
            // the real users/show returns the user those arguments name.
            answer = "{\"id\":\"" + user[0] + "\",\"screen_name\":\"" + user[1] + "\"}";
        } else {
            answer = "{\"error_code\":10014,\"error\":\"unknown api\"}";
        }
        respond(ex, 200, "application/json", answer);
    }
}
