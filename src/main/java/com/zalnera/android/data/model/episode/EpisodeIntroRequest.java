package com.zalnera.android.data.model.episode;

import java.util.ArrayList;

/** The episodes whose introductions to fetch. */
public class EpisodeIntroRequest {
    public ArrayList<String> ids = new ArrayList<String>();
}
