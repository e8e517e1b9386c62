/*
 * A programme list that also carries a string id.
 */
package com.zalnera.android.data.model;

/** The programmes of a channel (or of a day), as the TV programme list that callers read. */
public class MtbuTVList extends TVProgramList {
    public String id;
}
