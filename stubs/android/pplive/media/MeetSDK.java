/*
 * Stand-in for the media player SDK's entry class (MeetSDK), with the members that the project
 * calls: the SDK's version, the P2P library name it loads, the CPU architecture number and a
 * file's media description (read with the platform's MediaMetadataRetriever).
 */
package android.pplive.media;

import android.media.MediaMetadataRetriever;
import android.pplive.media.player.MediaInfo;

import com.zalnera.device.CpuInfo;

import java.io.File;

public class MeetSDK {
	private static final String VERSION = "1.0.0-standin";
	private static String ppboxLibName = "ppbox";

	public static String getVersion() {
		// This stub returns fixed text, whereas the SDK reports its own build's version.
		return VERSION;
	}

	/**
	 * Names the P2P engine library that the SDK would load (the stand-in loads none and only keeps
	 * the name); an empty name keeps the current one.
	 */
	public static void setPPBoxLibName(String name) {
		if (name != null && !name.isEmpty()) {
			ppboxLibName = name;
		}
	}

	/** The CPU architecture number, as {@link CpuInfo#getCpuArch()} counts it. */
	public static int getCpuArchNumber() {
		return CpuInfo.getCpuArch();
	}

	/**
	 * Duration (ms) and title of a media file; the title falls back to the file name without its
	 * extension when the file carries none.
	 */
	public static MediaInfo getMediaDetailInfo(File file) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(file.getAbsolutePath());
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
			if (title == null || title.isEmpty()) {
				String name = file.getName();
				int dot = name.lastIndexOf('.');
				title = dot > 0 ? name.substring(0, dot) : name;
			}
			return new MediaInfo(duration == null ? 0 : Long.parseLong(duration.trim()), title);
		} finally {
			try {
				retriever.release();
			} catch (Exception ignored) {
			}
		}
	}
}
