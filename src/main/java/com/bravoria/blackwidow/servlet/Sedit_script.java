package com.bravoria.blackwidow.servlet;

import com.oreilly.servlet.MultipartRequest;
import com.bravoria.blackwidow.servlet.html.RadioButtonGroup;
import com.bravoria.blackwidow.servlet.html.RequestManager;
import com.bravoria.blackwidow.servlet.html.TextField;
import com.bravoria.blackwidow.servlet.page.DatapoolPage;
import com.bravoria.blackwidow.servlet.page.EditPagePage;
import com.bravoria.blackwidow.servlet.page.EditScriptPage;
import com.bravoria.blackwidow.servlet.page.PageContent;
import com.bravoria.blackwidow.servlet.page.TestScriptsPage;
import com.bravoria.blackwidow.servlet.page.ViewPage;
import com.bravoria.blackwidow.servlet.persistence.DatapoolManager;
import com.bravoria.blackwidow.servlet.persistence.GlobalScriptManager;
import com.bravoria.blackwidow.servlet.persistence.ScriptManager;
import com.bravoria.blackwidow.servlet.util.RequestValues;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.w3c.dom.Element;

/**
 * Servlet that operates on a test script.  Presents the Edit Script page or,
 * depending on the presentation page in the session, one of the related pages.
 */
public class Sedit_script extends BWHttpServlet {

	/**
	 * This method changes the script name
	 * @param req
	 */
	private void changeScriptName(HttpServletRequest req) {
		// false means no session is created here; the session must already exist, as it does for
		// requests routed through processExistingSession.
		HttpSession session = req.getSession(false);
		RequestManager	reqmgr
			= getAndUpdateReqMgr(req, "EditScriptPage.reqmgr");
		String oldAppName	=	RequestValues.getParameter(req, "sname", true);
		String newAppName	=
			((TextField) reqmgr.getElement(
				"script_name")).getValue();

		try {
			// A name equal to the script's current title passes even though it exists, so
			// submitting the form with the name unchanged still reaches renameScript.
			ScriptManager scrmgr = GlobalScriptManager.getInstance();
			// Just in case
			if ((!scrmgr.getTitle(oldAppName).equals(newAppName))
				&& (scrmgr.nameExists(newAppName))) {
				// The rename is skipped and the message is left in the session under "amsg".
				RequestValues.bindToSession(
					session,
					"amsg",
					"You cannot change a script name to the name of an existing script.");
				return;
			} else {
				scrmgr.renameScript(oldAppName, newAppName);
			}
		} catch (Exception e) {
			// A failed rename is only logged; callers carry on and still rebind sname from the
			// request.
			log.logMessage("Could not rename script");
			log.logException(e);
		}

		return;
	}

	/**
	 * This method searches for the button parameter value.
	 * @param mreq
	 * @return String
	 */
	private String findButtonParameter(MultipartRequest mreq) {
		// Returns the first parameter name starting with done, edit or import, in the
		// enumeration's order, or null when none matches. The MultipartRequest form is needed
		// because a multipart body's fields are read through mreq, not req.
		String paramName = null;
		Enumeration names = mreq.getParameterNames();
		while (names.hasMoreElements()) {
			String value = (String) names.nextElement();
			if (value.startsWith("done")
				|| value.startsWith("edit")
				|| value.startsWith("import")) {
				// This is our guy
				paramName = value;
				break;
			}
		}
		return paramName;
	}

	/**
	 * This method searches for the button parameter value.
	 * @param req
	 * @return String
	 */
	private String findButtonParameter(HttpServletRequest req) {
		// Same rule as the multipart form, for ordinary requests.
		String paramName = null;
		Enumeration names = req.getParameterNames();
		while (names.hasMoreElements()) {
			String value = (String) names.nextElement();
			if (value.startsWith("done")
				|| value.startsWith("edit")
				|| value.startsWith("import")) {
				// This is our guy
				paramName = value;
				break;
			}
		}
		return paramName;
	}

