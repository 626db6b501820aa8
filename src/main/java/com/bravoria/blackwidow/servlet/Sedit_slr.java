package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.servlet.page.EditSLRPage;
import com.bravoria.blackwidow.servlet.util.RequestValues;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet that presents the Edit SLR page for a test.
 */
public class Sedit_slr extends BWHttpServlet {

	/**
	 * Gets the servlet info.  Always returns null.
	 * 
	 * @return java.lang.String
	 */
	public String getServletInfo() {
		return null;
	}

	/**
	 * Called on the initial load of the servlet by the container.
	 * This will be the entry point to the functionality of the servlet.
	 *
	 * @param  conf  A config object describing this servlet
	 * @exception ServletException
	 */
	public void init(ServletConfig conf) throws ServletException {
		super.init(conf);

	}

	/**
	 * This method processes a request that has already had a session created
	 * for it.
	 * @param req
	 * @exception ServletException
	 */
	protected void processExistingSession(HttpServletRequest req)
		throws ServletException {
		processSession(req);
	}

    /**
     * Process a request that has created a new session to access a
     * servlet.  It is the responsibility of the calling class to
     * forward the request to processExistingSession. This method is
     * intended to pull out post processing for a given session.
     *
     * @param  req  info about the request
     * @exception ServletException
     */
    protected void processNewSession(HttpServletRequest req)
            throws ServletException {
        processSession(req);
    }
    
    /**
     * Used for both new and existing sessions, so the same test name is bound either way.
     */
    private void processSession(HttpServletRequest req) {
		// the way that we call this servlet is by using
		// GET so there should be a test name in there
		String testName = RequestValues.getParameter(req,
													 "tname");
		// A missing name is only logged; null is still bound below, replacing any earlier tname.
		if (testName == null) {
			log.logMessage("Test Name is missing from GET query");
		}
		// bind the test name to the session
		HttpSession session = req.getSession(false);			
		RequestValues.bindToSession(session, 
									"tname", 
									testName);
    }


    /**
     * Sends the body of the response to the client.  It is the
     * responsibility of the calling method to have previously called
     * setHeaders() such that the stream is open when this method is called.
     *
     * @param  req  object describing the request context
     * @param  res  object describing the response context
     * @exception  ServletException  for servlet error conditions
     * @exception  IOException
     */
    public void sendBody(HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException {
            
            
        EditSLRPage edit_slr_page = new EditSLRPage (req, res, log);
        edit_slr_page.presentPage();
        
    }

	/**
	 * This method sets the headers for this servlet.
	 * @param res
	 * @exception ServletException
	 */
	protected void setHeaders(HttpServletResponse res)
		throws ServletException {
		res.setContentType("text/html");
	}
}
