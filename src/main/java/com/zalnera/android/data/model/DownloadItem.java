/*
 * Describes one download: its ids, title, source url, the file name to save it under, an icon and
 * an extra string. Several accessor pairs are aliases over the same fields, and the url doubles as
 * the item's key.
 */
package com.zalnera.android.data.model;

/** An app or file to download: where from, under which name. */
public class DownloadItem extends BaseModel {
    /**
     * The only public field; every other one goes through accessors.
     */
    public String type;
    private String id;
    private String appId;
    private String title;
    private String url;
    private String fileName;
    private String iconUrl;
    private String extra;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Another name for setIconUrl; both write iconUrl.
     */
    public void setIcon(String icon) {
        this.iconUrl = icon;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * getDownloadUrl and setDownloadUrl read and write the same url field as getUrl and setUrl, so
     * the two pairs can never disagree.
     */
    public String getDownloadUrl() {
        return url;
    }

    public void setDownloadUrl(String url) {
        this.url = url;
    }

    /** The key a download is kept under: its url. */
    public String getKey() {
        // Two items with the same url therefore share a key, whatever their id or title.
        return url;
    }
}