	/**
	 * This method will find an action Element by its ordinality.
	 * @param scriptName
	 * @param ord
	 * @return Element
	 */
	private Element findByOrd(String scriptName, int ord) {
		// The ordinality is a zero-based index into getActions. The result is null for a null
		// action list, an index below 0 or at or past the length, or any exception from the
		// manager.
		Element action = null;

		try {
			ScriptManager mgr = GlobalScriptManager.getInstance();
			Element[] actions = mgr.getActions(scriptName);
			if (actions != null) {
				if (ord >= 0 && ord < actions.length) {
					action = actions[ord];
				}
			}
		} catch (Exception e) {
			log.logException(e);
			action = null;
		}

		return action;
	}

	/**
	 * Extracts the action ordinality between the last '_' and the last '.'
	 * of a button name.
	 */
	private String getOrdFromButtonName(String name) {
		// For example "edit_3.x" gives "3". The result is null if there is no '_' or no '.'; a
		// name whose last '.' comes before its last '_' makes substring throw.
		String retVal = null;

		int lastPos = name.lastIndexOf('_');
		if (lastPos > -1) {
			int dotPos = name.lastIndexOf('.');
			if (dotPos > -1) {
				retVal = name.substring(lastPos + 1, dotPos);
			}
		}

		return retVal;
	}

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
	 * This method will deal with the results from the DatapoolPage page.
	 * @param req
	 */
	private void processDatapoolRequest(HttpServletRequest req) {

		// The datapool form is multipart, so its fields and uploads are parsed here, with uploads
		// saved under the datapool temp path. On IOException nothing is bound and prespg keeps its
		// earlier value.
		MultipartRequest mreq = null;

		try {
			mreq =
				new MultipartRequest(
					req,
					DatapoolManager.getInstance().getDatapoolTempPath());
		} catch (IOException ioe) {
			log.logException(ioe);

			return;
		}

		HttpSession session = req.getSession(false);

		String buttonParam = findButtonParameter(mreq);

		// With no recognised button the session is left untouched.
		if (buttonParam == null) {
			// WOAH!
			// Do nothing
		} else {
			// Done saves and returns to the edit script page. Import saves, imports, then shows
			// the datapool page again.
			if (buttonParam.startsWith("done")) {
				processDoneDatapool(req, mreq);
				RequestValues.bindToSession(
					session,
					"prespg",
					"edit_script");
			} else if (buttonParam.startsWith("import")) {
				processImportDatapool(req, mreq);
				// Set the same page again for repaiting
				RequestValues.bindToSession(
					session,
					"prespg",
					"datapool");
			} else {
				// Major WOAH!!!
				// Do nothing
			}
		}

		return;
	}

