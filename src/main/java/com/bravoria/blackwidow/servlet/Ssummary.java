package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.servlet.page.SummaryPage;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Ssummary extends BWHttpServlet {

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

        SummaryPage summaryPage = new SummaryPage(req, res, log);

        summaryPage.presentPage();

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

}//Ssummary
