/*
 * Reads three options from the website configuration, the monitor interval and the service level
 * in seconds and as a percentage of pages, and writes them as table rows, then a link to the edit
 * page. A failure while reading is logged, and the table is still closed and the Edit link still
 * written.
 */
package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;
import com.bravoria.blackwidow.xml.parser.WebsiteHandler;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The test options of the website, with a link to edit them.
 */
public class TestOptionsPage extends PageContent
{
  public TestOptionsPage(HttpServletRequest request,HttpServletResponse response,
                         BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "SiteLoad - Test Options";
  }

  protected void presentPageSpecBody() throws IOException
  {
    out.println("<P class=\"header\">Test Options</P>");
    out.println("<TABLE BORDER=\"0\" CELLPADDING=\"6\" CELLSPACING=\"0\" WIDTH=\"600\">");
    // One try covers getInstance and every getOption, so a failure partway keeps the rows already
    // written and skips the rest.
    try
    {
      WebsiteHandler website = WebsiteHandler.getInstance();

      out.println("<TR><TD class=\"text\">Monitor interval (seconds)</TD><TD>" +
                  website.getOption("monitor_interval") + "</TD></TR>");
      out.println("<TR><TD class=\"text\">Service level (seconds)</TD><TD>" +
                  website.getOption("SLR") + "</TD></TR>");
      out.println("<TR><TD class=\"text\">Service level (percent of pages)</TD><TD>" +
                  website.getOption("SLR_percent") + "</TD></TR>");
    }
    catch (Exception e)
    {
      log.logException(e);
    }
    out.println("</TABLE>");
    out.println("<P class=\"text\"><A HREF=\"/widow/Sedit_testoptions\">Edit</A></P>");
  }
}
