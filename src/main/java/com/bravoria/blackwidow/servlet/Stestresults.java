package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.servlet.page.TestResultsPage;
import com.bravoria.blackwidow.servlet.util.RequestValues;
import com.bravoria.blackwidow.xml.parser.ResultsHandler;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Stestresults extends BWHttpServlet {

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

        String referer = req.getHeader("referer");

        if (referer != null && referer.indexOf("/Stestresults") > -1) {

            try {

                // Is delete result button being processed?
                String tname = RequestValues.getParameter(req, "tname");

                if ( tname == null ) {
                    log.logMessage("Test name not specified");
                    return;
                }

                String trid = RequestValues.getParameter(req, "trid");

                if (trid == null) {
                    log.logMessage("Run ID not specified");
                    return;
                }

                if (!isFileName(tname) || !isFileName(trid)) {
                    log.logMessage("Invalid test name or run ID");
                    return;
                }

                // Delete results for this run ID of this test
                ResultsHandler.deleteResults(tname, trid);

                // See if there are any others set for this test
                String[] results = ResultsHandler.getResultsFolderNames(tname);

                // If now there are none, delete all results of this test
                if (results == null || results.length == 0) {
                    ResultsHandler.deleteResults(tname);
                }

            }  catch (Exception exc) {
                log.logException(exc);
            }

        }

    } //processExistingSession


    private static boolean isFileName(String name) {
        return name.length() > 0 && !name.equals(".") && !name.equals("..")
               && new File(name).getName().equals(name);
    }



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

        TestResultsPage testResultsPage = new TestResultsPage(req, res, log);

        testResultsPage.presentPage();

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


}//Stestresults
