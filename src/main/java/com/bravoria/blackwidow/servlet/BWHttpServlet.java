package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.servlet.html.RequestManager;
import com.bravoria.blackwidow.servlet.util.RequestValues;
import com.oreilly.servlet.MultipartRequest;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The base of the console's servlets. GET and POST are served the same way: the session is made
 * if there is none, a new session goes to processNewSession and an existing one to
 * processExistingSession; then setHeaders and sendBody are called. The request body is never
 * read here, so a subclass may parse it itself (as a multipart request).
 */
public abstract class BWHttpServlet extends HttpServlet {
    protected BWServletLog log;

    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        log = new BWServletLog();
    }

    protected void doGet(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {
        serve(req, res);
    }

    protected void doPost(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {
        serve(req, res);
    }

    private void serve(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {
        if (req.getSession(false) == null) {
            req.getSession(true);
            processNewSession(req);
        } else {
            processExistingSession(req);
        }
        setHeaders(res);
        sendBody(req, res);
    }

    protected abstract void processExistingSession(HttpServletRequest req) throws ServletException;

    protected abstract void processNewSession(HttpServletRequest req) throws ServletException;

    /**
     * Writes the page. setHeaders has been called before.
     */
    public abstract void sendBody(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException;

    protected abstract void setHeaders(HttpServletResponse res) throws ServletException;

    /**
     * Returns the RequestManager bound to the session under key, with the posted values taken
     * into its elements; null (logged) when the session holds none.
     */
    protected RequestManager getAndUpdateReqMgr(HttpServletRequest req, String key) {
        RequestManager reqMgr = getReqMgr(req, key);
        if (reqMgr != null) {
            reqMgr.updateElements(req);
        }
        return reqMgr;
    }

    /**
     * As getAndUpdateReqMgr(req, key), with the values posted in the multipart request.
     */
    protected RequestManager getAndUpdateReqMgr(HttpServletRequest req, MultipartRequest mreq,
            String key) {
        RequestManager reqMgr = getReqMgr(req, key);
        if (reqMgr != null) {
            reqMgr.updateElements(mreq);
        }
        return reqMgr;
    }

    private RequestManager getReqMgr(HttpServletRequest req, String key) {
        RequestManager reqMgr =
            (RequestManager) RequestValues.getFromSession(req.getSession(false), key);
        if (reqMgr == null) {
            log.logMessage("No RequestManager found in session");
        }
        return reqMgr;
    }
}
