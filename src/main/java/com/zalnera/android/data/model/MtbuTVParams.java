/*
 * Names the channel by id and the EPG category to read its programme list from.
 */
package com.zalnera.android.data.model;

/** Which channel's programme list to fetch, and from which EPG category. */
public class MtbuTVParams {
    public String id;
    public String epgCategory;

    /**
     * Both values must be supplied; the class has no other constructor and no setters.
     */
    public MtbuTVParams(String id, String epgCategory) {
        this.id = id;
        this.epgCategory = epgCategory;
    }
}
