/*
 * Asks the data service for the episode introduction of the channel, keyed by its vid and the
 * video title. It records true for that vid in the fragment's episodeIntroMap when the
 * introduction has an episode matching the title.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.EpisodeIntro;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.episode.EpisodeIntroRequest;

class EpisodeIntroCheckTask  implements Runnable{
	final VideoPlayerFragment fragment;
	final ChannelInfo info;
	final Video video;

	EpisodeIntroCheckTask(final VideoPlayerFragment fragment, final ChannelInfo info, final Video video){
		this.fragment = fragment;
		this.info = info;
		this.video = video;
	}
	
	@Override
	public void run() {
		// The vid is converted to a string for the request; the title is used both to build the
		// request and to match against the result.
		EpisodeIntroRequest introRequest = new EpisodeIntroRequest(info.getVid() + "", video.getTitle());
		EpisodeIntro episodeIntro = DataService.get(fragment.context).getDetailEpisodeIntro(introRequest);
		if (episodeIntro != null) {
			// Only a match writes to the map; a null introduction or a missing episode leaves any
			// earlier entry unchanged and never stores false.
			if (episodeIntro.findEpisode(video.getTitle()) != null) {
				fragment.episodeIntroMap.put(info.getVid(), true);
			}
		}
	}
	
}
