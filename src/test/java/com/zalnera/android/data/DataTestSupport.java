/*
 * Starts a ContentServer on a free port, loads the catalogue.json resource into it, and points
 * every host at it through the ServerHosts preference. It also sets ContextHolder.appContext.
 * signIn registers a user and posts a login to a passport URL, which relies on that host setting
 * to reach the local server, so start must come first.
 */
package com.zalnera.android.data;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.qos.ContextHolder;
import com.zalnera.android.data.stub.ContentServer;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.network.ServerHosts;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The content stand-in with the test catalogue, every host pointed at it; and signing in there. */
public class DataTestSupport {
    public static ContentServer start(Context context) throws Exception {
        // Port 0 lets the system pick a free port, and server.port() reports it afterwards.
        ContentServer server = new ContentServer(0);
        // The resource stream is closed by try-with-resources. The catalogue is read fully as
        // UTF-8 before the server starts.
        try (InputStream in = DataTestSupport.class.getResourceAsStream("/data-model/catalogue.json")) {
            server.load(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server.start();
        ContextHolder.appContext = context;
        context.getSharedPreferences(ServerHosts.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ServerHosts.ANY_HOST, "http://127.0.0.1:" + server.port()).commit();
        return server;
    }

    /** Registers the user at the stand-in and signs in: the token it gave. */
    public static String signIn(ContentServer server, String username, String password) throws Exception {
        server.register(username, password);
        Bundle login = new Bundle();
        login.putString("username", username);
        login.putString("password", password);
        // The data of the login answer is parsed as JSON and its token returned. A failed login
        // throws a JSONException instead of giving null.
        return new JSONObject(HttpUtils.httpPost("http://api.passport.example/login", login).getData()).getString("token");
    }
}
