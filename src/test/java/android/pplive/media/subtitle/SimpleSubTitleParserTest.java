package android.pplive.media.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The subtitle parser reads SRT cues in the file's charset and hands them out from a seek. */
public class SimpleSubTitleParserTest {

	static class Waiter implements SubTitleParser.Callback {
		final LinkedBlockingQueue<String> calls = new LinkedBlockingQueue<String>();

		public void onPrepared(boolean isSec, String defaultEncode) { calls.add(isSec + " " + defaultEncode); }
		public void onSeekComplete() { calls.add("seek"); }

		String next() throws InterruptedException { return calls.poll(5, TimeUnit.SECONDS); }
	}

	@Test
	public void parsesGbkSrtAndSeeksToTheCueShowingThen() throws Exception {
		File file = File.createTempFile("movie", ".srt");
		file.deleteOnExit();
		String srt = "1\r\n00:00:01,000 --> 00:00:02,500\r\n\u4f60\u597d\r\n\r\n"
				+ "2\r\n00:00:03,000 --> 00:00:05,000\r\nsecond\r\nline two\r\n\r\n"
				+ "3\r\n00:01:00.5 --> 00:01:02.000\r\nlast\r\n";
		Files.write(file.toPath(), srt.getBytes(Charset.forName("GBK")));
		SimpleSubTitleParser parser = new SimpleSubTitleParser();
		Waiter waiter = new Waiter();
		parser.setOnPreparedListener(waiter);
		parser.setDataSource(file.getPath());
		parser.prepareAsync();
		assertEquals("true GBK", waiter.next());

		parser.seekTo(2600);
		assertEquals("seek", waiter.next());
		SubTitleSegment cue = parser.next();
		assertEquals(3000, cue.getFromTime());
		assertEquals(5000, cue.getToTime());
		assertEquals("second\nline two", cue.getData());
		assertEquals(60500, parser.next().getFromTime());
		assertNull(parser.next());

		parser.seekTo(0);
		assertEquals("seek", waiter.next());
		assertEquals("\u4f60\u597d", parser.next().getData());
	}

	@Test
	public void aMissingFileIsReportedAsNotPrepared() throws Exception {
		SimpleSubTitleParser parser = new SimpleSubTitleParser();
		Waiter waiter = new Waiter();
		parser.setOnPreparedListener(waiter);
		parser.setDataSource("/nonexistent/movie.srt");
		parser.prepareAsync();
		String result = waiter.next();
		assertFalse(result.startsWith("true"));
		assertTrue(result.endsWith("null"));
		assertNull(parser.next());
	}
}
