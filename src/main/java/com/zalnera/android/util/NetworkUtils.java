/*
 * Answers connectivity questions from the active network that ConnectivityManager reports,
 * querying afresh on each call and keeping no state. A null context, a missing service and no
 * active network all count as disconnected. getAPNType sorts a connected network into Wi-Fi, wap
 * or net by its type and extra info. The address helpers read Wi-Fi info or walk the network
 * interfaces, returning "" or null instead of throwing.
 */
package com.zalnera.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * The state of the device's connection, as ConnectivityManager reports it.
 */
public class NetworkUtils {
    /** getAPNType: no connection. */
    public static final int APN_NONE = -1;
    /** getAPNType: mobile data through a direct (net) access point. */
    public static final int APN_NET = 1;
    /** getAPNType: mobile data through a wap proxy access point. */
    public static final int APN_WAP = 2;
    /** getAPNType: Wi-Fi. */
    public static final int APN_WIFI = 3;

    // China Telecom's operator codes (MCC+MNC).
    private static final String[] TELECOM_OPERATORS = {"46003", "46005", "46011"};

    private static NetworkInfo activeNetwork(Context context) {
        // A null context is treated as no network instead of throwing.
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // An active network that is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isWifiNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** APN_WIFI, APN_WAP or APN_NET for the connected network, APN_NONE without one. */
    public static int getAPNType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return APN_NONE;
        }
        // Wi-Fi is decided before the extra info is read, so a Wi-Fi network whose extra info
        // contains "wap" still yields APN_WIFI.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return APN_WIFI;
        }
        String extra = info.getExtraInfo();
        // An extra info such as "ABC-WAP" lower-cases to contain "wap" and gives APN_WAP; null or
        // any other text falls through.
        if (extra != null && extra.toLowerCase().contains("wap")) {
            return APN_WAP;
        }
        // Any other connected network lands here, including mobile data without "wap" and types
        // other than Wi-Fi and mobile.
        return APN_NET;
    }

    /** Whether the device is on mobile data of China Telecom. */
    public static boolean isTelecomNet(Context context) {
        // Only mobile data is checked, so on Wi-Fi this returns false before the operator is read.
        if (!isMobileNetwork(context)) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getNetworkOperator gives the registered operator's MCC and MNC digits. It can be empty
        // when the device is not registered, and an empty value matches no entry.
        String operator = tm == null ? null : tm.getNetworkOperator();
        if (operator == null) {
            return false;
        }
        for (String code : TELECOM_OPERATORS) {
            // Only an exact match counts, so an operator string with extra characters is not
            // treated as a match.
            if (code.equals(operator)) {
                return true;
            }
        }
        return false;
    }

    /** The Wi-Fi MAC address, or "" when the device does not give it. */
    public static String getMacAddress(Context context) {
        try {
            // The Wi-Fi service is taken from the application context, so no activity context is
            // held by it.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            LogUtils.error("mac: " + e);
            return "";
        }
    }

    /** The first non-loopback IPv4 address of this device, or null. */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces returns null when the device has no interfaces, and the loop
            // then ends at once.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        // The first match in the system's interface order wins, even when several
                        // interfaces are up.
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error("local ip: " + e);
        }
        // Reached when no interface has a matching address or the walk threw.
        return null;
    }
}
