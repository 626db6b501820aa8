/*
 * Serves the version page through the BWHttpServlet hooks. Both session hooks are empty,
 * setHeaders marks the response as HTML, and sendBody passes the request, the response and the
 * inherited log to a VersionPage that writes the body.
 */
package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.servlet.page.VersionPage;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Sversion extends BWHttpServlet{
    public void init( ServletConfig config ) throws ServletException {
        super.init( config );
    }

    /**
     * Nothing is read from the request or the session here, and processNewSession does the same
     * for new sessions.
     */
    protected void processExistingSession( HttpServletRequest req )
            throws ServletException {

    } //processExistingSession

    protected void processNewSession( HttpServletRequest req )
            throws ServletException {
    }

    public void sendBody(HttpServletRequest req, HttpServletResponse res) throws
            IOException, ServletException {

        VersionPage versionPage = new VersionPage( req, res, log );

        versionPage.presentPage();
    }

    protected void setHeaders( HttpServletResponse res )
            throws ServletException {
        res.setContentType( "text/html" );
    }
}
