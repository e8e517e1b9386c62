/*
 * Pairs a catalogue id with a size. Both are set at construction but stay public and changeable.
 */
package com.zalnera.android.data.model;

/** Which catalogue to list and how many. */
public class CatalogParams {
    public int catalogId;
    public int size;

    public CatalogParams(int catalogId, int size) {
        this.catalogId = catalogId;
        this.size = size;
    }
}
