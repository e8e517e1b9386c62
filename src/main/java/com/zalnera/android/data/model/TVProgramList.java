/*
 * Wraps one day's programme records in a list that starts empty; setPrograms replaces the list
 * object itself, and getPrograms returns that same list.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;

/** The programmes of a TV channel on one day. */
public class TVProgramList {
    private ArrayList<ProgramRecord> programs = new ArrayList<ProgramRecord>();


    public ArrayList<ProgramRecord> getPrograms() {
        return programs;
    }

    public void setPrograms(ArrayList<ProgramRecord> programs) {
        this.programs = programs;
    }
}
