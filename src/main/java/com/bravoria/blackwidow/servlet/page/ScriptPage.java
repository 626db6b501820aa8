/*
 * Builds the form for the first scenario of a new test: a scenario name field, a list of every
 * known script not yet in the scenario, and the "added" list. createRequestManager binds a new
 * request manager to the session first, and the body reads "added" back from it to leave those
 * scripts out of "all". Client-side JavaScript moves options between the two lists and selects
 * every option of "added" on submit, so all of them post to /widow/Sview. Errors while building
 * the lists are logged and the body stays empty.
 */
package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;
import com.bravoria.blackwidow.servlet.html.FormList;
import com.bravoria.blackwidow.servlet.html.RequestManager;
import com.bravoria.blackwidow.servlet.html.TextField;
import com.bravoria.blackwidow.servlet.persistence.GlobalScriptManager;
import com.bravoria.blackwidow.servlet.persistence.GlobalTestManager;
import com.bravoria.blackwidow.servlet.util.RequestValues;
import com.bravoria.blackwidow.xml.parser.PersistenceHandler;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Element;

/**
 * Picks the scripts of the first scenario of a new test. The user moves scripts from the list of
 * all scripts to the "added" list, and the form posts every option of "added" to the test view.
 */
public class ScriptPage extends PageContent
{
  /**
   * Session key under which the manager holding scenario_name and added is bound.
   */
  public static final String LABEL_REQUEST_MGR = "ScriptPage.reqmgr";

  /**
   * The test name from the session key tname, read once in the constructor.
   */
  protected String testName;
  protected String header = "New Test";

  public ScriptPage(HttpServletRequest request,HttpServletResponse response,
                    BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "SiteLoad - New Test";
    testName = (String) RequestValues.getFromSession(session,"tname");
  }

  /**
   * Binds the form of the new test's first scenario, which has no scripts yet.
   */
  protected void createRequestManager() throws Exception
  {
    GlobalTestManager testmanager = GlobalTestManager.getInstance();

    // Passing null for the scenario element leaves "added" empty, while the name field starts with
    // the first scenario's title.
    createRequestManager(LABEL_REQUEST_MGR,
        testmanager.getScenarioTitle(testName,testmanager.getFirstScenario(testName)),null);
  }

  /**
   * Binds a new manager under key: the scenario name field and the "added" list, which holds the
   * scripts of the scenario element (none if it is null).
   */
  protected void createRequestManager(String key,String scenarioTitle,Element scenario)
  {
    FormList added = new FormList("added",8,true);

    reqMgr = new RequestManager();
    reqMgr.addElement(new TextField("scenario_name",scenarioTitle,30));
    // With a null element only the name field gets content and the list is bound with no options.
    if (scenario != null)
    {
      Element[] scripts = PersistenceHandler.getChildElements(scenario,"script");

      // Each script child's name attribute is both value and label; a name that appears twice
      // gives two options.
      for (int i = 0; i < scripts.length; i++)
        added.addOption(scripts[i].getAttribute("name"),scripts[i].getAttribute("name"));
    }
    reqMgr.addElement(added);
    // Bound after both elements are added, replacing any manager already under this key.
    RequestValues.bindToSession(session,key,reqMgr);
  }

  protected void presentHdrScript() throws IOException
  {
    out.println("<SCRIPT LANGUAGE=\"JavaScript1.1\">");
    out.println("function moveOptions(from, to) {");
    out.println("for (var i = 0; i < from.options.length; i++) {");
    out.println("if (from.options[i].selected) {");
    out.println("to.options[to.options.length] = new Option(from.options[i].text, from.options[i].value);");
    // Clearing an option shifts the later ones down one place, so i steps back to look at the same
    // index again; without this, a selected option right after a moved one would be skipped.
    out.println("from.options[i--] = null;");
    out.println("}");
    out.println("}");
    out.println("}");
    // Only selected options are posted, so every option of "added" is selected before submitting.
    out.println("function selectAll(list) {");
    out.println("for (var i = 0; i < list.options.length; i++) list.options[i].selected = true;");
    out.println("}");
    out.println("</SCRIPT>");
  }

  protected void presentPageSpecBody() throws IOException
  {
    // Built on every render and never bound to the session, unlike the "added" list.
    FormList all = new FormList("all",8,true);

    try
    {
      // Must run before the loop below, which reads "added" from the manager bound here.
      createRequestManager();
      String[]          names = GlobalScriptManager.getInstance().getScriptNames();
      FormList.Option[] added = ((FormList) reqMgr.getElement("added")).getOptions();

      // A script goes into "all" only if no option of "added" has its name, e.g. scripts a, b, c
      // with b added give a and c; for a new test "added" is empty, so every script is listed.
      for (int i = 0; i < names.length; i++)
      {
        boolean isAdded = false;

        for (int j = 0; j < added.length; j++)
          if (added[j].getValue().equals(names[i])) isAdded = true;
        if (!isAdded) all.addOption(names[i],names[i]);
      }
    }
    catch (Exception e)
    {
      log.logException(e);
      return;
    }
    out.println("<FORM ACTION=\"/widow/Sview\" METHOD=\"POST\" ONSUBMIT=\"selectAll(this.added)\">");
    out.println("<TABLE BORDER=\"0\" CELLPADDING=\"6\" CELLSPACING=\"0\" WIDTH=\"600\">");
    out.println("<TR>");
    out.println("<TD COLSPAN=\"3\">");
    out.println("<P class=\"header\">" + header + "</P>");
    out.println("<P class=\"text\">Scenario name: " + reqMgr.getElement("scenario_name") + "</P>");
    out.println("</TD>");
    out.println("</TR>");
    out.println("<TR>");
    out.println("<TD><P class=\"text\">All scripts<BR>" + all + "</P></TD>");
    out.println("<TD>");
    out.println("<INPUT TYPE=\"button\" VALUE=\"Add &gt;&gt;\" ONCLICK=\"moveOptions(this.form.all, this.form.added)\"><BR>");
    out.println("<INPUT TYPE=\"button\" VALUE=\"&lt;&lt; Remove\" ONCLICK=\"moveOptions(this.form.added, this.form.all)\">");
    out.println("</TD>");
    out.println("<TD><P class=\"text\">Scripts of the scenario<BR>" + reqMgr.getElement("added") + "</P></TD>");
    out.println("</TR>");
    out.println("<TR>");
    out.println("<TD COLSPAN=\"3\"><INPUT TYPE=\"submit\" VALUE=\"Done\"></TD>");
    out.println("</TR>");
    out.println("</TABLE>");
    out.println("</FORM>");
  }
}
