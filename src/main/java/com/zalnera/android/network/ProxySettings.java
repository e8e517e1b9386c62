/*
 * Sets or clears the four standard JVM proxy system properties together. A volatile flag records
 * whether they are set, so any thread can ask.
 */
package com.zalnera.android.network;

import android.webkit.WebView;

/**
 * Sends the process's HTTP and HTTPS through a proxy (the unicom proxy): the proxy properties
 * that the platform's HTTP stack and web views read. While it is open, UnicomHttpUtil leaves
 * urls as they are, since the proxy already carries them.
 */
public class ProxySettings {
    private static volatile boolean opened;

    public static boolean isProxyOpened() {
        return opened;
    }

    /** The web view and the application class it runs in share the process's properties. */
    public static boolean setProxy(WebView webView, String host, int port, String appClassName) {
        // Both schemes get the same host and port. The webView and appClassName arguments are not
        // read here, and every call returns true.
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", String.valueOf(port));
        opened = true;
        return true;
    }

    public static void cleanProxy(WebView webView, String appClassName) {
        // Removing the keys, rather than setting them empty, leaves them as if they had never been
        // set.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        opened = false;
    }
}
