package com.jaldevex.shoearttown.util;

import java.security.MessageDigest;

public class Md5Util {

    /**
     * MD5 of src (bytes in the given charset) as hex; upperCase true gives upper-case letters.
     */
    public static String MD5Encode(String src, String charset, boolean upperCase) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
