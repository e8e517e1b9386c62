/*
 * A titled list of live reservations; the list starts empty, so callers can add to it or iterate
 * it at once.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;

/** A CMS list of live programs. */
public class CmsLiveList {
    public String title;
    public ArrayList<LiveReservation> lives = new ArrayList<LiveReservation>();
}
