/*
 * Fetches the episode introduction for a channel's vid and the current video title through the
 * data service. It marks that vid true in the fragment's episodeIntroMap when an episode with the
 * same title is found.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.EpisodeIntro;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.episode.EpisodeIntroRequest;

class EpisodeIntroLoadTask implements Runnable {
	final VideoPlayerFragment fragment;
	final ChannelInfo info;
	final Video video;

	EpisodeIntroLoadTask(final VideoPlayerFragment fragment, final ChannelInfo info, final Video video){
		this.fragment = fragment;
		this.info = info;
		this.video = video;
	}
	
	@Override
	public void run() {
		EpisodeIntroRequest introRequest = new EpisodeIntroRequest(info.getVid() + "", video.getTitle());
		// The lookup result is returned directly from the data service call, so the map is updated
		// on whichever thread runs this task.
		EpisodeIntro episodeIntro = DataService.get(fragment.context).getDetailEpisodeIntro(introRequest);
		if (episodeIntro != null) {
			// A null result or a title with no matching episode leaves the map untouched, so the
			// map only ever gains true entries.
			if (episodeIntro.findEpisode(video.getTitle()) != null) {
				fragment.episodeIntroMap.put(info.getVid(), true);
			}
		}
	}
}
