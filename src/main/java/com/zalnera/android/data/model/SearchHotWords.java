/*
 * Wraps the hot search words in a list that starts empty; setWords replaces the list object itself
 * and getWords hands back that same list.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;

/** The words people search for most. */
public class SearchHotWords {
    private ArrayList<String> words = new ArrayList<String>();


    public ArrayList<String> getWords() {
        return words;
    }

    public void setWords(ArrayList<String> words) {
        this.words = words;
    }
}
