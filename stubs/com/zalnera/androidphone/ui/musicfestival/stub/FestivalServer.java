/*
 * Stand-in for the music festival's sign-up server (https://api.festival.example). Not the real
 * server: it listens on 127.0.0.1 and keeps the codes, pictures and sign-ups it is sent.
 */
package com.zalnera.androidphone.ui.musicfestival.stub;

import com.sun.net.httpserver.HttpExchange;
import com.zalnera.android.ad.stub.HttpStandIn;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * GET /api/sendcode?phone: a six-digit code for the phone (status 1; -1 a bad number, -2 a number
 * already signed up, -4 asked again within 60 s). GET /api/checkcode?phone&amp;code: status 1 when
 * the code is the one sent (-3 otherwise, -4 a number already signed up). POST /api/upload with a
 * multipart "pic": status 1 and the picture's url (served at GET /pic/N.jpg). GET /api/sign with
 * the form: status 1, or the first rule it breaks (-1 no sign-in token, -16 no picture, -7 no team
 * name, -2 a leader without a Chinese name, -22 a member without one, -3 a bad phone number, -14 a
 * phone not checked with its code, -9 a phone already signed up, -4 a bad ID number, -10 an ID
 * number already signed up, -5 a user already signed up, -15 sign-up closed).
 */
public class FestivalServer extends HttpStandIn {
    private static final String CHINESE_NAME = "^[\\u4E00-\\u9FA5]{1,20}$";

    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, Long> codeTimes = new HashMap<String, Long>();
    private final Set<String> checkedPhones = new HashSet<String>();
    private final Map<String, Map<String, String>> signUps = new HashMap<String, Map<String, String>>();
    private final List<byte[]> pictures = new ArrayList<byte[]>();
    private final Random random = new Random();
    private boolean closed;

    public FestivalServer(int port) throws IOException {
        super(port);
    }

    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    /** The form that the user (by sign-in token) signed up with, or null. */
    public synchronized Map<String, String> signUpOf(String token) {
        return signUps.get(token);
    }

    public synchronized byte[] picture(int index) {
        return index < pictures.size() ? pictures.get(index) : null;
    }

    public synchronized void setClosed(boolean closed) {
        this.closed = closed;
    }

    @Override
    protected void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        byte[] body = read(ex);
        String token = ex.getRequestHeaders().getFirst("cobratoken");
        byte[] out;
        int status = 200;
        synchronized (this) {
            if ("/api/sendcode".equals(path)) {
                out = json(sendCode(q.get("phone")));
            } else if ("/api/checkcode".equals(path)) {
                out = json(checkCode(q.get("phone"), q.get("code")));
            } else if ("/api/upload".equals(path)) {
                byte[] pic = part(body, ex.getRequestHeaders().getFirst("Content-Type"), "pic");
                if (pic == null) {
                    out = json(0);
                } else {
                    pictures.add(pic);
                    out = ("{\"status\":1,\"url\":\"" + base() + "/pic/" + (pictures.size() - 1) + ".jpg\"}")
                            .getBytes(StandardCharsets.UTF_8);
                }
            } else if (path.startsWith("/pic/") && path.endsWith(".jpg")) {
                out = picture(Integer.parseInt(path.substring(5, path.length() - 4)));
                if (out == null) {
                    status = 404;
                    out = new byte[0];
                }
            } else if ("/api/sign".equals(path)) {
                out = json(signUp(token, q));
            } else {
                status = 404;
                out = new byte[0];
            }
        }
        respond(ex, status, out);
    }

    private int sendCode(String phone) {
        if (phone == null || !phone.matches("^1[0-9]{10}$")) {
            return -1;
        }
        if (phoneSignedUp(phone)) {
            return -2;
        }
        Long last = codeTimes.get(phone);
        long now = System.currentTimeMillis();
        if (last != null && now - last < 60000) {
            return -4;
        }
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        codeTimes.put(phone, now);
        return 1;
    }

    private int checkCode(String phone, String code) {
        if (phone != null && phoneSignedUp(phone)) {
            return -4;
        }
        if (phone == null || code == null || !code.equals(codes.get(phone))) {
            return -3;
        }
        checkedPhones.add(phone);
        return 1;
    }

    private int signUp(String token, Map<String, String> form) {
        String phone = form.get("phone");
        String idCard = form.get("idcard");
        if (token == null || token.isEmpty()) {
            return -1;
        }
        if (empty(form.get("pic"))) {
            return -16;
        }
        if (empty(form.get("name"))) {
            return -7;
        }
        if (empty(form.get("leader")) || !form.get("leader").matches(CHINESE_NAME)) {
            return -2;
        }
        for (int i = 1; i <= 4; i++) {
            String member = form.get("member" + i);
            if (member != null && !member.matches(CHINESE_NAME)) {
                return -22;
            }
        }
        if (phone == null || !phone.matches("^1[0-9]{10}$")) {
            return -3;
        }
        if (!checkedPhones.contains(phone) || !String.valueOf(form.get("code")).equals(codes.get(phone))) {
            return -14;
        }
        if (phoneSignedUp(phone)) {
            return -9;
        }
        if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
            return -4;
        }
        for (Map<String, String> other : signUps.values()) {
            if (idCard.equals(other.get("idcard"))) {
                return -10;
            }
        }
        if (signUps.containsKey(token)) {
            return -5;
        }
        if (closed) {
            return -15;
        }
        signUps.put(token, new HashMap<String, String>(form));
        return 1;
    }

    private boolean phoneSignedUp(String phone) {
        for (Map<String, String> other : signUps.values()) {
            if (phone.equals(other.get("phone"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static byte[] json(int status) {
        return ("{\"status\":" + status + "}").getBytes(StandardCharsets.UTF_8);
    }

    /** The content of the multipart body's part with that name, or null. */
    private static byte[] part(byte[] body, String contentType, String name) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = "--" + contentType.substring(b + "boundary=".length()).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = text.indexOf("name=\"" + name + "\"");
        int start = at < 0 ? -1 : text.indexOf("\r\n\r\n", at);
        int end = start < 0 ? -1 : text.indexOf("\r\n" + boundary, start);
        if (start < 0 || end < 0) {
            return null;
        }
        return text.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }
}
