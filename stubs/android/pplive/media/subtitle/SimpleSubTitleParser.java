/*
 * Stand-in for the media player SDK's SRT subtitle parser (SimpleSubTitleParser). It reads the
 * file on its own worker thread: the charset from a byte-order mark, else UTF-8 when the bytes
 * are valid UTF-8, else GBK; then cues of the form
 *   1
 *   00:00:01,000 --> 00:00:04,000
 *   text lines
 * separated by blank lines ('.' is taken for ',' too). Callbacks come on the worker thread.
 */
package android.pplive.media.subtitle;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimpleSubTitleParser implements SubTitleParser {
	private static final Pattern TIMING = Pattern.compile(
			"(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})");

	private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "subtitle-parser");
		t.setDaemon(true);
		return t;
	});
	private final List<SubTitleSegment> segments = new ArrayList<SubTitleSegment>();
	private volatile int cursor;
	private String path;
	private Callback callback;

	@Override
	public void setDataSource(String path) {
		this.path = path;
	}

	@Override
	public void setOnPreparedListener(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void prepareAsync() {
		worker.execute(() -> {
			String charset = null;
			boolean ok;
			try {
				byte[] bytes = Files.readAllBytes(new File(path.startsWith("file://") ? path.substring(7) : path).toPath());
				charset = detectCharset(bytes);
				List<SubTitleSegment> parsed = parse(decode(bytes, charset));
				synchronized (segments) {
					segments.clear();
					segments.addAll(parsed);
				}
				cursor = 0;
				ok = true;
			} catch (Exception e) {
				ok = false;
			}
			if (callback != null) callback.onPrepared(ok, charset);
		});
	}

	/** Moves to the first cue that ends after msec; next() then returns it. */
	@Override
	public void seekTo(long msec) {
		worker.execute(() -> {
			synchronized (segments) {
				int i = 0;
				while (i < segments.size() && segments.get(i).getToTime() <= msec) i++;
				cursor = i;
			}
			if (callback != null) callback.onSeekComplete();
		});
	}

	/** The cue at the cursor, moving past it; null after the last one. */
	@Override
	public SubTitleSegment next() {
		synchronized (segments) {
			return cursor < segments.size() ? segments.get(cursor++) : null;
		}
	}

	private static String detectCharset(byte[] b) {
		if (b.length >= 3 && (b[0] & 0xff) == 0xEF && (b[1] & 0xff) == 0xBB && (b[2] & 0xff) == 0xBF) return "UTF-8";
		if (b.length >= 2 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xFE) return "UTF-16LE";
		if (b.length >= 2 && (b[0] & 0xff) == 0xFE && (b[1] & 0xff) == 0xFF) return "UTF-16BE";
		try {
			StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(b));
			return "UTF-8";
		} catch (CharacterCodingException e) {
			return "GBK";
		}
	}

	private static String decode(byte[] b, String charset) {
		String text = new String(b, Charset.forName(charset));
		return text.startsWith("\uFEFF") ? text.substring(1) : text;
	}

	static List<SubTitleSegment> parse(String text) {
		List<SubTitleSegment> result = new ArrayList<SubTitleSegment>();
		for (String block : text.replace("\r\n", "\n").replace('\r', '\n').split("\n\\s*\n")) {
			String[] lines = block.trim().split("\n");
			for (int i = 0; i < lines.length; i++) {
				Matcher m = TIMING.matcher(lines[i]);
				if (m.find()) {
					StringBuilder data = new StringBuilder();
					for (int j = i + 1; j < lines.length; j++) {
						if (data.length() > 0) data.append('\n');
						data.append(lines[j].trim());
					}
					result.add(new SubTitleSegment(millis(m, 1), millis(m, 5), data.toString()));
					break;
				}
			}
		}
		result.sort((a, b) -> Long.compare(a.getFromTime(), b.getFromTime()));
		return result;
	}

	private static long millis(Matcher m, int g) {
		String ms = (m.group(g + 3) + "00").substring(0, 3);
		return ((Long.parseLong(m.group(g)) * 60 + Long.parseLong(m.group(g + 1))) * 60
				+ Long.parseLong(m.group(g + 2))) * 1000 + Long.parseLong(ms);
	}
}
