/*
 * Pairs one app with its picture list, which starts empty rather than null.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;

/** One recommended app with its pictures. */
public class AppRecommendDetail {
    public AppRecommendItem app;
    public ArrayList<String> pictures = new ArrayList<String>();
}
