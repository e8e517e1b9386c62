package com.zalnera.android.data.model;

/** An item of the VIP page. */
public class VipItem extends TemplateData {
    public String title;
    public String imageUrl;
    public String link;
}
