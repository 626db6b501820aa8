package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.servlet.page.TestNamePage;
import com.bravoria.blackwidow.servlet.util.RequestValues;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class Stestname extends BWHttpServlet {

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
    protected void processExistingSession(HttpServletRequest req)
      throws ServletException
    {
        processSession(req);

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
        processSession(req);
    }//processNewSession



    private void processSession(HttpServletRequest req)
    {
        String tname = RequestValues.getParameter(req, "tname");

        if (tname == null) {
            log.logMessage("Test Name is missing from GET query");
        }

        // Carry test name on to next servlet via session
        HttpSession session = req.getSession(false);

        RequestValues.bindToSession(session, "tname", tname);

    }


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

        TestNamePage testNamePage = new TestNamePage(req, res, log);

        testNamePage.presentPage();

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


}// Stestname
