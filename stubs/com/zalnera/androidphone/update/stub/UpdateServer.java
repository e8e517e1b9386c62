/*
 * Stand-in for the update server (update.example). Not the real server: it answers on 127.0.0.1
 * the update checks (/check_update, /manual_update) with the rule a test sets, in the JSON the app
 * reads, only to installs whose version (the request's appver) is lower than the rule's, and serves
 * the APK the rule names (/apk/...). Hosts reach it through the server_hosts settings.
 */
package com.zalnera.androidphone.update.stub;

import com.sun.net.httpserver.HttpExchange;
import com.zalnera.android.ad.stub.HttpStandIn;

import java.io.IOException;
import java.lang.module.ModuleDescriptor;
import java.nio.charset.StandardCharsets;

public class UpdateServer extends HttpStandIn {
    private int minCode;
    private int maxCode;
    private int distCode;
    private String distName;
    private int model;
    private byte[] apk = new byte[0];
    private int checks;

    public UpdateServer() throws IOException {
        super(0);
        start();
    }

    /** Installs older than distName are offered it (distCode), for version codes in [min, max]; model 1, 2 or 3. */
    public synchronized void setRule(int min, int max, int distCode, String distName, int model, byte[] apk) {
        this.minCode = min;
        this.maxCode = max;
        this.distCode = distCode;
        this.distName = distName;
        this.model = model;
        this.apk = apk;
    }

    public synchronized int checks() {
        return checks;
    }

    @Override
    protected synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/check_update") || path.equals("/manual_update")) {
            checks++;
            String appver = form(ex.getRequestURI().getRawQuery()).get("appver");
            String body = distName == null || appver == null
                    || ModuleDescriptor.Version.parse(appver).compareTo(ModuleDescriptor.Version.parse(distName)) >= 0 ? "{}" : "{\"aph\":{\"minVersionCode\":" + minCode + ",\"maxVersionCode\":" + maxCode
                    + ",\"distVersionCode\":" + distCode + ",\"distVersionName\":\"" + distName + "\",\"url\":\"http://update.example/apk/app-"
                    + distName + ".apk\",\"description\":\"version " + distName + "\",\"model\":" + model
                    + ",\"whiteChannels\":\"\",\"blackChannels\":\"\"}}";
            answer(ex, 200, body.getBytes(StandardCharsets.UTF_8));
        } else if (distName != null && path.equals("/apk/app-" + distName + ".apk")) {
            answer(ex, 200, apk);
        } else {
            answer(ex, 404, new byte[0]);
        }
    }

    private static void answer(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", status == 200 && body.length > 0 && body[0] != '{'
                ? "application/vnd.android.package-archive" : "application/json");
        respond(ex, status, body);
    }
}
