/*
 * Takes the test agent name from the request's "aname" parameter and stores it in the HTTP session
 * under the same key. Both session hooks do this, so a new session and an existing one end up in
 * the same state. sendBody then renders the Edit Test Agents page as HTML.
 */
package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.servlet.page.EditTestAgentsPage;
import com.bravoria.blackwidow.servlet.util.RequestValues;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class Sedit_testagents extends BWHttpServlet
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

    private void processSession(HttpServletRequest req)
    {
        // There is no null check, so a request without "aname" still passes null on to
        // bindToSession.
        String test_agent_name = RequestValues.getParameter(req, "aname");
        // getSession(false) never creates a session; it returns the one already tied to the
        // request, or null if there is none.
        HttpSession session = req.getSession(false);
        RequestValues.bindToSession(session, "aname", test_agent_name);
    }

    public void sendBody(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException
    {
        EditTestAgentsPage edit_testagents_page = new EditTestAgentsPage(req, res, log);
        edit_testagents_page.presentPage();
    }

    protected void setHeaders(HttpServletResponse res)
        throws ServletException
    {
        res.setContentType("text/html");
    }
}
