package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.servlet.page.ScriptPage;
import com.bravoria.blackwidow.servlet.persistence.GlobalTestManager;
import com.bravoria.blackwidow.servlet.util.RequestValues;
import com.bravoria.blackwidow.xml.parser.PersistenceHandler;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet that presents the script page.
 */
public class Sscript extends BWHttpServlet {

    //------------------------------------------------------------------------------------
    /** Returns the servlet information string */
    public String getServletInfo(){

        return null;
    }//getServletInfo


    //------------------------------------------------------------------------------------
    /**
     * Initializes this servlet.
     *
     * <p>
     *
     * @param       config          the servlet configuration
     *
     * @exception   ServletException
     *
     */
    public void init(ServletConfig config)
      throws ServletException
    {
        super.init(config);
    }//init


    //------------------------------------------------------------------------------------
    /**
     * Processes an existing session.
     *
     * <p>
     *
     * @param       req         the servlet request object
     *
     * @exception   ServletException
     *
     */
    protected void processExistingSession(HttpServletRequest req) throws ServletException {

        HttpSession session = req.getSession(false);

        String referer = req.getHeader("referer");

        if (referer != null && referer.indexOf("/Stest") > -1) {

            try {

                // Has "Create Default Test" button been pushed?
                String[] cmd = RequestValues.getParameterValues(req, "cmd");

                if ( cmd != null && cmd[0].equals("creDefTest") ) {

                    // Create and save a default test, then put its name into the session
                    PersistenceHandler phandler = GlobalTestManager.getInstance().createDefaultTest();

                    phandler.writeDocument();

                    RequestValues.bindToSession(session, "tname", phandler.getTitle());

                }

            }  catch (Exception exc) {
                log.logException(exc);
                throw new ServletException(exc.getMessage());
            }
        }

    } //processExistingSession



    //------------------------------------------------------------------------------------
    /**
     * Processes a new session.
     *
     * <p>
     *
     * @param       req         the servlet request object
     *
     * @exception   ServletException
     *
     */
    protected void processNewSession(HttpServletRequest req)
      throws ServletException
    {

    }//processNewSession


    //------------------------------------------------------------------------------------
    /**
     * Send the body of this servlets response
     *
     * <p>
     *
     * @param   req         the servlet request object
     * @param   res         the servlet response object
     *
     * @exception   IOException
     *              ServletException
     *
     */
    public void sendBody(HttpServletRequest req, HttpServletResponse res)
      throws IOException, ServletException
    {

        ScriptPage scriptPage = new ScriptPage(req, res, log);

        scriptPage.presentPage();

    }//sendBody


    //------------------------------------------------------------------------------------
    /**
     * Sets the HTTP headers to be sent to the client
     *
     * <p>
     *
     * @param   res         the servlet response object
     *
     * @exception   ServletException
     *
     */
    protected void setHeaders(HttpServletResponse res)
      throws ServletException
    {
        res.setContentType("text/html");

    }//setHeaders



}//Sscript
