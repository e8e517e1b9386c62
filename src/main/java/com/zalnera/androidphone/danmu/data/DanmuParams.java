/*
 * Plain public fields; fontSize starts at 18, so a comment built without a size matches the
 * parser's default.
 */
package com.zalnera.androidphone.danmu.data;

/**
 * One bullet comment: its kind (0 rolling, 1 VIP, 2 star, 4 fixed at the top), text, colour
 * ("#aarrggbb"), font size in dp, play time in ms (-1 for "now") and sender.
 */
public class DanmuParams {
    public long id;
    public int type;
    public String text;
    public String color;
    public int fontSize = 18;
    public long time;
    public String userName;
}
