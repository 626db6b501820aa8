/*
 * Copies the test name ("tname") and the scenario title ("stitle") from the request into the
 * session. Both hooks share processSession, so this happens on new and existing sessions alike.
 * sendBody then renders the Edit Scenario page as HTML.
 */
package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.servlet.page.EditScenarioPage;
import com.bravoria.blackwidow.servlet.util.RequestValues;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class Seditscenario extends BWHttpServlet
{

    public String getServletInfo()
    {
        return null;
    }

    public void init(ServletConfig conf)
        throws ServletException
    {
        super.init(conf);
    }

    protected void processExistingSession(HttpServletRequest req)
        throws ServletException
    {
        processSession(req);
    }

    protected void processNewSession(HttpServletRequest req)
        throws ServletException
    {
        processSession(req);
    }

    /**
     * Shared by both session hooks so that a first request and a later one bind the same two keys.
     */
    private void processSession(HttpServletRequest req)
    {
        String testName = RequestValues.getParameter(req, "tname");
        String scenarioTitle = RequestValues.getParameter(req, "stitle");
        // A single log line covers one or both values missing. For example, a request with "tname"
        // but no "stitle" still logs, and both values are then bound, the absent one as null.
        if(testName == null || scenarioTitle == null)
            log.logMessage("Test Name and/or Scenario Title missing from GET query");
        // getSession(false) returns the existing session or null; it never creates one.
        HttpSession session = req.getSession(false);
        RequestValues.bindToSession(session, "tname", testName);
        RequestValues.bindToSession(session, "stitle", scenarioTitle);
    }

    public void sendBody(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException
    {
        EditScenarioPage edit_scenario_page = new EditScenarioPage(req, res, log);
        edit_scenario_page.presentPage();
    }

    protected void setHeaders(HttpServletResponse res)
        throws ServletException
    {
        res.setContentType("text/html");
    }
}
