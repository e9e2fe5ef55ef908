/*
 * Provides a static helper that hashes a string with MD5 and returns the digest as lowercase hex.
 */
package com.telrivan.ptt.json;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A class which contains utility methods.
 */
public class Utils {


    public static String md5ToHexString(String string) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        // Encodes as UTF-8 before hashing, so the same text gives the same hash whatever the
        // platform default charset; a null string throws NullPointerException here.
        byte[] array = messageDigest.digest(string.getBytes("UTF-8"));
        StringBuilder stringBuilder = new StringBuilder(array.length * 2);
        for (int i = 0; i < array.length; i++) {
            // Masking turns a signed byte into 0 to 255, so byte -1 becomes 255 and prints as "ff"
            // instead of a negative value.
            int b = array[i] & 0xFF;
            // Pads values below 16: 0x0A gives "0a", so the 16 digest bytes always yield exactly
            // 32 characters.
            if (b < 0x10) stringBuilder.append('0');
            stringBuilder.append(Integer.toHexString(b));
        }
        return stringBuilder.toString();
    }
}
