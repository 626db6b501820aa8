package com.bravoria.blackwidow.servlet.util;

import java.net.URLEncoder;

/**
 * Small helpers for building page output.
 */
public class MiscUtils {

    /**
     * Empties the buffer and puts the string in it.
     */
    public static void initBufFromString(StringBuffer buf, String s) {
        buf.setLength(0);
        buf.append(s);
    }

    /**
     * Appends name=value to the query in the buffer, after "?" if it has none yet, else "&".
     */
    public static void appendQueryToBuf(StringBuffer buf, String name, String value) {
        buf.append(buf.indexOf("?") < 0 ? '?' : '&');
        buf.append(name);
        buf.append('=');
        buf.append(URLEncoder.encode(value));
    }

    /**
     * Returns the string without the suffix, if it ends with it.
     */
    public static String trim(String s, String suffix) {
        if (s != null && s.endsWith(suffix)) {
            return s.substring(0, s.length() - suffix.length());
        }
        return s;
    }
}
