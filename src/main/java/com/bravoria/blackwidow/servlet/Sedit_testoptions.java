/*
 * Renders the Edit Test Options page as HTML. Both session hooks are empty, so nothing is read
 * from the request or bound to the session before the page is built.
 */
package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.servlet.page.EditTestOptionsPage;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Sedit_testoptions extends BWHttpServlet
{

    /**
     * This empty override runs nothing when the container takes the servlet out of service, and
     * super.destroy() is not called.
     */
    public void destroy()
    {
    }

    public String getServletInfo()
    {
        return null;
    }

    public void init(ServletConfig conf)
        throws ServletException
    {
        super.init(conf);
    }

    /**
     * Left empty, so no request parameters reach the session on this path.
     */
    protected void processExistingSession(HttpServletRequest req)
        throws ServletException
    {
    }

    protected void processNewSession(HttpServletRequest req)
        throws ServletException
    {
    }

    public void sendBody(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException
    {
        EditTestOptionsPage edit_testoptions_page = new EditTestOptionsPage(req, res, log);
        edit_testoptions_page.presentPage();
    }

    protected void setHeaders(HttpServletResponse res)
        throws ServletException
    {
        // Only the content type is set here; no other header or status is touched.
        res.setContentType("text/html");
    }
}
