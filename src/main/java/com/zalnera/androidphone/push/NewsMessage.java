/*
 * Plain data holder for one push notice, with public mutable fields and no checks.
 */
package com.zalnera.androidphone.push;

/**
 * A push notice: its type (1 subscription, 2 channel message, 3 programme, 4 live, 5 web page),
 * the channel or programme it is of, its text, when it stops being worth showing (inDate,
 * "yyyy-MM-dd HH:mm:ss") and how the phone should tell of it.
 */
public class NewsMessage {
	public int type;
	public long channelId;
	public String title;
	public String body;
	public String inDate;
	public boolean vibration;
	public boolean bright;
	public int ring;
	public boolean play;
	public String url;
	public String id;
	public String entertainmentChannelId;
	public String videoId;

	@Override
	public String toString() {
		// Only id, type and title go into the text, which keeps log lines short.
		return "NewsMessage[" + id + ", type " + type + ", " + title + "]";
	}
}
