/*
 * Stand-in for the servers that downloads come from (ad materials, videos, apps). Not a real
 * server: it listens on 127.0.0.1 and serves the bytes a test gives it.
 */
package com.zalnera.android.ad.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET of a path set by put answers its bytes: all of them (200), or from the start of a
 * "Range: bytes=N-" header (206; 416 past the end). Unknown paths answer 404. With a pace set, the
 * body goes out in 4 KB pieces, that many milliseconds apart. Each request's Range header (or "-")
 * is kept.
 */
public class FileServer extends HttpStandIn {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    private volatile int paceMillis;

    public FileServer(int port) throws IOException {
        super(port);
    }

    public String url(String path) {
        return base() + path;
    }

    public synchronized void put(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    public void setPace(int millis) {
        paceMillis = millis;
    }

    public List<String> ranges() {
        synchronized (ranges) {
            return new ArrayList<String>(ranges);
        }
    }

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(ex.getRequestURI().getPath());
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        ranges.add(range == null ? "-" : range);
        if (bytes == null) {
            respond(ex, 404, new byte[0]);
            return;
        }
        int from = 0;
        Matcher m = range == null ? null : RANGE.matcher(range);
        boolean partial = m != null && m.find();
        if (partial) {
            from = Integer.parseInt(m.group(1));
            if (from >= bytes.length) {
                respond(ex, 416, new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        ex.sendResponseHeaders(partial ? 206 : 200, bytes.length - from);
        try (OutputStream os = ex.getResponseBody()) {
            for (int at = from; at < bytes.length; at += 4096) {
                os.write(bytes, at, Math.min(4096, bytes.length - at));
                os.flush();
                if (paceMillis > 0) {
                    Thread.sleep(paceMillis);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // the client stopped reading (a paused download)
        }
    }
}
