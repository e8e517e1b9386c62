package com.zalnera.android.data.model;

import java.util.ArrayList;

/** The programmes of a channel. */
public class MtbuTVList {
    public String id;
    public ArrayList<ProgramRecord> programs = new ArrayList<ProgramRecord>();
}
