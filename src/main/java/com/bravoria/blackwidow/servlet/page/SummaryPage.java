/*
 * Works out a run's summary figures from InstructionManager and writes them as a four-row table.
 * The run id is parsed as a long to build the DrillingCriteria; the bucket counts give the pages
 * loaded and the share within the requirement, and the result data of each load give a weighted
 * total of response time. Any exception while gathering, a non-numeric or null run id included,
 * writes the "no results" line instead of the table.
 */
package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.graphics.DrillingCriteria;
import com.bravoria.blackwidow.server.InstructionData;
import com.bravoria.blackwidow.server.InstructionManager;
import com.bravoria.blackwidow.servlet.BWServletLog;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The summary of a run: the pages loaded, their mean response time, the share within the
 * requirement and the top user load.
 */
public class SummaryPage extends ReportViewContent
{
  public SummaryPage(HttpServletRequest request,HttpServletResponse response,
                     BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "SiteLoad - Summary";
    header = "Summary";
  }

  protected void presentReport() throws IOException
  {
    long pages = 0;
    long within = 0;
    double total = 0;
    // In milliseconds: it is shown divided by 1000 with the unit s.
    long requirement;
    ArrayList loads;

    try
    {
      // A null or non-numeric currRun throws here and ends in the catch below.
      DrillingCriteria criteria = new DrillingCriteria(Long.valueOf(currRun));
      InstructionManager im = InstructionManager.getInstance();
      requirement = im.GetRequirement(criteria.GetTestRunId());
      long[] buckets = im.GetPagesPerBucket(criteria);
      for (int i = 0; i < buckets.length; i++)
      {
        pages += buckets[i];
        // the first five buckets are under 100% of the requirement
        within += (i < 5 ? buckets[i] : 0);
      }
      loads = im.GetResultData(criteria);
      // Each load adds iterations × percent threshold × requirement / 100, e.g. 10 iterations at
      // 80 percent of a 2000 ms requirement add 16000 ms.
      for (int i = 0; i < loads.size(); i++)
        total += ((InstructionData) loads.get(i)).iterations
                 * ((InstructionData) loads.get(i)).getPercentThreshold() * requirement / 100;
    }
    catch (Exception e)
    {
      log.logException("No summary for run " + currRun + " of " + currTest + ": ",e);
      out.println("<P CLASS=\"text\">This run has no results.</P>");
      return;
    }

    NumberFormat nf = NumberFormat.getInstance();
    // Exactly one decimal, so 2 shows as 2.0.
    nf.setMaximumFractionDigits(1);
    nf.setMinimumFractionDigits(1);
    out.println("<TABLE BORDER=\"1\" CELLPADDING=\"6\" CELLSPACING=\"0\" WIDTH=\"400\">");
    row("Pages loaded",Long.toString(pages));
    // Milliseconds per page divided by 1000 give seconds, e.g. 16000 ms over 8 pages is 2.0 s;
    // with no pages a dash is written instead of dividing by zero.
    row("Mean response time",pages == 0 ? "-" : nf.format(total / pages / 1000) + " s");
    row("Within the requirement (" + nf.format(requirement / 1000.0) + " s)",
        pages == 0 ? "-" : nf.format(100.0 * within / pages) + " %");
    // The top load is read from the last entry of the result data; no maximum is taken.
    row("Top user load",loads.isEmpty() ? "-"
        : Integer.toString(((InstructionData) loads.get(loads.size() - 1)).userload));
    out.println("</TABLE>");
  }

  private void row(String name, String value)
  {
    out.println("<TR><TD><P CLASS=\"text\">" + name + "</P></TD><TD ALIGN=\"RIGHT\"><P CLASS=\"text\">"
                + value + "</P></TD></TR>");
  }
}
