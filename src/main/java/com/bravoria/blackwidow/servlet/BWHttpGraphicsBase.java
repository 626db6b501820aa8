package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.result.ResultsManager;
import com.bravoria.blackwidow.servlet.util.RequestValues;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Base of the report servlets. A request may name the test and the run to report (tname and
 * trid, as the pages' tquery carries them); they are kept in the session, so a page's own form,
 * which posts without them, still shows the same run. A request's cmd starts, stops, pauses or
 * resumes a run of the test.
 */
public abstract class BWHttpGraphicsBase extends BWHttpServlet {

    protected void processNewSession(HttpServletRequest req) throws ServletException {
        processRequest(req);
    }

    protected void setHeaders(HttpServletResponse res) throws ServletException {
        res.setContentType("text/html");
    }

    /**
     * Binds the test and run named by the request into the session. A test named without a
     * run clears the run of the test before.
     */
    protected void processRequest(HttpServletRequest req) throws ServletException {
        HttpSession session = req.getSession(false);
        String tname = RequestValues.getParameter(req, "tname");
        String trid = RequestValues.getParameter(req, "trid");

        if (tname != null) {
            RequestValues.bindToSession(session, "tname", tname);
        }
        if (tname != null || trid != null) {
            RequestValues.bindToSession(session, "trid", trid);
        }
        processCommand(session, RequestValues.getParameter(req, "cmd"));
    }

    /**
     * Starts a run of the session's test and binds its run id (the open run's id when the test
     * is running), or stops, pauses or resumes the test's open run. A failure is logged; why a
     * start is refused is left for the page's alert.
     */
    private void processCommand(HttpSession session, String cmd) {
        String tname = (String) RequestValues.getFromSession(session, "tname");

        try {
            if ("startTest".equals(cmd)) {
                RequestValues.bindToSession(session, "trid", ResultsManager.isOpen(tname)
                    ? ResultsManager.getRunId(tname) : ResultsManager.startTest(tname, log));
            } else if ("stopTest".equals(cmd)) {
                ResultsManager.stopTest(tname);
            } else if ("pauseTest".equals(cmd)) {
                ResultsManager.pauseTest(tname);
            } else if ("resumeTest".equals(cmd)) {
                ResultsManager.resumeTest(tname);
            }
        } catch (Exception e) {
            log.logException("Cannot " + cmd + " " + tname, e);
            if ("startTest".equals(cmd)) {
                RequestValues.bindToSession(session, "amsg", e.getMessage());
            }
        }
    }
}
