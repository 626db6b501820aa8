package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.server.AgentManager;
import com.bravoria.blackwidow.servlet.page.TestAgentsPage;
import com.bravoria.blackwidow.servlet.util.RequestValues;
import com.bravoria.blackwidow.xml.parser.WebsiteHandler;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Element;

public class Stestagents extends BWHttpServlet {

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

        if (referer != null && referer.indexOf("/Stestagents") > -1) {

            try {

                // Is delete agent button being processed?
                String aname = RequestValues.getParameter(req, "aname");

                if ( aname != null ) {

                    // Delete agent
                    Element[] elements = WebsiteHandler.getInstance().getAgentElements();

                    for (int i=0; elements != null && i<elements.length; i++) {

                        if ( elements[i].getAttribute("name").equals(aname)) {
                            WebsiteHandler.getInstance().removeAgent(elements[i]);
                        }
                    }

                    if ( elements != null && elements.length > 0)
                        WebsiteHandler.getInstance().writeDocument();

                    // Since the name no longer is in the xml document
                    // reload the agentNames if they are to be displayed
                    AgentManager.getInstance();
                    AgentManager.loadAgentNames();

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

        TestAgentsPage testAgentsPage = new TestAgentsPage(req, res, log);

        testAgentsPage.presentPage();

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


}//Stestagents
