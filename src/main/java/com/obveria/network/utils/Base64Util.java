package com.obveria.network.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 of the server's replies (every reply body is Base64 of its UTF-8 JSON).
 */
public class Base64Util {

    public static String decryptBASE64(String s) {
        // Bad Base64 throws IllegalArgumentException, which dispatch reports as a format error.
        return new String(Base64.decode(s, Base64.DEFAULT), Charset.forName("UTF-8"));
    }
}
