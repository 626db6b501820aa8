/*
 * Writes the results menu: a titled table whose one entry links to /widow/Stestresults.
 */
package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The results menu: the results of the tests that have run.
 */
public class ResultsPage extends PageContent
{
  public ResultsPage(HttpServletRequest request,HttpServletResponse response,
                     BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "SiteLoad - Results";
  }

  /**
   * The output is fixed; nothing is read from the request, the session or the results.
   */
  protected void presentPageSpecBody() throws IOException
  {
    out.println("<TABLE BORDER=\"0\" CELLPADDING=\"6\" CELLSPACING=\"0\" WIDTH=\"600\">");
    out.println("<TR>");
    out.println("<TD>");
    out.println("<P class=\"header\">Results</P>");
    out.println("<P class=\"text\"><A HREF=\"/widow/Stestresults\">Test Results</A></P>");
    out.println("</TD>");
    out.println("</TR>");
    out.println("</TABLE>");
  }
}
