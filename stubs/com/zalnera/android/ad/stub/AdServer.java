/*
 * Stand-in for the ad server (VAST delivery, its bip and position logs) and for the tracking
 * addresses its ads name. Not the real server: it listens on 127.0.0.1 and answers from the VAST
 * documents a test gives it per position.
 */
package com.zalnera.android.ad.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GET /delivery/vast/3.0draft/?pos=P&... answers the VAST set for position P ("{HOST}" in it is
 * replaced by this server's http://127.0.0.1:port), or an empty VAST. Every other path answers
 * 200 with no body unless failPath named it (then 500): the logs (/delivery/log/bip,
 * /delivery/log/position) and tracking addresses. All requests are kept, in order, as
 * "path?query".
 */
public class AdServer extends HttpStandIn {
    public static final String EMPTY_VAST = "<VAST version=\"3.0\"/>";

    private final Map<String, String> vast = new HashMap<String, String>();
    private final List<String> failing = new ArrayList<String>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public AdServer(int port) throws IOException {
        super(port);
    }

    public synchronized void setVast(String position, String xml) {
        vast.put(position, xml);
    }

    /** From now on the path answers 500. */
    public synchronized void failPath(String path) {
        failing.add(path);
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    /** The query parameters of a request. */
    public static Map<String, String> params(String request) {
        int q = request.indexOf('?');
        return form(q < 0 ? null : request.substring(q + 1));
    }

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        String request = path + (query == null ? "" : "?" + query);
        requests.add(request);
        int status = 200;
        String body = "";
        synchronized (this) {
            if (failing.contains(path)) {
                status = 500;
            } else if (path.startsWith("/delivery/vast/")) {
                String xml = vast.get(params(request).get("pos"));
                body = (xml == null ? EMPTY_VAST : xml).replace("{HOST}", base());
                ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            }
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        respond(ex, status, out);
    }
}
