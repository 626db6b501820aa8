/*
 * Shows a form with the page name and browse time of one delay action of a script. The constructor
 * looks the action up by the sname and aOrd request parameters, seeds two text fields from its
 * user_page and for attributes, and binds the RequestManager to the session. presentPageSpecBody
 * renders the fields by name.
 */
package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;
import com.bravoria.blackwidow.servlet.html.RequestManager;
import com.bravoria.blackwidow.servlet.html.TextField;
import com.bravoria.blackwidow.servlet.persistence.GlobalScriptManager;
import com.bravoria.blackwidow.servlet.util.RequestValues;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Element;

/**
 * The name of a page of the script and the time spent on it, in seconds, in
 * a form posted to Sedit_script.  The page is the action of the ordinality
 * in the session.
 */
public class EditPagePage extends PageContent
{
  public static final String LABEL_REQUEST_MGR = "EditPagePage.reqmgr";

  public EditPagePage(HttpServletRequest request,HttpServletResponse response,
                      BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "SiteLoad - Edit Page";

    reqMgr = new RequestManager();
    try
    {
      // Unlike DatapoolPage, the script name and the action index come from request parameters,
      // not the session. A non-numeric or out-of-range aOrd ends in the catch below.
      String  aOrd   = RequestValues.getParameter(request,"aOrd",true);
      Element action = GlobalScriptManager.getInstance().getActions(
                         RequestValues.getParameter(request,"sname",true))[Integer.parseInt(aOrd)];

      reqMgr.addElement(new TextField("page",action.getAttribute("user_page"),40));
      // The for attribute is divided by 1000 with integer division, so 2500 becomes 2. An empty
      // attribute makes parseLong throw, which leaves only the page field added.
      reqMgr.addElement(new TextField("browse",
                          String.valueOf(Long.parseLong(action.getAttribute("for")) / 1000),6));
    }
    catch (Exception e)
    {
      // The manager is bound to the session even after a failure, holding whatever was added
      // before it.
      log.logException(e);
    }
    RequestValues.bindToSession(session,LABEL_REQUEST_MGR,reqMgr);
  }

  protected void presentPageSpecBody() throws IOException
  {
    out.println("<P class=\"header\">Edit Page</P>");
    out.println("<FORM METHOD=\"POST\" ACTION=\"/widow/Sedit_script\">");
    out.println("<TABLE BORDER=\"0\" CELLPADDING=\"6\" CELLSPACING=\"0\" WIDTH=\"600\">");
    out.println("<TR><TD class=\"text\">Page name</TD><TD>" + reqMgr.getElement("page") + "</TD></TR>");
    out.println("<TR><TD class=\"text\">Browse time (seconds)</TD><TD>" +
                reqMgr.getElement("browse") + "</TD></TR>");
    out.println("</TABLE>");
    out.println("<P><INPUT TYPE=\"image\" NAME=\"done\" SRC=\"../images/done.gif\" ALT=\"Done\"></P>");
    out.println("</FORM>");
  }
}
