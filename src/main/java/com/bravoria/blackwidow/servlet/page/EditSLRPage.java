/*
 * Shows two service level settings of the test named tname in the session as text fields: SLR in
 * seconds and SLR_percent as a share of pages. Both are seeded from that test's options. The
 * constructor binds its RequestManager to the session before anything is rendered, and the form
 * posts to Sview_slr.
 */
package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;
import com.bravoria.blackwidow.servlet.html.RequestManager;
import com.bravoria.blackwidow.servlet.html.TextField;
import com.bravoria.blackwidow.servlet.persistence.GlobalTestManager;
import com.bravoria.blackwidow.servlet.util.RequestValues;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The service level of the test in a form, posted to Sview_slr.
 */
public class EditSLRPage extends PageContent
{
  public static final String LABEL_REQUEST_MGR = "EditSLRPage.reqmgr";

  public EditSLRPage(HttpServletRequest request,HttpServletResponse response,
                     BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "SiteLoad - Edit Service Level";

    // The test comes from the session, not the request, so the page edits whichever test the
    // session holds under tname.
    String testName = (String) RequestValues.getFromSession(session,"tname");

    reqMgr = new RequestManager();
    try
    {
      GlobalTestManager testmanager = GlobalTestManager.getInstance();

      // Each field is named after the option key it was read from, so a posted SLR pairs with
      // option SLR. The field is 6 characters wide.
      reqMgr.addElement(new TextField("SLR",testmanager.getOption(testName,"SLR"),6));
      reqMgr.addElement(new TextField("SLR_percent",testmanager.getOption(testName,"SLR_percent"),6));
    }
    catch (Exception e)
    {
      // If reading an option throws, it is logged, and the manager is bound with only the fields
      // added before it.
      log.logException(e);
    }
    RequestValues.bindToSession(session,LABEL_REQUEST_MGR,reqMgr);
  }

  protected void presentPageSpecBody() throws IOException
  {
    out.println("<P class=\"header\">Edit Service Level</P>");
    out.println("<FORM METHOD=\"POST\" ACTION=\"/widow/Sview_slr\">");
    out.println("<TABLE BORDER=\"0\" CELLPADDING=\"6\" CELLSPACING=\"0\" WIDTH=\"600\">");
    out.println("<TR><TD class=\"text\">Service level (seconds)</TD><TD>" +
                reqMgr.getElement("SLR") + "</TD></TR>");
    out.println("<TR><TD class=\"text\">Service level (percent of pages)</TD><TD>" +
                reqMgr.getElement("SLR_percent") + "</TD></TR>");
    out.println("</TABLE>");
    out.println("<INPUT TYPE=\"submit\" VALUE=\"Save\">");
    out.println("</FORM>");
  }
}