	/**
	 * This method deals with the user selecting done from the Datapool page.
	 * @param req
	 * @param mreq
	 */
	private void processDoneDatapool(
		HttpServletRequest req,
		MultipartRequest mreq) {
		// sname and aOrd come from the session, where processShowDatapool stored them, because
		// this request's fields are only readable through mreq.
		HttpSession session = req.getSession(false);

		// get stored scriptName
		String scriptName = (String)
			RequestValues.getFromSession(session, "sname");
		if (scriptName == null) {
			// WOAH!
			log.logMessage("Script name not specified");
			return;
		}
		String str_ord_of_action = (String)
			RequestValues.getFromSession(session, "aOrd");
		if (str_ord_of_action == null) {
			// WOAH!
			log.logMessage("Action ordinality not specified");
			return;
		}

		RequestManager reqmgr =
			getAndUpdateReqMgr(req, mreq, "DatapoolPage.reqmgr");

		// A non-numeric aOrd throws NumberFormatException out of this method.
		Element action = findByOrd(scriptName, Integer.parseInt(str_ord_of_action));
		if (action == null) {
			log.logMessage("No action found for ordinality " + str_ord_of_action);
			return;
		}

		// Datapool not selected: store the user's own entry
		if (!((RadioButtonGroup) reqmgr.getElement("which_data"))
			.getButton("datapool")
			.getChecked()) {
			// The entry is URL-encoded with the platform default charset, e.g. "a b" becomes
			// "a+b". Removing pool and pcol keeps the action from holding both a user entry and a
			// datapool reference.
			action.setAttribute(
				"data",
				URLEncoder.encode(
					((TextField) reqmgr.getElement("user_entry"))
						.getValue()));
			action.removeAttribute("pool");
			action.removeAttribute("pcol");

			try {
				ScriptManager mgr = GlobalScriptManager.getInstance();
				mgr.writeDocument(scriptName, log);
			} catch (Exception e) {
				log.logMessage("Could not persist script");
				log.logException(e);
			}
		} else {
			// A list posts the literal "null" when nothing is chosen, and only the first value is
			// used. The action is changed and saved only when both pool and column are valid.
			String[] values = mreq.getParameterValues("pool_list");

			if (values == null) {
				// WOAH!
				log.logMessage("No value specified for POOL_LIST");
			} else if ("null".equals(values[0])) {
				log.logMessage("No valid datapool selected");
			} else {
				String poolName = values[0];
				values = mreq.getParameterValues("col_list");

				if (values == null) {
					// WOAH!
					log.logMessage("No value specified for COLUMN_LIST");
				} else if ("null".equals(values[0])) {
					log.logMessage("No valid datapool column selected");
				} else {
					String colName = values[0];

					action.setAttribute("pool", poolName);
					action.setAttribute("pcol", colName);

					try {
						ScriptManager mgr =
							GlobalScriptManager.getInstance();
						mgr.writeDocument(scriptName, log);
					} catch (Exception e) {
						log.logMessage("Could not persist script");
						log.logException(e);
					}
				}
			}
		}

		return;
	}

	/**
	 * This method deals with the user selecting done from the EditPagePage.
	 * @param req
	 */
	private void processDoneEditPage(HttpServletRequest req) {
		HttpSession session = req.getSession(false);

		String scriptName =
			RequestValues.getParameter(req, "sname", true);
		String action_ord_str =
			RequestValues.getParameter(req, "aOrd", true);

		Element action = null;
		if ((scriptName != null) && (action_ord_str != null)) {
			action = findByOrd(scriptName, Integer.parseInt(action_ord_str));
		}
		// When sname or aOrd is missing or no action matches, nothing is saved, but the session is
		// still pointed back at edit_script below.
		if (action != null) {

			RequestManager reqmgr =
				getAndUpdateReqMgr(
					req,
					"EditPagePage.reqmgr");
			// Browse "5" is stored as "for"="5000"; a blank or non-numeric value keeps the stored
			// browse time, and the page name is still saved.
			action.setAttribute(
				"user_page",
				((TextField) reqmgr.getElement("page")).getValue());
			// browse time is entered in seconds, stored in milliseconds
			try {
				action.setAttribute(
					"for",
					String.valueOf(
						(Long
							.parseLong(
								((TextField) reqmgr.getElement(
									"browse"))
									.getValue())
							* 1000)));
			} catch (NumberFormatException e) {
				log.logException(e);
			}

			try {
				ScriptManager mgr = GlobalScriptManager.getInstance();
				mgr.writeDocument(scriptName, log);
			} catch (Exception e) {
				log.logMessage("Could not persist script");
				log.logException(e);
			}
		}

		// Set the state on bindings so that when the edit script page gets
		// called again it knows what page is it expected to present
		RequestValues.bindToSession(
			session,
			"sname",
			RequestValues.getParameter(req, "sname", true));
		RequestValues.bindToSession(
			session,
			"tname",
			RequestValues.getParameter(req, "tname", true));
		RequestValues.bindToSession(
			session,
			"prespg",
			"edit_script");
	}

