/*
 * Holds a channel id and an episode title, both set once in the constructor and public afterwards.
 */
package com.zalnera.android.data.model.episode;

/** Whose episode introductions to fetch: the channel's id and the episode's title. */
public class EpisodeIntroRequest {
    public String channelId;
    public String title;

    public EpisodeIntroRequest(String channelId, String title) {
        this.channelId = channelId;
        this.title = title;
    }
}
