/*
 * Stand-in for the maker's value-added-services signing library (com.zalnera.vas.sign), which no
 * registry serves. Not its scheme: it signs a query with MD5 so that a server stand-in can check
 * it the same way.
 */
package com.zalnera.vas.sign;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class SignatureBuilder {
    private final VasType type;

    public SignatureBuilder(VasType type) {
        this.type = type;
    }

    /**
     * The parameters as a query in the order given (values URL-encoded), then "sign": the MD5 (hex)
     * of the key (the service kind's name when null), each "name=value" as given, and the extras.
     */
    public String build(String key, Map.Entry<String, String>[] params, Object[] extras)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        StringBuilder query = new StringBuilder();
        StringBuilder signed = new StringBuilder(key == null ? type.name() : key);
        for (Map.Entry<String, String> p : params) {
            String value = p.getValue() == null ? "" : p.getValue();
            query.append(p.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
            signed.append(p.getKey()).append('=').append(value);
        }
        if (extras != null) {
            for (Object extra : extras) {
                signed.append(extra);
            }
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder sign = new StringBuilder();
        for (byte b : digest) {
            sign.append(String.format("%02x", b & 0xff));
        }
        return query.append("sign=").append(sign).toString();
    }
}