	/**
	 * This method deals with the user selecting done from the EditScriptPage.
	 * @param req
	 */
	private void processDoneEditScript(HttpServletRequest req) {
		HttpSession session = req.getSession(false);

		// If we have a test name then reset the page to view else
		// reset it to test scripts
		if (RequestValues.getParameter(req, "tname", true)
			!= null) {
			RequestValues.bindToSession(
				session,
				"tname",
				RequestValues.getParameter(req, "tname", true));
			RequestValues.bindToSession(
				session,
				"prespg",
				"view");
		} else {
			RequestValues.bindToSession(
				session,
				"prespg",
				"testscripts");
			// Clearing tname keeps an earlier test name in the session from being used by the test
			// scripts page.
			RequestValues.removeFromSession(
				session,
				"tname");
		}

	}

	/**
	 * This method processes a request to edit a script
	 * @param req
	 */
	private void processEditScript(HttpServletRequest req) {
		// check to see that everything is kosher
		if (RequestValues.getParameter(req, "sname", true)
			== null) {
			log.logMessage("Script name not specified");
			return;
		}

		// The two-argument lookup is tested first. A "datapool" there only shows the datapool
		// page. The order matters whenever both lookups return "datapool": only the second leads
		// to multipart parsing.
		String presentationPage = RequestValues.getParameter(req, "prespg");
		if ("datapool".equals(presentationPage)) {
			// this is just a doPost to our datapool
			processShowDatapool(req);
			return;
		}
		// determine which page we are coming from so we know
		// what to do with this request
		presentationPage =
			RequestValues.getParameter(
				req,
				"prespg",
				true);
		if ("datapool".equals(presentationPage)) {
			processDatapoolRequest(req);
			return;
		}

		// Any other button, including import, and no button at all, fall through to routing by
		// presentation page.
		String buttonParam = findButtonParameter(req);
		if (buttonParam != null && buttonParam.startsWith("done")) {
			if ("editpage".equals(presentationPage)) {
				processDoneEditPage(req);
			} else if (
				"edit_script".equals(presentationPage)) {
				// change name of script
				changeScriptName(req);

				processDoneEditScript(req);
			} else {
				// MAJOR WOAH!
				// Do nothing
			}
		} else if (buttonParam != null && buttonParam.startsWith("edit")) {
			// Leaving through an edit button also saves a renamed script, inside
			// processShowEditPage.
			processShowEditPage(req);
		} else {
			// Depending on the page refering from send the 
			// user to the right place

			if ("view".equals(presentationPage)) {
				processView(req);
			} else if ("testscripts".equals(presentationPage)) {
				processTestScripts(req);
			} else {
				// change name of script
				changeScriptName(req);

				// this should be the done button
				processDoneEditScript(req);
			}
		}
		return;
	}

	/**
	 * This method processes a request that has already had a session created
	 * for it.
	 * @param req
	 * @exception ServletException
	 */
	protected void processExistingSession(HttpServletRequest req) throws ServletException {
		// Routing is by substring of the Referer header. If the header is absent or matches none
		// of these pages, nothing is bound and sendBody uses whatever prespg already holds.
		String refPage = req.getHeader("referer");
		if (refPage != null) {
			if (refPage.indexOf("/Stestscripts") > -1) {
				// It came off of a test scripts page
				processTestScripts(req);
			} else if (refPage.indexOf("/Sview") > -1) {
				// It came off of a view page
				processView(req);
			} else if (refPage.indexOf("/Sedit_script") > -1) {
				processEditScript(req);
			}
		}
		return;
	}

	/**
	 * This method deals with a user request to import a datapool.
	 * @param req
	 * @param mreq
	 */
	private void processImportDatapool(
		HttpServletRequest req,
		MultipartRequest mreq) {

		// The selection on the form is saved before the upload is handled.
		processDoneDatapool(req, mreq);

		Enumeration files = mreq.getFileNames();
		File datapoolFile = null;

		if (files != null) {
			// Each pass overwrites datapoolFile, so only the last file field is moved; if that one
			// has no file, nothing is moved.
			while (files.hasMoreElements()) {
				String temp = (String) files.nextElement();
				datapoolFile = mreq.getFile(temp);
				if (datapoolFile == null) {
					// This should NEVER happen
					log.logMessage("No file by name: " + temp);
				}
			}
		}

		if (datapoolFile != null) {
			DatapoolManager pmgr = DatapoolManager.getInstance();
			if (!pmgr.moveTempPoolFile(datapoolFile)) {
				log.logMessage("ERROR: Could not move temp file to datapool dir");
			}
		} else {
			// Do nothing
		}
		return;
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
    }
    
