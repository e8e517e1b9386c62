/*
 * Holds one ad from VastParser: identity and timing, tracking URL lists, the chosen media file,
 * download state and links to neighbouring ads. VastAdBuilder fills the package-private fields,
 * and other code writes the public ones directly. The volatile flags and localPath let one thread
 * see another's updates without locking.
 */
package com.zalnera.android.ad.vast.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VastAd implements Serializable {
	public int getIndex() {
		return index;
	}

	int index;

	public String adId;

	public boolean linear;

	public int duration;

	String title;

	Tracking tracking;

	Extension extension;

	/**
	 * 是否已加载完成.
	 */
	public volatile boolean loaded = false;

	public volatile boolean downloaded = false;

	/**是否已经开始播放*/
	public volatile boolean started = false;
	
	public volatile boolean finished = false;
	
	/**广告优先级**/
	public int position;
	
	/**
	 * setNextAd and setPrevAd each change only this ad, so callers must link both sides
	 * themselves.
	 */
	private VastAd nextAd;

	private VastAd prevAd;

	/**url to open when user clicks on the ad**/
	public String clickUrl;

	public List<TrackingEvent> trackingEvents = new ArrayList<TrackingEvent>();
	/**
	 * Error tracking urls
	 */
	public List<ErrorUrl> errorUrls = new ArrayList<ErrorUrl>();
	/**
	 * Impression tracking urls
	 */
	public List<ImpressionUrl> impressionUrls = new ArrayList<ImpressionUrl>();

	public ArrayList<VastMediaFile> mediaList ;
	
	public VastMediaFile mediaFile;

	/** VastAdType of the chosen media file. */
	public int adType;

	public int skipOffset;

	public boolean skippable;

	/** marked when the material file has been downloaded */
	public volatile String localPath = null;
	
    public int bitrate;
    
    public int width;
	
	/**对应离线广告播放顺序*/
	public int offlineIndex=-1;

	public List<String> clickTrackers = new ArrayList<String>();
	
	public boolean hasMaterial=false;
	
	/**
	 * OfflineAdStore parses this as yyyy-MM-dd; an empty or unparsable value makes the ad count as
	 * expired there.
	 */
	public String expireDate;
	
	VastAd() {
		
	}
	
	public Extension getExtension() {
		return extension;
	}
	
	public String getTitle() {
		return title;
	}
	
	public VastAd getNextAd() {
		return nextAd;
	}
	
	public VastAd getPrevAd() {
		return prevAd;
	}
	
	public void setNextAd(VastAd nextAd) {
		this.nextAd = nextAd;
	}
	
	public void setPrevAd(VastAd prevAd) {
		this.prevAd = prevAd;
	}
	
	public Tracking getTracking() {
		return tracking;
	}
	
}
