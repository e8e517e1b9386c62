/*
 * A plain holder with public fields and no logic; the episode numbers are kept as strings.
 */
package com.zalnera.androidphone.ui.detail.helper;

/**
 * One page of an episode list: its index, the first and last titles on it, and its first and
 * last episode numbers (1-based) as text; the last ones stay null on a page of one episode.
 */
public class PageInfo {

    public int index;
    public String beginTitle;
    public String endTitle;
    public String begin;
    public String end;
}
