/*
 * Shows how to start the recorder against this console, once as a command line and once as an
 * applet tag, and gives a form that adds the saved script to a scenario of the current test. The
 * constructor works out the console's base URL from the request and binds the script name to the
 * session under "sname" before any output. presentPageSpecBody then builds the scenario list,
 * binds its request manager to the session and writes the form that posts to /widow/Sview; if the
 * list cannot be built, the exception is logged and nothing is written.
 */
package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;
import com.bravoria.blackwidow.servlet.html.FormList;
import com.bravoria.blackwidow.servlet.html.RequestManager;
import com.bravoria.blackwidow.servlet.persistence.GlobalTestManager;
import com.bravoria.blackwidow.servlet.util.RequestValues;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Element;

/**
 * Records a script for the current test ("tname" in the session): shows how to start the recorder
 * for this console, then adds the script it saved ("sname", bound here) to the scenario chosen in
 * "scenario_list", by a post to the test view.
 */
public class RecordPage extends PageContent
{
  /**
   * Session key under which createRequestManager binds the manager that holds scenario_list.
   */
  public static final String LABEL_REQUEST_MGR = "RecordPage.reqmgr";

  /**
   * The name the recorder saves its script under when it runs as an application.
   */
  public static final String SCRIPT_NAME = "testscript.xml";

  private String consoleUrl;
  /**
   * The User-Agent header with double quotes turned into &quot;, because it is written inside
   * quoted attribute and argument values; a missing header becomes the text "null" through
   * String.valueOf.
   */
  private String agent;

  public RecordPage(HttpServletRequest request,HttpServletResponse response,
                    BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "SiteLoad - Record Script";
    // The port is always written, even when it is the scheme's default.
    consoleUrl = request.getScheme() + "://" + request.getServerName() + ":" +
                 request.getServerPort() + "/widow/";
    agent = String.valueOf(request.getHeader("User-Agent")).replace("\"","&quot;");
    // Bound in the constructor, so the name is in the session even when the body fails to render.
    RequestValues.bindToSession(session,"sname",SCRIPT_NAME);
  }

  /**
   * Binds the list of the test's scenarios; the first is selected.
   */
  private void createRequestManager() throws Exception
  {
    GlobalTestManager testmanager = GlobalTestManager.getInstance();
    String            testName    = (String) RequestValues.getFromSession(session,"tname");
    Element[]         scenarios   = testmanager.getScenarioElements(testName);
    FormList          list        = new FormList("scenario_list",1);

    // Each scenario's title is both the option's value and its label, so the form posts a title,
    // not an index; a test with no scenarios gives an empty list.
    for (int i = 0; i < scenarios.length; i++)
      list.addOption(testmanager.getScenarioTitle(testName,scenarios[i]),
                     testmanager.getScenarioTitle(testName,scenarios[i]));
    // A new manager is made on every render and replaces the one bound earlier under the same key.
    reqMgr = new RequestManager();
    reqMgr.addElement(list);
    RequestValues.bindToSession(session,LABEL_REQUEST_MGR,reqMgr);
  }

  protected void presentPageSpecBody() throws IOException
  {
    String initialUrl = consoleUrl + "Sindex";

    try
    {
      createRequestManager();
    }
    catch (Exception e)
    {
      // The body is left empty: without the manager there is no scenario list to put in the form.
      log.logException(e);
      return;
    }
    out.println("<FORM ACTION=\"/widow/Sview\" METHOD=\"POST\">");
    out.println("<TABLE BORDER=\"0\" CELLPADDING=\"6\" CELLSPACING=\"0\" WIDTH=\"600\">");
    out.println("<TR>");
    out.println("<TD>");
    out.println("<P class=\"header\">Record Script</P>");
    out.println("<P class=\"text\">Start the recorder, browse the site, then Save: the script is " +
                "sent to this console as " + SCRIPT_NAME + ".</P>");
    // The command line gets the same agent and initial URL that the applet gets below as
    // parameters.
    out.println("<PRE>mvn -q compile exec:java -Dexec.mainClass=com.bravoria.blackwidow.record.RecordingApplet \\");
    out.println("    -Dexec.args=\"" + consoleUrl + " '" + agent + "' false " + initialUrl + "\"</PRE>");
    out.println("<APPLET CODE=\"com.bravoria.blackwidow.record.RecordingApplet.class\" WIDTH=\"300\" HEIGHT=\"300\">");
    out.println("<PARAM NAME=\"filename\" VALUE=\"" + SCRIPT_NAME + "\">");
    out.println("<PARAM NAME=\"debug\" VALUE=\"false\">");
    out.println("<PARAM NAME=\"user_agent\" VALUE=\"" + agent + "\">");
    out.println("<PARAM NAME=\"initial_url\" VALUE=\"" + initialUrl + "\">");
    out.println("</APPLET>");
    out.println("<P class=\"text\">Add the script to the scenario " + reqMgr.getElement("scenario_list") + "</P>");
    out.println("<INPUT TYPE=\"submit\" VALUE=\"Done\">");
    out.println("</TD>");
    out.println("</TR>");
    out.println("</TABLE>");
    out.println("</FORM>");
  }
}
