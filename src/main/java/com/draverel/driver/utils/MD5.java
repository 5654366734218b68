/*
 * The signature string is built in sign and offered two ways: md5Signature returns the hex digest
 * alone, and getSign returns xUtils RequestParams holding every original parameter plus "sign".
 */
package com.draverel.driver.utils;

import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing: MD5 (lower-case hex) of the parameters sorted by key as "k=v&k=v". An existing
 * "sign" entry and empty values are left out.
 */
public class MD5 {
    public static String md5Signature(Map<String, String> params) {
        try {
            return sign(params);
        } catch (UnsupportedEncodingException e) {
            // Turns the checked encoding exception into an unchecked one; UTF-8 is always
            // supported, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /** The parameters plus their "sign", as request parameters. */
    public static RequestParams getSign(Map<String, String> params) throws UnsupportedEncodingException {
        String sign = sign(params);
        RequestParams requestParams = new RequestParams();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                // Unlike sign, this adds empty and null values as well, so they are sent but not
                // signed.
                requestParams.addQueryStringParameter(e.getKey(), e.getValue());
            }
        }
        requestParams.addQueryStringParameter("sign", sign);
        return requestParams;
    }

    private static String sign(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the keys in string order and rejects a null key. For example, {b=2, a=1,
        // c=, sign=x} gives "a=1&b=2".
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(e.getKey()) && e.getValue() != null && !e.getValue().isEmpty()) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking gives the unsigned byte and %02x pads it, so -1 becomes "ff" and 5
                // becomes "05"; the result is always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
