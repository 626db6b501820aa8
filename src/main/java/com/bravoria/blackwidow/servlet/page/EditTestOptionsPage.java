/*
 * Shows three website-wide test options as text fields seeded from the website configuration: the
 * monitor interval and the two service level values. The constructor binds its RequestManager to
 * the session. The form posts to Stestoptions, the same address the options menu links to.
 */
package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;
import com.bravoria.blackwidow.servlet.html.RequestManager;
import com.bravoria.blackwidow.servlet.html.TextField;
import com.bravoria.blackwidow.servlet.util.RequestValues;
import com.bravoria.blackwidow.xml.parser.WebsiteHandler;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The test options of the website in a form, posted to Stestoptions.
 */
public class EditTestOptionsPage extends PageContent
{
  public static final String LABEL_REQUEST_MGR = "EditTestOptionsPage.reqmgr";

  public EditTestOptionsPage(HttpServletRequest request,HttpServletResponse response,
                             BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "SiteLoad - Edit Test Options";

    reqMgr = new RequestManager();
    try
    {
      WebsiteHandler website = WebsiteHandler.getInstance();

      // Each field is named after its option key and is 6 characters wide. SLR and SLR_percent use
      // the same names as in EditSLRPage, but the values here come from the website, not from a
      // test.
      reqMgr.addElement(new TextField("monitor_interval",website.getOption("monitor_interval"),6));
      reqMgr.addElement(new TextField("SLR",website.getOption("SLR"),6));
      reqMgr.addElement(new TextField("SLR_percent",website.getOption("SLR_percent"),6));
    }
    catch (Exception e)
    {
      // If reading an option throws, it is logged, the fields added before it remain, and the
      // manager is still bound below.
      log.logException(e);
    }
    RequestValues.bindToSession(session,LABEL_REQUEST_MGR,reqMgr);
  }

  protected void presentPageSpecBody() throws IOException
  {
    out.println("<P class=\"header\">Edit Test Options</P>");
    out.println("<FORM METHOD=\"POST\" ACTION=\"/widow/Stestoptions\">");
    out.println("<TABLE BORDER=\"0\" CELLPADDING=\"6\" CELLSPACING=\"0\" WIDTH=\"600\">");
    out.println("<TR><TD class=\"text\">Monitor interval (seconds)</TD><TD>" +
                reqMgr.getElement("monitor_interval") + "</TD></TR>");
    out.println("<TR><TD class=\"text\">Service level (seconds)</TD><TD>" +
                reqMgr.getElement("SLR") + "</TD></TR>");
    out.println("<TR><TD class=\"text\">Service level (percent of pages)</TD><TD>" +
                reqMgr.getElement("SLR_percent") + "</TD></TR>");
    out.println("</TABLE>");
    out.println("<INPUT TYPE=\"submit\" VALUE=\"Save\">");
    out.println("</FORM>");
  }
}