	/**
	 * This method deals with a user request to show a datapool.
	 * @param req
	 */
	private void processShowDatapool(HttpServletRequest req) {
		// sname and aOrd go into the session because the datapool form comes back multipart and
		// processDoneDatapool reads them from there.
		HttpSession session = req.getSession(false);

		RequestValues.bindToSession(session, "prespg", "datapool");
		RequestValues.bindToSession(
			session,
			"sname",
			RequestValues.getParameter(req, "sname", true));

		RequestValues.bindToSession(
			session,
			"aOrd",
			RequestValues.getParameter(req, "aOrd", true));
	}

	/**
	 * This method deals with a user request to show the EditPagePage.
	 * @param req
	 */
	private void processShowEditPage(HttpServletRequest req) {
		HttpSession session = req.getSession(false);

		// Saves a name edited on the edit script page before switching to the edit page.
		changeScriptName(req);

		// "edit_2.x" binds "2"; a button name without '_' and '.' binds null.
		RequestValues.bindToSession(
			session,
			"aOrd",
			getOrdFromButtonName(findButtonParameter(req)));

		RequestValues.bindToSession(
			session,
			"sname",
			RequestValues.getParameter(req, "sname", true));
		RequestValues.bindToSession(
			session,
			"tname",
			RequestValues.getParameter(req, "tname", true));
		RequestValues.bindToSession(
			session,
			"prespg",
			"editpage");
	}

	/**
	 * This method handles a request coming from the Test Scripts page.
	 */
	private void processTestScripts(HttpServletRequest req) {
		HttpSession session = req.getSession(false);

		// Set the presentation page back
		RequestValues.bindToSession(
			session,
			"prespg",
			"edit_script");
		
		RequestValues.bindToSession(
			session,
			"sname",
			RequestValues.getParameter(req, "sname", true));

		// reset test name
		RequestValues.removeFromSession(session, "tname");
	}

	/**
	 * This method handles a request coming from the View page.
	 */
	private void processView(HttpServletRequest req) {
		HttpSession session = req.getSession(false);

		// Set the presentation page back
		RequestValues.bindToSession(
			session,
			"prespg",
			"edit_script");
		RequestValues.bindToSession(
			session,
			"sname",
			RequestValues.getParameter(req, "sname", true));
		// Keeping tname makes the later done action return to the view page.
		RequestValues.bindToSession(
			session,
			"tname",
			RequestValues.getParameter(req, "tname", true));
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

		PageContent thePage = null;

		// An unknown or missing prespg falls back to the Edit Script page.
		String presentationPage =
			RequestValues.getParameter(
				req,
				"prespg",
				true);

		if ("view".equals(presentationPage)) {
			thePage = new ViewPage(req, res, log);
		} else if ("testscripts".equals(presentationPage)) {
			thePage = new TestScriptsPage(req, res, log);
		} else if ("editpage".equals(presentationPage)) {
			thePage = new EditPagePage(req, res, log);
		} else if ("datapool".equals(presentationPage)) {
			thePage = new DatapoolPage(req, res, log);
		} else {
			// Lets default it for now
			thePage = new EditScriptPage(req, res, log);
		}

		thePage.presentPage();

		return;
	}

	/**
	 * This method sets the headers for this servlet.  Nothing special happens here.
	 * @param res
	 * @exception ServletException
	 */
	protected void setHeaders(HttpServletResponse res)
		throws ServletException {
		res.setContentType("text/html");
	}
}
