package com.zalnera.android.data.model;

import java.util.HashMap;

/** The introductions of episodes by their ids. */
public class EpisodeIntro {
    public HashMap<String,String> intros = new HashMap<String, String>();
}
