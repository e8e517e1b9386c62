/*
 * Stand-in for the media player SDK's subtitle parser interface (SubTitleParser): a parser reads a
 * subtitle file in the background, then hands out its cues in time order from a seek position.
 */
package android.pplive.media.subtitle;

public interface SubTitleParser {

	interface Callback {
		/** isSec: whether the file was read and parsed; defaultEncode: the charset it was read in. */
		void onPrepared(boolean isSec, String defaultEncode);

		void onSeekComplete();
	}

	void setDataSource(String path);

	void setOnPreparedListener(Callback callback);

	void prepareAsync();

	void seekTo(long msec);

	SubTitleSegment next();
}
