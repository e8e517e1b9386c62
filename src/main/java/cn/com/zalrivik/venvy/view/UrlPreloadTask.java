/*
 * Opens a connection, lets getResponseCode send the request and wait for the status, then
 * disconnects; the reply body is never read.
 */
package cn.com.zalrivik.venvy.view;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Hits an ad picture's tracker URL once and reads only the status code.
 */
public final class UrlPreloadTask implements Runnable {
    final AdCardView owner;
    private final String url;

    public UrlPreloadTask(AdCardView owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
