/*
 * Holds one offline ad event as four strings: event name, track value, sdk monitor value and media
 * URL, which LogWriteTask encrypts to disk and LogSendTask replays.
 */
package com.zalnera.android.ad.vast.offline;

import android.text.TextUtils;

import java.io.Serializable;

public class OfflineAdLog implements Serializable{
	private String event;
	private String track;
	private String sdkMonitor;
	private String mediaUrl;
	
	public String getMediaUrl() {
		return mediaUrl;
	}
	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}
	public String getSdkMonitor() {
		return sdkMonitor;
	}
	public void setSdkMonitor(String sdkMonitor) {
		this.sdkMonitor = sdkMonitor;
	}
	public String getEvent() {
		return event;
	}
	public void setEvent(String event) {
		this.event = event;
	}
	public String getTrack() {
		return track;
	}
	public void setTrack(String track) {
		this.track = track;
	}
	
	/**
	 * Only track and event must be non-empty; LogWriteTask skips records failing this.
	 */
	public boolean isValid(){
		return !TextUtils.isEmpty(track)&&!TextUtils.isEmpty(event);
	}
}
