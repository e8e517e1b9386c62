/*
 * Public fields only. bwt and serverTime are kept as strings, not numbers.
 */
package com.zalnera.android.data.model;

/** The play server's CDN answer for one format: the host, its bandwidth and the server time. */
public class CdnInfo {
    public int ft;
    public String ip;
    public String bwt;
    public String serverTime;
}
