/*
 * Stand-in for the media player SDK's media description (MeetSDK's MediaInfo), with the members
 * that the project reads: the duration in milliseconds and the title.
 */
package android.pplive.media.player;

public class MediaInfo {
	private final long duration;
	private final String title;

	public MediaInfo(long duration, String title) {
		this.duration = duration;
		this.title = title;
	}

	public long getDuration() {
		return duration;
	}

	public String getTitle() {
		return title;
	}
}
