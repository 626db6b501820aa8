package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.graphics.BWChart;
import com.bravoria.blackwidow.graphics.GraphicsProvider;
import com.bravoria.blackwidow.graphics.HilightChartDescription;
import com.bravoria.blackwidow.result.ResultsManager;
import com.bravoria.blackwidow.servlet.BWServletLog;
import com.bravoria.blackwidow.servlet.html.FormList;
import com.bravoria.blackwidow.servlet.util.MiscUtils;
import com.bravoria.blackwidow.servlet.util.RequestValues;
import com.bravoria.blackwidow.xml.parser.ResultsHandler;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base of the report pages of a run. The test and run come from the request, else from the
 * session (tname, trid); tquery names them for the links between the pages. A chart is drawn
 * into the web application's charts/<run id>/ folder and shown from there.
 */
public abstract class ReportViewContent extends PageContent
{
  /** The chart files, by chart type. */
  static final String[] CHART_NAMES = {"VerticalBarChart", "ResponseMeanLoadChart",
                                       "ResponseMeanPageChart", "ResourceLoadChart"};

  /** The report pages: servlet and name. */
  static final String[][] REPORTS = {{"Sreport", "Response"}, {"Sload", "User Load"},
    {"Spage", "Page"}, {"Sresource", "Resource"}, {"Ssummary", "Summary"}};

  protected HttpServletRequest request;
  protected String currTest;
  protected String currRun;
  protected String tquery;
  protected String ticker;

  /** The page's header, and the chart it shows (-1 for none). */
  protected String header = "";
  protected int chartType = -1;

  protected ReportViewContent(HttpServletRequest request,HttpServletResponse response,
                              BWServletLog log) throws IOException
  {
    super(request,response,log);
    this.request = request;
    currTest = RequestValues.getParameter(request,"tname",true);
    currRun = RequestValues.getParameter(request,"trid",true);

    StringBuffer query = new StringBuffer();
    if (currTest != null)
      MiscUtils.appendQueryToBuf(query,"tname",currTest);
    if (currRun != null)
      MiscUtils.appendQueryToBuf(query,"trid",currRun);
    tquery = query.toString();

    ticker = currRun == null ? "" : "<P CLASS=\"text\" ALIGN=\"center\">" + runDate(currRun) + "<BR>"
             + (isActive() ? (isPaused() ? "Paused" : "Running") : "Completed") + "</P>";
  }

  /** The start of a run, which its id gives in ms. */
  static String runDate(String trid)
  {
    try
    {
      return DateFormat.getDateTimeInstance().format(new Date(Long.parseLong(trid)));
    }
    catch (NumberFormatException e)
    {
      return String.valueOf(trid);
    }
  }

  /** A run of the test is collecting results. */
  protected boolean isActive()
  {
    return currTest != null && currRun != null && currRun.equals(ResultsManager.getRunId(currTest));
  }

  protected boolean isPaused()
  {
    return isActive() && ResultsManager.isPaused(currTest);
  }

  protected void presentHdrScript() throws IOException
  {
    out.println("<SCRIPT LANGUAGE=\"JavaScript\">\n<!--\n" + getShowAlertFunc("amsg"));
    if (chartType >= 0)
      out.println(getPrintWindowFunc(chartType));
    out.println("// -->\n</SCRIPT>");
  }

  /**
   * JavaScript that defines printWindow(): it opens the chart's own page, with the chart alone.
   */
  protected String getPrintWindowFunc(int chartType) throws IOException
  {
    return "function printWindow() {\nprintWin = window.open('../charts/" + currRun + "/"
           + CHART_NAMES[chartType] + ".html', 'printWin', "
           + "'toolbar=yes,scrollbars=yes,width=660,height=500')\n}";
  }

  /**
   * The console's banner, then a link to each report of the run.
   */
  protected void presentCommonBody() throws IOException
  {
    super.presentCommonBody();
    out.print("<P CLASS=\"text\">");
    for (int i = 0; i < REPORTS.length; i++)
    {
      if (REPORTS[i][1].equals(header))
        out.print("<B>" + header + "</B>");
      else
        out.print("<A HREF=\"/widow/" + REPORTS[i][0] + tquery + "\">" + REPORTS[i][1] + "</A>");
      out.print(i < REPORTS.length - 1 ? " | " : "</P>\n");
    }
  }

