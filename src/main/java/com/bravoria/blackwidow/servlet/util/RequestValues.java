package com.bravoria.blackwidow.servlet.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Reads request parameters and keeps values in the session.
 */
public class RequestValues {

    public static Object getFromSession(HttpSession session, String key) {
        return session == null ? null : session.getAttribute(key);
    }

    /**
     * Binds the value under key; a null value clears what was bound before.
     */
    public static void bindToSession(HttpSession session, String key, Object value) {
        session.setAttribute(key, value);
    }

    public static void removeFromSession(HttpSession session, String key) {
        session.removeAttribute(key);
    }

    /**
     * Returns the request parameter, or null.
     */
    public static String getParameter(HttpServletRequest req, String name) {
        return req.getParameter(name);
    }

    /**
     * Returns the request parameter; when the request has none and useSession is true, the value
     * bound to the session under the same name.
     */
    public static String getParameter(HttpServletRequest req, String name, boolean useSession) {
        String value = req.getParameter(name);
        if (value == null && useSession) {
            value = (String) getFromSession(req.getSession(false), name);
        }
        return value;
    }

    public static String[] getParameterValues(HttpServletRequest req, String name) {
        return req.getParameterValues(name);
    }
}
