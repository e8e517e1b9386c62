/*
 * Builds HTTP addresses for MediaSDK's local server on the loopback interface, using the port the
 * SDK reports at each call. closeProxy queues a close request on ThreadPool, where ProxyCloseTask
 * makes one GET request with short timeouts and only logs the answer.
 */
package com.zalnera.androidphone.utils;

import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.sdk.MediaSDK;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Addresses of the P2P engine's local HTTP server (MediaSDK, on 127.0.0.1 and the port it gives).
 */
public class LocalProxyUtils {

    static String getBaseUrl() {
        // The port is asked for on every call, so a port change in the engine is picked up.
        return "http://127.0.0.1:" + MediaSDK.getPort("http");
    }

    /** The engine's play-info address; the channel id goes after it. */
    public static String getPlayInfoUrl() {
        return getBaseUrl() + "/playinfo?id=";
    }

    /** Asks the engine, off the calling thread, to close the play with the given serial number. */
    public static void closeProxy(final String serial) {
        // The serial is appended as given, without URL encoding.
        final String url = getBaseUrl() + "/close?serialnum=" + serial;
        ThreadPool.add(new ProxyCloseTask(url));
    }

    static final class ProxyCloseTask implements Runnable {
        final String url;

        ProxyCloseTask(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                // Three-second connect and read timeouts keep an unresponsive engine from holding
                // a pool thread for long.
                conn.setConnectTimeout(3000);
                conn.setReadTimeout(3000);
                // Reading the response code is what sends the request; the body is never read.
                LogUtils.info("close proxy " + url + ": " + conn.getResponseCode());
            } catch (Exception e) {
                // Failures are only logged and never retried.
                LogUtils.error("close proxy failed: " + e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
