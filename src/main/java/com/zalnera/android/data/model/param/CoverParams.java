/*
 * Groups the values of one cover-list request so they travel as a single argument.
 */
package com.zalnera.android.data.model.param;

/** Which cover list to fetch: catalogue, layout, page, cache index and hot flag. */
public class CoverParams {
    public int catalogId;
    public int layout;
    public int page;
    public int cacheIndex;
    public int hasHot;
    /**
     * The constructor does not set count, so it stays 0 until assigned directly.
     */
    public int count;

    public CoverParams(int catalogId, int layout, int page, int cacheIndex, int hasHot) {
        this.catalogId = catalogId;
        this.layout = layout;
        this.page = page;
        this.cacheIndex = cacheIndex;
        this.hasHot = hasHot;
    }
}
