/*
 * Serves the options page by passing the request, response and log to OptionsPage. Both session
 * hooks do nothing, and setHeaders sets the HTML content type.
 */
package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.servlet.page.OptionsPage;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Soptions extends BWHttpServlet {
    public String getServletInfo() {
        return null;
    }


    public void init(ServletConfig config) throws ServletException {
        super.init(config);
    }


    protected void processExistingSession(HttpServletRequest req) throws ServletException {
    }

    protected void processNewSession(HttpServletRequest req) throws ServletException {
    }


    public void sendBody(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {
        // A new OptionsPage is made for each request; all rendering work happens inside
        // presentPage.
        new OptionsPage( req, res, this.log ).presentPage();
    }


    protected void setHeaders( HttpServletResponse res ) throws ServletException {
        res.setContentType( "text/html" );
    }
}
