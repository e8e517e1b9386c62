/*
 * Stand-in for a cast device on the local network (a UPnP media renderer such as a TV box). Not a
 * real device: it listens on 127.0.0.1 only, answers an SSDP search (UDP) with the address of its
 * description, and over HTTP serves that description, takes AVTransport and RenderingControl
 * actions (SOAP) and keeps what they set, and tells of its own downloads (/remote/...), which a
 * test puts in it.
 */
package com.zalnera.androidphone.ui.ms.stub;

import com.sun.net.httpserver.HttpExchange;
import com.zalnera.android.ad.stub.HttpStandIn;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RendererStandIn extends HttpStandIn {
    public static final String RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";

    private final String name;
    private final String udn;
    private final DatagramSocket ssdp;
    private volatile boolean running = true;

    private String uri;
    private String state = "STOPPED";
    private int positionSeconds;
    private long playingSince;
    private int durationSeconds = 3600;
    private int volume = -1;
    private final Map<Integer, int[]> downloads = new LinkedHashMap<Integer, int[]>();
    private final Map<Integer, String> downloadTitles = new LinkedHashMap<Integer, String>();

    public RendererStandIn(String name, String udn) throws IOException {
        super(0);
        this.name = name;
        this.udn = udn;
        ssdp = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        start();
        Thread t = new Thread(this::answerSearches, "renderer-ssdp");
        t.setDaemon(true);
        t.start();
    }

    /** "127.0.0.1:port" where it answers searches (the app's search address). */
    public String searchAddress() {
        return "127.0.0.1:" + ssdp.getLocalPort();
    }

    @Override
    public void stop() {
        running = false;
        ssdp.close();
        super.stop();
    }

    public synchronized String getUri() {
        return uri;
    }

    /** PLAYING, PAUSED_PLAYBACK or STOPPED. */
    public synchronized String getState() {
        return state;
    }

    public synchronized int getPosition() {
        return positionSeconds + (state.equals("PLAYING") ? (int) ((System.currentTimeMillis() - playingSince) / 1000) : 0);
    }

    public synchronized int getVolume() {
        return volume;
    }

    public synchronized void setDuration(int seconds) {
        durationSeconds = seconds;
    }

    /** One of the device's downloads: control 1 running, 2 paused, 3 finished. */
    public synchronized void addDownload(int id, String title, int control, int total, int current) {
        downloads.put(id, new int[] {control, total, current});
        downloadTitles.put(id, title);
    }

    /** The download's control, -1 when there is none. */
    public synchronized int getDownloadControl(int id) {
        int[] d = downloads.get(id);
        return d == null ? -1 : d[0];
    }

    private void answerSearches() {
        byte[] buf = new byte[2048];
        while (running) {
            try {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                ssdp.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                if (!request.startsWith("M-SEARCH") || !(request.contains(RENDERER) || request.contains("ssdp:all"))) {
                    continue;
                }
                // It sends one answer with MediaRenderer as ST even for ssdp:all, and without EXT
                // or SERVER headers; a real device sends one message for each device and service
                // it has.
                byte[] answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nST: " + RENDERER + "\r\nUSN: " + udn
                        + "::" + RENDERER + "\r\nLOCATION: http://127.0.0.1:" + port()
                        + "/description.xml\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                ssdp.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getQuery();
        if (path.equals("/description.xml")) {
            // This description has no specVersion, and its services have no SCPDURL or
            // eventSubURL; a real UPnP device description requires all of them.
            respond(ex, 200, null, "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                    + "<deviceType>" + RENDERER + "</deviceType><friendlyName>" + name + "</friendlyName><UDN>" + udn
                    + "</UDN><serviceList>"
                    + service("AVTransport") + service("RenderingControl") + "</serviceList></device></root>");
        } else if (path.startsWith("/upnp/control/")) {
            String soapAction = ex.getRequestHeaders().getFirst("SOAPACTION");
            String action = soapAction == null ? "" : soapAction.replace("\"", "").replaceAll(".*#", "");
            respond(ex, 200, null, control(action, text(ex)));
        } else if (path.equals("/remote/downloads")) {
            respond(ex, 200, null, listDownloads(query != null && query.contains("state=done")));
        } else if (path.equals("/remote/download") && "POST".equals(ex.getRequestMethod())) {
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            respond(ex, 200, null, updateDownload(q.get("id"), q.get("action")));
        } else {
            respond(ex, 404, null, "");
        }
    }

    private static String service(String kind) {
        return "<service><serviceType>urn:schemas-upnp-org:service:" + kind + ":1</serviceType><serviceId>urn:upnp-org:serviceId:"
                + kind + "</serviceId><controlURL>/upnp/control/" + kind + "</controlURL></service>";
    }

    private synchronized String control(String action, String body) {
        switch (action) {
            case "SetAVTransportURI":
                uri = tag(body, "CurrentURI").replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">");
                positionSeconds = 0;
                state = "STOPPED";
                break;
            case "Play":
                if (!state.equals("PLAYING")) {
                    state = "PLAYING";
                    playingSince = System.currentTimeMillis();
                }
                break;
            case "Pause":
                positionSeconds = getPosition();
                state = "PAUSED_PLAYBACK";
                break;
            case "Stop":
                positionSeconds = 0;
                state = "STOPPED";
                break;
            case "Seek":
                String[] t = tag(body, "Target").split(":");
                positionSeconds = Integer.parseInt(t[0]) * 3600 + Integer.parseInt(t[1]) * 60 + Integer.parseInt(t[2]);
                playingSince = System.currentTimeMillis();
                break;
            case "SetVolume":
                volume = Integer.parseInt(tag(body, "DesiredVolume"));
                break;
            // It answers only RelTime and TrackDuration; a real GetPositionInfo also returns
            // Track, TrackMetaData, TrackURI, AbsTime, RelCount and AbsCount.
            case "GetPositionInfo":
                return envelope(action, "<RelTime>" + time(getPosition()) + "</RelTime><TrackDuration>"
                        + time(durationSeconds) + "</TrackDuration>");
            // Any other action, GetVolume included, gets an empty success response; a real device
            // returns values, or a SOAP fault (error 401, HTTP 500) for an action it lacks.
            default:
                return envelope(action, "");
        }
        return envelope(action, "");
    }

    private synchronized String listDownloads(boolean done) {
        StringBuilder sb = new StringBuilder("{\"downloads\":[");
        boolean first = true;
        for (Map.Entry<Integer, int[]> e : downloads.entrySet()) {
            int[] d = e.getValue();
            if ((d[0] == 3) != done) {
                continue;
            }
            sb.append(first ? "" : ",").append("{\"id\":").append(e.getKey()).append(",\"title\":\"")
                    .append(downloadTitles.get(e.getKey())).append("\",\"control\":").append(d[0]).append(",\"total\":")
                    .append(d[1]).append(",\"current\":").append(d[2]).append(",\"speed\":0}");
            first = false;
        }
        return sb.append("]}").toString();
    }

    private synchronized String updateDownload(String id, String action) {
        int key;
        try {
            key = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return "1";
        }
        int[] d = downloads.get(key);
        if (d == null) {
            return "1";
        }
        if ("delete".equals(action)) {
            downloads.remove(key);
        } else if ("pause".equals(action)) {
            d[0] = 2;
        } else if ("resume".equals(action)) {
            d[0] = 1;
        } else {
            return "1";
        }
        return "0";
    }

    /**
     * The response always carries the AVTransport namespace, even for SetVolume; a real device
     * answers in the namespace of the service the action belongs to, here RenderingControl.
     */
    private static String envelope(String action, String content) {
        return "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:" + action
                + "Response xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\">" + content + "</u:" + action
                + "Response></s:Body></s:Envelope>";
    }

    private static String time(int s) {
        return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }
}
