/*
 * The list starts empty, so a fresh Danmu holds no comments rather than null.
 */
package com.zalnera.androidphone.danmu.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One answer of the bullet-comment server: the comments of a stretch of play time.
 */
public class Danmu {
    public List<DanmuParams> list = new ArrayList<DanmuParams>();
}
