/*
 * Plain holder of seven strings with getters and setters. Nothing is checked, derived or
 * defaulted, so every field stays null until it is set.
 */
package com.zalnera.androidphone.ad.nativead.mv;

/** One native ad for an MV feed cell: its texts, images and the page it opens. */
public class NativeAdInfo {
	private String btnText;
	private String contentImg;
	private String desc;
	private String extText;
	private String logo;
	private String title;
	private String landingUrl;

	public String getBtnText() {
		return btnText;
	}

	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}

	public String getContentImg() {
		return contentImg;
	}

	public void setContentImg(String contentImg) {
		this.contentImg = contentImg;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getExtText() {
		return extText;
	}

	public void setExtText(String extText) {
		this.extText = extText;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLandingUrl() {
		return landingUrl;
	}

	public void setLandingUrl(String landingUrl) {
		this.landingUrl = landingUrl;
	}
}
