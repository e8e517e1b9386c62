/*
 * Pairs a channel's sections with its streams.
 */
package com.zalnera.android.data.model.section;

import java.util.ArrayList;

/** The sections and streams of a channel. */
public class SectionListResult {
    /**
     * Both lists start empty, so the getters return non-null unless a setter was handed null.
     */
    private ArrayList<SectionItem> sections = new ArrayList<SectionItem>();
    private ArrayList<StreamItem> streams = new ArrayList<StreamItem>();


    public ArrayList<SectionItem> getSections() {
        return sections;
    }

    /**
     * Replaces the list reference; the old list is neither cleared nor merged.
     */
    public void setSections(ArrayList<SectionItem> sections) {
        this.sections = sections;
    }

    public ArrayList<StreamItem> getStreams() {
        return streams;
    }

    public void setStreams(ArrayList<StreamItem> streams) {
        this.streams = streams;
    }
}
