/*
 * Maps episode titles to their introductions, and can cut the map down to a single episode.
 */
package com.zalnera.android.data.model;

import java.util.LinkedHashMap;

/** The introductions of a channel's episodes, by episode title. */
public class EpisodeIntro {
    /**
     * LinkedHashMap keeps the titles in insertion order; putting an existing title again replaces
     * its introduction.
     */
    public LinkedHashMap<String, String> intros = new LinkedHashMap<String, String>();

    /** The introduction of the episode with the title, or null. */
    public String findEpisode(String title) {
        // A null title returns null before the map is read.
        return title == null ? null : intros.get(title);
    }

    /** Only the episode with the title, or null when there is none. */
    public EpisodeIntro selectByTitle(String title) {
        // An episode whose stored introduction is null counts as missing, because findEpisode
        // can't tell it apart from an absent title.
        String intro = findEpisode(title);
        if (intro == null) {
            return null;
        }
        EpisodeIntro one = new EpisodeIntro();
        one.intros.put(title, intro);
        return one;
    }
}
