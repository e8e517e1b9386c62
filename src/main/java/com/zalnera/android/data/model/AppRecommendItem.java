package com.zalnera.android.data.model;

/** An app of the must-have list. */
public class AppRecommendItem extends AppInfo {

}
