/*
 * Runnable that opens a connection to one URL and reads only its response code, using the default
 * GET method. Any failure is printed and otherwise ignored.
 */
package cn.com.zalrivik.venvy.view;

import java.net.HttpURLConnection;
import java.net.URL;

public final class UrlPingTask implements Runnable {

    final GalleryCardView owner;

    private String url;

    public UrlPingTask(GalleryCardView pagerCard, String url) {
        owner = pagerCard;
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