  /**
   * The test, the state of its run and the print link on the left; the header and the report
   * on the right.
   */
  protected void presentPageSpecBody() throws IOException
  {
    out.println("<TABLE BORDER=\"0\" CELLPADDING=\"6\" CELLSPACING=\"0\" WIDTH=\"740\">");
    out.println("<TR VALIGN=\"TOP\">");
    out.println("<TD WIDTH=\"115\">");
    out.println("<P CLASS=\"text\" ALIGN=\"center\"><A HREF=\"/widow/Sview" + tquery + "\"><B>"
                + MiscUtils.trim(currTest,".xml") + "</B></A></P>");
    out.println(ticker);
    if (chartType >= 0)
      out.println("<P CLASS=\"text\" ALIGN=\"center\"><A HREF=\"javascript:printWindow()\">Print</A></P>");
    out.println("</TD>");
    out.println("<TD WIDTH=\"600\">");
    out.println("<P CLASS=\"header\">" + header + "</P>");
    presentReport();
    out.println("</TD>");
    out.println("</TR>");
    out.println("</TABLE>");
  }

  protected void presentReport() throws IOException
  {
    outputChart(chartType);
  }

  /**
   * Draws the chart of the current run, for the scenario and the user load chosen in the page's
   * lists, and writes its image; without results, a line that says so.
   */
  protected void outputChart(int chartType) throws IOException
  {
    if (currRun == null || ResultsHandler.getRunFolder(currRun) == null)
    {
      log.logMessage("No chart: run " + currRun + " of " + currTest + " has no results");
      out.println("<P CLASS=\"text\">This run has no results.</P>");
      return;
    }
    File dir = new File(request.getServletContext().getRealPath("/charts"),currRun);
    File png = new File(dir,CHART_NAMES[chartType] + ".png");
    png.delete();
    GraphicsProvider provider =
      new GraphicsProvider(currRun,new HilightChartDescription(dir.getPath(),0),log,new HashMap());
    provider.scenario = getSelection("scenario_list");
    provider.load = getSelection("load_list");
    provider.createChart(chartType,isActive());
    if (!png.exists())
    {
      out.println("<P CLASS=\"text\">The chart could not be drawn.</P>");
      return;
    }
    out.println("<IMG SRC=\"../charts/" + currRun + "/" + png.getName() + "?" + png.lastModified()
                + "\" WIDTH=\"" + BWChart.WIDTH + "\" HEIGHT=\"" + BWChart.HEIGHT
                + "\" BORDER=\"0\" ALT=\"" + header + "\">");
  }

  /**
   * The value chosen in a list of the page's form; null for all, or when the page has no such
   * list.
   */
  private String getSelection(String name)
  {
    FormList list = reqMgr == null ? null : (FormList) reqMgr.getElement(name);
    FormList.Option[] chosen = list == null ? new FormList.Option[0] : list.getSelectedOptions();
    return chosen.length == 0 || chosen[0].getValue().equals("all") ? null : chosen[0].getValue();
  }

  /**
   * Refills the list with the scenarios of the run; the selection stays.
   */
  protected void populateScenarioList(FormList list) throws IOException
  {
    populateList(list,"All scenarios",5);
  }

  /**
   * Refills the list with the user loads of the run; the selection stays.
   */
  protected void populateLoadList(FormList list) throws IOException
  {
    populateList(list,"All",4);
  }

  private void populateList(FormList list, String all, int field) throws IOException
  {
    TreeSet values = new TreeSet();
    ArrayList results = ResultsHandler.readPageResults(currRun);
    for (int i = 0; i < results.size(); i++)
    {
      String value = ((String[]) results.get(i))[field];
      values.add(field == 4 ? (Object) Integer.valueOf(value) : value);
    }
    list.removeAllOptions();
    list.addOption("all",all);
    for (Iterator i = values.iterator(); i.hasNext(); )
    {
      String value = i.next().toString();
      list.addOption(value,value);
    }
  }
}
