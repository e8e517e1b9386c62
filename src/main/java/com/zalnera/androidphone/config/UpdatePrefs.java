/*
 * A plain holder: its public fields are set and read elsewhere, with no checks here.
 */
package com.zalnera.androidphone.config;

/**
 * The newest version the update check found in this run: its description, download link and
 * version code.
 */
public class UpdatePrefs {
    public String description;
    public String url;
    public long version;
}
