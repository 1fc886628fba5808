// Stand-in for the request-signing library (outside code that can't be had here): getM is the
// MD5 hex of its text, getS signs site, key and time together.
package com.wx.e.t;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Et {
    public static String getM(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getS(String site, String key, String time) {
        return getM(site + key + time);
    }
}
