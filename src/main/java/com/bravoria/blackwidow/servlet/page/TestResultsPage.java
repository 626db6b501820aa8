/*
 * Lists the tests found in the results folder, sorted by name, and under each the runs that
 * ResultsHandler names for it. Each run has a link to its Response report (Sreport) and a Delete
 * link to Stestresults, both with tname and trid. A run's label comes from
 * ReportViewContent.runDate, which shows a numeric id as a date and any other id as it stands.
 */
package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;
import com.bravoria.blackwidow.servlet.util.MiscUtils;
import com.bravoria.blackwidow.xml.parser.ResultsHandler;

import java.io.IOException;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The runs of each test that has results, each with a link to its report and one that deletes it.
 */
public class TestResultsPage extends PageContent
{
  public TestResultsPage(HttpServletRequest request,HttpServletResponse response,
                         BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "SiteLoad - Test Results";
  }

  protected void presentPageSpecBody() throws IOException
  {
    // File.list gives null when the folder cannot be listed, so null and empty both lead to the
    // "No test" row.
    String[] tests = ResultsHandler.getResultsFolder().list();

    out.println("<TABLE BORDER=\"0\" CELLPADDING=\"4\" CELLSPACING=\"0\" WIDTH=\"600\">");
    out.println("<TR><TD COLSPAN=\"2\"><P class=\"header\">Test Results</P></TD></TR>");
    if (tests == null || tests.length == 0)
      out.println("<TR><TD COLSPAN=\"2\"><P class=\"text\">No test has been run.</P></TD></TR>");
    else
      Arrays.sort(tests);
    // The null check is needed again here because the sort only runs when there are entries.
    for (int i = 0; tests != null && i < tests.length; i++)
    {
      String[] runs = ResultsHandler.getResultsFolderNames(tests[i]);
      // A test whose run names come back null is skipped, heading included.
      if (runs == null)
        continue;
      out.println("<TR><TD COLSPAN=\"2\"><P class=\"text\"><B>" + MiscUtils.trim(tests[i],".xml")
                  + "</B></P></TD></TR>");
      for (int j = 0; j < runs.length; j++)
      {
        // Emptied for each run, so the buffer holds only this run's query, used by both of its
        // links.
        MiscUtils.initBufFromString(workBuf,"");
        MiscUtils.appendQueryToBuf(workBuf,"tname",tests[i]);
        MiscUtils.appendQueryToBuf(workBuf,"trid",runs[j]);
        out.println("<TR><TD><P class=\"text\"><A HREF=\"/widow/Sreport" + workBuf + "\">"
                    + ReportViewContent.runDate(runs[j]) + "</A></P></TD>");
        out.println("<TD><P class=\"text\"><A HREF=\"/widow/Stestresults" + workBuf
                    + "\">Delete</A></P></TD></TR>");
      }
    }
    out.println("</TABLE>");
  }
}
