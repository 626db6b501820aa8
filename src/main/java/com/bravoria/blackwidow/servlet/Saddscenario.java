/*
 * Serves the add-scenario page. Each request, whether its session is new or existing, binds its
 * tname into the session, and then AddScenarioPage writes the HTML body.
 */
package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.servlet.page.AddScenarioPage;
import com.bravoria.blackwidow.servlet.util.RequestValues;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class Saddscenario extends BWHttpServlet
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
     * A missing tname is only logged, not rejected. It is still handed to bindToSession, so what
     * the session then holds depends on how that handles null.
     */
    private void processSession(HttpServletRequest req)
    {
        String testName = RequestValues.getParameter(req, "tname");
        if(testName == null)
            log.logMessage("Test Name is missing from GET query");
        // getSession(false) does not return null here, because serve in BWHttpServlet creates the
        // session before either process method runs.
        HttpSession session = req.getSession(false);
        RequestValues.bindToSession(session, "tname", testName);
    }

    public void sendBody(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException
    {
        AddScenarioPage add_scenario_page = new AddScenarioPage(req, res, log);
        add_scenario_page.presentPage();
    }

    protected void setHeaders(HttpServletResponse res)
        throws ServletException
    {
        res.setContentType("text/html");
    }
}
