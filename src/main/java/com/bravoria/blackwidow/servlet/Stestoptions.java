package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.servlet.html.RequestManager;
import com.bravoria.blackwidow.servlet.html.TextField;
import com.bravoria.blackwidow.servlet.page.TestOptionsPage;
import com.bravoria.blackwidow.servlet.util.RequestValues;
import com.bravoria.blackwidow.xml.parser.PersistenceHandler;
import com.bravoria.blackwidow.xml.parser.WebsiteHandler;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class Stestoptions extends BWHttpServlet {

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

        HttpSession session = req.getSession(false);

        try {

            if (referer != null && referer.indexOf("/Sedit_testoptions") > -1) {

                // Name of property for RequestManager that was displayed on Edit Test Options page
                String key = "EditTestOptionsPage.reqmgr";

                // Retrieve RequestManager from session with current Form field values
                RequestManager reqmgr = (RequestManager) RequestValues.getFromSession(session, key);

                if ( reqmgr != null ) {

                    // Set new values from the HTTP request into Html element objects
                    reqmgr.updateElements(req);

                    // Store the element's new values in the website document
                    PersistenceHandler phandler = WebsiteHandler.getInstance();

                    phandler.setOption("monitor_interval", ((TextField) reqmgr.getElement("monitor_interval")).getValue());
                    phandler.setOption("SLR", ((TextField) reqmgr.getElement("SLR")).getValue());
                    phandler.setOption("SLR_percent", ((TextField) reqmgr.getElement("SLR_percent")).getValue());
                    phandler.writeDocument();

                }

            }
        } catch (Exception exc) {
          log.logException(exc);
          throw new ServletException(exc.getMessage());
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

        TestOptionsPage testOptionsPage = new TestOptionsPage(req, res, log);

        testOptionsPage.presentPage();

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


}//Stestoptions
