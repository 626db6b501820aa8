/*
 * Renders one test as a page: its name with Rename and Run links, a table of scenarios with their
 * user share, script links and Edit/Delete links, then the service level and user load options
 * with Edit links. The test name is fixed in the constructor and sent in every link's query as
 * tname. All reads go through the GlobalTestManager singleton. printLink and the inline link
 * building share workBuf, so each link is printed before the next one is started.
 */
package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;
import com.bravoria.blackwidow.servlet.persistence.GlobalTestManager;
import com.bravoria.blackwidow.servlet.util.MiscUtils;
import com.bravoria.blackwidow.servlet.util.RequestValues;
import com.bravoria.blackwidow.xml.parser.PersistenceHandler;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Element;

/**
 * The test view: the scenarios of the test with their share of the users and their scripts, the
 * service level and the user load, with links to change each of them and to run the test.
 * The test is the "tname" parameter, else the one in the session.
 */
public class ViewPage extends PageContent
{
  /**
   * File name of the test, such as "Test1.xml"; null when neither the request nor the session has
   * tname.
   */
  private String testName;

  public ViewPage(HttpServletRequest request,HttpServletResponse response,
                  BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "SiteLoad - Test";
    testName = RequestValues.getParameter(request,"tname",true);
  }

  protected void presentHdrScript() throws IOException
  {
    out.println("<SCRIPT LANGUAGE=\"JavaScript1.1\">");
    out.println(getShowAlertFunc("amsg"));
    out.println("</SCRIPT>");
  }

  /**
   * Writes a link to a servlet with the test, and the scenario unless it is null, in its query.
   */
  private void printLink(String servlet,String scenarioTitle,String text)
  {
    // Clearing the buffer first makes appendQueryToBuf start with "?", so
    // printLink("Seditscenario","Scenario1","Edit") gives <A
    // HREF="/widow/Seditscenario?tname=Test1.xml&stitle=Scenario1">Edit</A>.
    MiscUtils.initBufFromString(workBuf,"<A HREF=\"/widow/");
    workBuf.append(servlet);
    MiscUtils.appendQueryToBuf(workBuf,"tname",testName);
    if (scenarioTitle != null) MiscUtils.appendQueryToBuf(workBuf,"stitle",scenarioTitle);
    workBuf.append("\">").append(text).append("</A>");
    out.println(workBuf.toString());
  }

  /**
   * Writes a table row with a test option, empty if it is not set.
   */
  private void printOption(String label,String name) throws Exception
  {
    // If the test file is missing, getOption throws; the exception reaches the catch in
    // presentPageSpecBody, which skips the rest of the page.
    String value = GlobalTestManager.getInstance().getOption(testName,name);

    out.println("<TR><TD class=\"text\">" + label + "</TD><TD class=\"text\">" +
                (value == null ? "" : value) + "</TD></TR>");
  }

  protected void presentPageSpecBody() throws IOException
  {
    // "Test1.xml" is shown as "Test Test1"; a name without the suffix is shown unchanged.
    out.println("<P class=\"header\">Test " + MiscUtils.trim(testName,".xml") + "</P>");
    out.println("<P class=\"text\">");
    printLink("Stestname",null,"Rename");
    out.println(" | ");
    // Built inline instead of by printLink because it carries a second parameter:
    // /widow/Sreport?tname=Test1.xml&cmd=startTest.
    MiscUtils.initBufFromString(workBuf,"<A HREF=\"/widow/Sreport");
    MiscUtils.appendQueryToBuf(workBuf,"tname",testName);
    MiscUtils.appendQueryToBuf(workBuf,"cmd","startTest");
    out.println(workBuf.append("\">Run</A></P>").toString());
    try
    {
      GlobalTestManager testmanager = GlobalTestManager.getInstance();
      // A test that does not exist throws here, so only the header and the two links above are
      // written before the catch logs the exception.
      Element[]         scenarios   = testmanager.getScenarioElements(testName);

      out.println("<TABLE BORDER=\"1\" CELLPADDING=\"6\" CELLSPACING=\"0\" WIDTH=\"600\">");
      out.println("<TR><TD class=\"text\">Scenario</TD><TD class=\"text\">Users</TD>" +
                  "<TD class=\"text\">Scripts</TD><TD></TD></TR>");
      for (int i = 0; i < scenarios.length; i++)
      {
        String    scenarioTitle = testmanager.getScenarioTitle(testName,scenarios[i]);
        // user_percent is an option element inside the scenario; a scenario without one gets an
        // empty cell.
        String    userPercent   = testmanager.getScenarioOption(testName,scenarios[i],"user_percent");
        // The scenario's script elements, in the order it plays them.
        Element[] scripts       = PersistenceHandler.getChildElements(scenarios[i],"script");

        out.println("<TR><TD class=\"text\">" + scenarioTitle + "</TD><TD class=\"text\">" +
                    (userPercent == null ? "" : userPercent) + "</TD><TD class=\"text\">");
        for (int j = 0; j < scripts.length; j++)
        {
          // Each script links to the script editor with both the script and the test, and shows
          // its file name as the link text.
          MiscUtils.initBufFromString(workBuf,"<A HREF=\"/widow/Sedit_script");
          MiscUtils.appendQueryToBuf(workBuf,"sname",scripts[j].getAttribute("name"));
          MiscUtils.appendQueryToBuf(workBuf,"tname",testName);
          workBuf.append("\">").append(scripts[j].getAttribute("name")).append("</A><BR>");
          out.println(workBuf.toString());
        }
        out.println("</TD><TD class=\"text\">");
        printLink("Seditscenario",scenarioTitle,"Edit");
        // Delete points back to Sview, with the scenario's title as stitle.
        printLink("Sview",scenarioTitle,"Delete");
        out.println("</TD></TR>");
      }
      out.println("</TABLE>");
      out.println("<P class=\"text\">");
      printLink("Saddscenario",null,"Add a scenario");
      out.println(" | ");
      printLink("Srecord",null,"Record a script");
      out.println("</P>");

      out.println("<P class=\"header\">Service Level</P>");
      out.println("<TABLE BORDER=\"0\" CELLPADDING=\"6\" CELLSPACING=\"0\" WIDTH=\"600\">");
      printOption("Service level (seconds)","SLR");
      printOption("Service level (percent of pages)","SLR_percent");
      out.println("</TABLE>");
      out.println("<P class=\"text\">");
      printLink("Sedit_slr",null,"Edit");
      out.println("</P>");

      out.println("<P class=\"header\">User Load</P>");
      out.println("<TABLE BORDER=\"0\" CELLPADDING=\"6\" CELLSPACING=\"0\" WIDTH=\"600\">");
      printOption("Maximum users","max_users");
      printOption("Users added at each step","ramp_users");
      printOption("Seconds between steps","ramp_interval");
      out.println("</TABLE>");
      out.println("<P class=\"text\">");
      printLink("Sedit_ul",null,"Edit");
      out.println("</P>");
    }
    catch (Exception e)
    {
      log.logException(e);
    }
  }
}
