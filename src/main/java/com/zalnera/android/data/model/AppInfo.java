/*
 * Bean of an app's id, name, description, icon and download addresses and package name, each
 * behind a getter and setter. AppRecommendItem extends it without adding fields.
 */
package com.zalnera.android.data.model;

/** An app that a detail page recommends. */
public class AppInfo {
    private String id;
    private String name;
    private String description;
    /**
     * iconUrl and downloadUrl are plain strings, and nothing here checks their form.
     */
    private String iconUrl;
    private String downloadUrl;
    /**
     * packageName names the app's package, apart from its display name.
     */
    private String packageName;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
