/*
 * Keeps a channel's five feature lists of videos, each behind its own getter and setter.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;

/** The feature lists of a channel, first to fifth. */
public class Playlist {
    /**
     * Each list starts empty, but a setter accepts any list, null included; the getters return the
     * held list itself, so edits through them change this playlist.
     */
    private ArrayList<Video> firstList = new ArrayList<Video>();
    private ArrayList<Video> secondList = new ArrayList<Video>();
    private ArrayList<Video> thirdList = new ArrayList<Video>();
    private ArrayList<Video> fourthList = new ArrayList<Video>();
    private ArrayList<Video> fifthList = new ArrayList<Video>();


    public ArrayList<Video> getFirstList() {
        return firstList;
    }

    public void setFirstList(ArrayList<Video> firstList) {
        this.firstList = firstList;
    }

    public ArrayList<Video> getSecondList() {
        return secondList;
    }

    public void setSecondList(ArrayList<Video> secondList) {
        this.secondList = secondList;
    }

    public ArrayList<Video> getThirdList() {
        return thirdList;
    }

    public void setThirdList(ArrayList<Video> thirdList) {
        this.thirdList = thirdList;
    }

    public ArrayList<Video> getFourthList() {
        return fourthList;
    }

    public void setFourthList(ArrayList<Video> fourthList) {
        this.fourthList = fourthList;
    }

    public ArrayList<Video> getFifthList() {
        return fifthList;
    }

    public void setFifthList(ArrayList<Video> fifthList) {
        this.fifthList = fifthList;
    }
}
