/*
 * Extends a star's profile with four groups of videos: the star's own, dramas, numDramas and voice
 * roles, each kept as a count and a list. The counts are separate fields with their own setters,
 * and nothing here ties a count to the size of its list. Every list starts empty rather than null.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;

/** A star (actor) with the videos of the star's own, dramas and voice roles. */
public class StarDetail extends StarProfile {
    private int starVideoCount;
    private int dramaCount;
    private int numDramaCount;
    private int seiyuuCount;
    /**
     * A setter replaces the list object itself, and the getter returns that same object, so
     * changes made through a returned list show up in this star.
     */
    private ArrayList<StarVideo> starVideos = new ArrayList<StarVideo>();
    private ArrayList<StarVideo> dramaList = new ArrayList<StarVideo>();
    private ArrayList<StarVideo> numDramaList = new ArrayList<StarVideo>();
    private ArrayList<StarVideo> seiyuuVideos = new ArrayList<StarVideo>();


    public int getStarVideoCount() {
        return starVideoCount;
    }

    public void setStarVideoCount(int starVideoCount) {
        this.starVideoCount = starVideoCount;
    }

    public int getDramaCount() {
        return dramaCount;
    }

    public void setDramaCount(int dramaCount) {
        this.dramaCount = dramaCount;
    }

    public int getNumDramaCount() {
        return numDramaCount;
    }

    public void setNumDramaCount(int numDramaCount) {
        this.numDramaCount = numDramaCount;
    }

    public int getSeiyuuCount() {
        return seiyuuCount;
    }

    public void setSeiyuuCount(int seiyuuCount) {
        this.seiyuuCount = seiyuuCount;
    }

    public ArrayList<StarVideo> getStarVideos() {
        return starVideos;
    }

    public void setStarVideos(ArrayList<StarVideo> starVideos) {
        this.starVideos = starVideos;
    }

    public ArrayList<StarVideo> getDramaList() {
        return dramaList;
    }

    public void setDramaList(ArrayList<StarVideo> dramaList) {
        this.dramaList = dramaList;
    }

    public ArrayList<StarVideo> getNumDramaList() {
        return numDramaList;
    }

    public void setNumDramaList(ArrayList<StarVideo> numDramaList) {
        this.numDramaList = numDramaList;
    }

    public ArrayList<StarVideo> getSeiyuuVideos() {
        return seiyuuVideos;
    }

    public void setSeiyuuVideos(ArrayList<StarVideo> seiyuuVideos) {
        this.seiyuuVideos = seiyuuVideos;
    }
}
