/*
 * Names the channel whose parade to fetch, plus the offset and count of the page.
 */
package com.zalnera.android.data.model;

/** Which channel's parade to fetch, and the page. */
public class ParadeParams {
    public String id;
    public int offset;
    public int count;

    /**
     * offset and count stay 0 until they are set directly.
     */
    public ParadeParams(String id) {
        this.id = id;
    }
}
