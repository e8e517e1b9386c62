/*
 * Stand-in for the UGC upload server and the platform that videos are saved to. Not the real
 * servers: it listens on 127.0.0.1 and keeps what it is sent.
 */
package com.zalnera.android.ad.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * POST /init_upload gives a new upload id and the address to send the file to (/upload);
 * POST /upload?uploadid=ID takes the multipart body and keeps its "fileToUpload" part;
 * POST /video_update?uploadID=ID&Title=T keeps the title; GET /api/cimmit_video/1/ID saves the
 * video (status 1) if its file came. failNext makes a path answer 500 that many times.
 */
public class UploadReceiver extends HttpStandIn {
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, String> titles = new HashMap<String, String>();
    private final Map<String, Integer> failures = new HashMap<String, Integer>();
    private final Map<String, Boolean> saved = new HashMap<String, Boolean>();
    private int nextId = 1;

    public UploadReceiver(int port) throws IOException {
        super(port);
    }

    public synchronized void failNext(String path, int times) {
        failures.put(path, times);
    }

    public synchronized byte[] file(String uploadId) {
        return files.get(uploadId);
    }

    public synchronized String title(String uploadId) {
        return titles.get(uploadId);
    }

    public synchronized boolean isSaved(String uploadId) {
        return Boolean.TRUE.equals(saved.get(uploadId));
    }

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        byte[] body = read(ex);
        int status = 200;
        String answer;
        synchronized (this) {
            Integer fail = failures.get(path);
            if (fail != null && fail > 0) {
                failures.put(path, fail - 1);
                status = 500;
                answer = "";
            } else if ("/init_upload".equals(path)) {
                answer = "{\"errorCode\":0,\"result\":{\"uploadID\":\"up" + nextId++ + "\",\"html5UploadUrl\":\"" + base()
                        + "/upload\"}}";
            } else if ("/upload".equals(path)) {
                byte[] file = filePart(body, ex.getRequestHeaders().getFirst("Content-Type"));
                if (file == null) {
                    status = 400;
                    answer = "no file";
                } else {
                    files.put(q.get("uploadid"), file);
                    answer = "{\"size\":" + file.length + "}";
                }
            } else if ("/video_update".equals(path)) {
                titles.put(q.get("uploadID"), q.get("Title"));
                answer = "{\"errorCode\":0}";
            } else if (path.startsWith("/api/cimmit_video/1/")) {
                String id = path.substring("/api/cimmit_video/1/".length());
                saved.put(id, files.containsKey(id));
                answer = "{\"status\":\"" + (files.containsKey(id) ? 1 : 0) + "\"}";
            } else {
                status = 404;
                answer = "";
            }
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        respond(ex, status, out);
    }

    /** The bytes of the "fileToUpload" part, or null. */
    private static byte[] filePart(byte[] body, String contentType) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = contentType.substring(b + "boundary=".length());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"fileToUpload\"");
        int start = part < 0 ? -1 : text.indexOf("\r\n\r\n", part);
        int end = text.indexOf("\r\n--" + boundary + "--");
        if (start < 0 || end < start) {
            return null;
        }
        return text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }
}
