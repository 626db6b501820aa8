/*
 * Handles form submissions that come back to the test view and renders the view page. It decides
 * from the Referer header which edit page sent the form, then applies the change to the stored
 * test document through GlobalTestManager. Most handlers read their form fields from a
 * RequestManager kept in the session and take the test name from the session key "tname";
 * processView instead takes the test and scenario from request parameters. Handlers that change
 * the document end with writeDocument, while a test rename goes through renameTest and
 * ResultsHandler.renameResults. Failures inside a handler are logged, not thrown.
 */
package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.result.ResultsManager;
import com.bravoria.blackwidow.servlet.html.FormList;
import com.bravoria.blackwidow.servlet.html.RequestManager;
import com.bravoria.blackwidow.servlet.html.TextField;
import com.bravoria.blackwidow.servlet.html.ValueField;
import com.bravoria.blackwidow.servlet.page.ViewPage;
import com.bravoria.blackwidow.servlet.persistence.GlobalScriptManager;
import com.bravoria.blackwidow.servlet.persistence.GlobalTestManager;
import com.bravoria.blackwidow.servlet.persistence.TestManager;
import com.bravoria.blackwidow.servlet.util.MiscUtils;
import com.bravoria.blackwidow.servlet.util.RequestValues;
import com.bravoria.blackwidow.xml.parser.ResultsHandler;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.w3c.dom.Element;

public class Sview extends BWHttpServlet
{
  // Spreads the user percentage over the test's scenarios; beyond ten scenarios the rest get 0%.
  private void balanceScenarioUsers(String testName)
  {
    // Every branch assigns shares that add up to 100%, and the larger shares go to the scenarios
    // earliest in the order getScenarioElements returns; for example, three scenarios get 40%, 30%
    // and 30%.
    try
    {
      TestManager testmanager = GlobalTestManager.getInstance();
      Element[] scenarios = testmanager.getScenarioElements(testName);
      // With no scenarios there is nothing to balance, so the method returns before setting any
      // option.
      if (scenarios == null || scenarios.length < 1) return;
      if (scenarios.length == 1) testmanager.setScenarioOption(testName,scenarios[0],"user_percent","100%");
      else if (scenarios.length == 2)
      {
        testmanager.setScenarioOption(testName,scenarios[0],"user_percent","50%");
        testmanager.setScenarioOption(testName,scenarios[1],"user_percent","50%");
      }
      else if (scenarios.length == 3)
      {
        testmanager.setScenarioOption(testName,scenarios[0],"user_percent","40%");
        testmanager.setScenarioOption(testName,scenarios[1],"user_percent","30%");
        testmanager.setScenarioOption(testName,scenarios[2],"user_percent","30%");
      } 
      else if (scenarios.length == 4)
      {
        testmanager.setScenarioOption(testName,scenarios[0],"user_percent","30%");
        testmanager.setScenarioOption(testName,scenarios[1],"user_percent","30%");
        testmanager.setScenarioOption(testName,scenarios[2],"user_percent","20%");
        testmanager.setScenarioOption(testName,scenarios[3],"user_percent","20%");
      }
      else if (scenarios.length == 5)
      {
        // Five scenarios split evenly at 20% each.
        for (int i = 0; i < scenarios.length; i++)
        {
          testmanager.setScenarioOption(testName,scenarios[i],"user_percent","20%");
        }
      }
      else if (scenarios.length == 6)
      {
        // Six to nine scenarios mix 20% and 10% shares, and the number of 20% entries is ten minus
        // the scenario count. For example, six scenarios give four at 20% and two at 10%, which is
        // 80 + 20 = 100.
        for (int i = 0; i < 4; i++)
        {
          testmanager.setScenarioOption(testName,scenarios[i],"user_percent","20%");
        }
        for (int i = 4; i < scenarios.length; i++)
        {
          testmanager.setScenarioOption(testName,scenarios[i],"user_percent","10%");
        }
      }
      else if (scenarios.length == 7)
      {
        for (int i = 0; i < 3; i++)
        {
          testmanager.setScenarioOption(testName,scenarios[i],"user_percent","20%");
        }
        for (int i = 3; i < scenarios.length; i++)
        {
          testmanager.setScenarioOption(testName,scenarios[i],"user_percent","10%");
        }
      }
      else if (scenarios.length == 8)
      {
        for (int i = 0; i < 2; i++)
        {
          testmanager.setScenarioOption(testName,scenarios[i],"user_percent","20%");
        }
        for (int i = 2; i < scenarios.length; i++)
        {
          testmanager.setScenarioOption(testName,scenarios[i],"user_percent","10%");
        }
      }
      else if (scenarios.length == 9)
      {
        testmanager.setScenarioOption(testName,scenarios[0],"user_percent","20%");
        for (int i = 1; i < scenarios.length; i++)
        {
          testmanager.setScenarioOption(testName,scenarios[i],"user_percent","10%");
        }
      }
      else if (scenarios.length == 10)
      {
        for (int i = 0; i < scenarios.length; i++)
        {
          testmanager.setScenarioOption(testName,scenarios[i],"user_percent","10%");
        }
      }
      else if (scenarios.length > 10)
      {
        // Only the first ten scenarios share the users. For twelve scenarios, indexes 0 to 9 get
        // 10% and indexes 10 and 11 get 0%.
        for (int i = 0; i < 10; i++)
        {
          testmanager.setScenarioOption(testName,scenarios[i],"user_percent","10%");
        }
        for (int i = 10; i < scenarios.length; i++)
        {
          testmanager.setScenarioOption(testName,scenarios[i],"user_percent","0%");
        }
      }
    }
    catch (Exception exception)
    {
      // Errors are only logged, and both callers go on to write the document whatever happened
      // here.
      super.log.logException(exception);
    }
  }

  public String getServletInfo() {
    return null;
  }

  public void init(ServletConfig servletconfig)
    throws ServletException
  {
    super.init(servletconfig);
  }

  private void processAddScenario(HttpServletRequest httpservletrequest)
  {
    // getSession(false) returns the existing session and does not create one.
    HttpSession httpsession = httpservletrequest.getSession(false);
    RequestManager requestmanager = getAndUpdateReqMgr(httpservletrequest,"AddScenarioPage.reqmgr");
    String testName = (String)RequestValues.getFromSession(httpsession,"tname");
    if (testName == null) {
      super.log.logMessage("Current test not specified");
      return;
    }
    try
    {
      GlobalTestManager testmanager = GlobalTestManager.getInstance();
      // If the typed name equals an existing title, a generated title is used instead and a notice
      // is left in the session under "amsg". Only the first match matters, hence the break.
      String scenarioName = ((TextField)requestmanager.getElement("scenario_name")).getValue();
      Element[] scenarios = testmanager.getScenarioElements(testName);
      boolean nameExists = false;
      for (int i = 0; i < scenarios.length; i++)
      {
        if (testmanager.getScenarioTitle(testName,scenarios[i]).equals(scenarioName))
        {
          nameExists = true;
          RequestValues.bindToSession(httpsession,"amsg","You cannot change a scenario name to the name of an existing scenario. A unique name has been automatically assigned.");
          break;
        }
      }
      if (nameExists) scenarioName = testmanager.genScenarioTitle(testName);
      testmanager.addScenario(testName,scenarioName);
      // The new scenario is taken to be the last element and the previous scenario the one before
      // it. Its user_percent, user_browser and modem_speed are copied over when they are set, and
      // balanceScenarioUsers below then recomputes user_percent for every scenario.
      Element[] updatedScenarios = testmanager.getScenarioElements(testName);
      // With a single scenario there is no earlier one to copy options from.
      if ((updatedScenarios != null) && (updatedScenarios.length > 1))
      {
        Element newScenario = updatedScenarios[updatedScenarios.length - 1];
        Element prevScenario = updatedScenarios[updatedScenarios.length - 2];
        String userPercent = testmanager.getScenarioOption(testName,prevScenario,"user_percent");
        if (userPercent != null) testmanager.setScenarioOption(testName,newScenario,"user_percent",userPercent);
        String userBrowser = testmanager.getScenarioOption(testName,prevScenario,"user_browser");
        if (userBrowser != null) testmanager.setScenarioOption(testName,newScenario,"user_browser",userBrowser);
        String modemSpeed = testmanager.getScenarioOption(testName,prevScenario,"modem_speed");
        if (modemSpeed != null) testmanager.setScenarioOption(testName,newScenario,"modem_speed",modemSpeed);
      }
      // Each option left in the "added" list becomes a script element with an empty third
      // argument, kept in list order. addScripts is skipped when the list is empty.
      FormList.Option[] options = ((FormList)requestmanager.getElement("added")).getOptions();
      Element[] scripts = new Element[options.length];
      for (int j = 0; j < options.length; j++)
      {
        scripts[j] = testmanager.newScriptElement(testName,options[j].getValue(),"");
      }
      if (scripts.length > 0) testmanager.addScripts(testName,scenarioName,scripts);
      // Rebalancing runs after the scenario and its scripts are added so that the new scenario is
      // counted. The document is written last so it holds all of these changes.
      balanceScenarioUsers(testName);
      testmanager.writeDocument(testName,super.log);
    }
    catch (Exception exception)
    {
      super.log.logException(exception);
    }
  }

  private void processEditScenario(HttpServletRequest httpservletrequest)
  {
    HttpSession httpsession = httpservletrequest.getSession(false);
    RequestManager requestmanager = getAndUpdateReqMgr(httpservletrequest,"EditScenarioPage.reqmgr");
    String testName = (String)RequestValues.getFromSession(httpsession,"tname");
    if (testName == null) {
      super.log.logMessage("Current test not specified");
      return;
    }
    // The scenario being edited is found by the title stored in the session under "stitle". If no
    // scenario has that title, the method returns without writing anything.
    String scenarioTitle = (String)RequestValues.getFromSession(httpsession,"stitle");
    if (scenarioTitle == null) {
      super.log.logMessage("Current test not specified");
      return;
    }
    try
    {
      GlobalTestManager testmanager = GlobalTestManager.getInstance();
      Element[] scenarios = testmanager.getScenarioElements(testName);
      Element element = null;
      for (int i = 0; i < scenarios.length; i++)
      {
        if (testmanager.getScenarioTitle(testName,scenarios[i]).equals(scenarioTitle))
        {
          element = scenarios[i];
          break;
        }
      }
      if (element == null)
      {
        super.log.logMessage("Couldn't locate scenario '" + scenarioTitle + "'");
        return;
      }
      FormList.Option[] options = ((FormList)requestmanager.getElement("added")).getOptions();
      Element[] scripts = new Element[options.length];
      for (int j = 0; j < options.length; j++)
      {
        scripts[j] = testmanager.newScriptElement(testName,options[j].getValue(),"");
      }
      // The script list is replaced, not merged: all scripts are cleared and the "added" list is
      // put back. This happens under the old title, before any rename below, because clearScripts
      // and addScripts are given the title.
      testmanager.clearScripts(testName,scenarioTitle);
      if (scripts.length > 0) testmanager.addScripts(testName,scenarioTitle,scripts);
      ValueField nameField = (TextField)requestmanager.getElement("scenario_name");
      // A rename happens only when the new name differs from the old one and matches no existing
      // title; otherwise the old title stays and a notice goes to "amsg". The scripts are saved on
      // both paths, since writeDocument runs after either one.
      if (!scenarioTitle.equals(nameField.getValue()))
      {
        boolean nameExists = false;
        for (int i = 0; i < scenarios.length; i++)
        {
          if (nameField.getValue().equals(testmanager.getScenarioTitle(testName,scenarios[i])))
          {
            nameExists = true;
            RequestValues.bindToSession(httpsession,"amsg","You cannot change a scenario name to the name of an existing scenario.");
            break;
          }
        }
        if (!nameExists) testmanager.setScenarioTitle(testName,element,nameField.getValue());
      }
      testmanager.writeDocument(testName,super.log);
    }
    catch (Exception exception)
    {
      super.log.logException(exception);
    }
  }

  private void processEditUL(HttpServletRequest httpservletrequest)
  {
    HttpSession httpsession = httpservletrequest.getSession(false);
    RequestManager requestmanager = getAndUpdateReqMgr(httpservletrequest,"EditULPage.reqmgr");
    String testName = (String)RequestValues.getFromSession(httpsession,"tname");
    if (testName == null) {
      super.log.logMessage("Test name not specified");
      return;
    }
    try
    {
      GlobalTestManager testmanager = GlobalTestManager.getInstance();
      // The three values are stored as the raw text typed into the fields, with no number check
      // here.
      testmanager.setOption(testName,"max_users",((TextField)requestmanager.getElement("max_users")).getValue());
      testmanager.setOption(testName,"ramp_users",((TextField)requestmanager.getElement("ramp_users")).getValue());
      testmanager.setOption(testName,"ramp_interval",((TextField)requestmanager.getElement("ramp_interval")).getValue());
      testmanager.writeDocument(testName,super.log);
    }
    catch (Exception exception)
    {
      super.log.logException(exception);
    }
  }

  protected void processExistingSession(HttpServletRequest httpservletrequest)
    throws ServletException
  {
    // Dispatch goes by substring of the Referer header, checked in this order, and the first match
    // wins. A referer matching none of them changes nothing, and a missing header fails the
    // request.
    String referer = httpservletrequest.getHeader("referer");
    if (referer == null) throw new ServletException("Header missing from HTTP request: referer");
    if (referer.indexOf("/Seditscenario") > -1) processEditScenario(httpservletrequest);
    else if (referer.indexOf("/Saddscenario") > -1) processAddScenario(httpservletrequest);
    else if (referer.indexOf("/Srecord") > -1) processRecord(httpservletrequest);
    else if (referer.indexOf("/Sscript") > -1) processScript(httpservletrequest);
    else if (referer.indexOf("/Stestname") > -1) processTestName(httpservletrequest);
    else if (referer.indexOf("/Sedit_ul") > -1) processEditUL(httpservletrequest);
    else if (referer.indexOf("/Sview") > -1 || referer.indexOf("/Sedit_script") > -1)
      processView(httpservletrequest);
  }

  /**
   * Requests on a new session apply no changes here.
   */
  protected void processNewSession(HttpServletRequest httpservletrequest)
    throws ServletException
  {
  }

  private void processRecord(HttpServletRequest httpservletrequest)
  {
    HttpSession httpsession = httpservletrequest.getSession(false);
    // Unlike the add and edit handlers, this one reads the RecordPage RequestManager straight from
    // the session, returns if it is absent, and refreshes it from the request itself.
    RequestManager requestmanager = (RequestManager)RequestValues.getFromSession(httpsession,"RecordPage.reqmgr");
    if (requestmanager == null) {
      super.log.logMessage("No RequestManager found in session");
      return;
    }
    requestmanager.updateElements(httpservletrequest);
    String testName = (String)RequestValues.getFromSession(httpsession,"tname");
    String scriptName = (String)RequestValues.getFromSession(httpsession,"sname");
    // The target scenario is the value of the first selected option in "scenario_list".
    String scenarioTitle = ((FormList)requestmanager.getElement("scenario_list")).getSelectedOptions()[0].getValue();
    if (testName == null || scriptName == null || scenarioTitle == null) {
      super.log.logMessage("Session is missing one of: test, script, scenario");
      return;
    }
    try
    {
      String cmd = (String)RequestValues.getFromSession(httpsession,"cmd");
      // When the session carries the "creDefTest" command, the test is created first so the script
      // has a test to go into. The command is then removed so that later submissions do not run it
      // again.
      if ("creDefTest".equals(cmd))
      {
        GlobalTestManager testmanager = GlobalTestManager.getInstance();
        testmanager.addTest(testName);
        RequestValues.removeFromSession(httpsession,"cmd");
      }
      // The script is registered with the script manager, added to the chosen scenario with an
      // empty fourth argument, and then the test document is written.
      GlobalScriptManager.getInstance().addScript(scriptName);
      GlobalTestManager.getInstance().addScript(testName,scenarioTitle,scriptName,"");
      GlobalTestManager.getInstance().writeDocument(testName,super.log);
    }
    catch (Exception exception)
    {
      super.log.logException(exception);
    }
  }

  private void processScript(HttpServletRequest httpservletrequest)
  {
    HttpSession httpsession = httpservletrequest.getSession(false);
    RequestManager requestmanager = (RequestManager)RequestValues.getFromSession(httpsession,"ScriptPage.reqmgr");
    if (requestmanager == null) {
      super.log.logMessage("No RequestManager found in session");
      return;
    }
    requestmanager.updateElements(httpservletrequest);
    String testName = (String)RequestValues.getFromSession(httpsession,"tname");
    if (testName == null) {
      super.log.logMessage("Test name not specified");
      return;
    }
    try
    {
      GlobalTestManager testmanager = GlobalTestManager.getInstance();
      testmanager.addTest(testName);
      ValueField textfield = (TextField)requestmanager.getElement("scenario_name");
      // The first scenario is renamed to the entered name before the scripts are touched, because
      // clearScripts and addScripts are then given that new title.
      testmanager.setScenarioTitle(testName,testmanager.getFirstScenario(testName),textfield.getValue());
      FormList.Option[] options = ((FormList)requestmanager.getElement("added")).getOptions();
      Element[] scripts = new Element[options.length];
      for (int i = 0; i < options.length; i++)
      {
        scripts[i] = testmanager.newScriptElement(testName,options[i].getValue(),"");
      }
      testmanager.clearScripts(testName,textfield.getValue());
      if (scripts.length > 0) testmanager.addScripts(testName,textfield.getValue(),scripts);
      testmanager.writeDocument(testName,super.log);
    }
    catch (Exception exception)
    {
      super.log.logException(exception);
    }
  }

  private void processTestName(HttpServletRequest httpservletrequest)
  {
    HttpSession httpsession = httpservletrequest.getSession(false);
    RequestManager requestmanager = getAndUpdateReqMgr(httpservletrequest,"TestNamePage.reqmgr");
    String testName = (String)RequestValues.getFromSession(httpsession,"tname");
    if (testName == null) {
      super.log.logMessage("Test name not specified");
      return;
    }
    try
    {
      GlobalTestManager testmanager = GlobalTestManager.getInstance();
      StringBuffer stringbuffer = new StringBuffer();
      // The entered name is normalised to end in ".xml": "shop" becomes "shop.xml", while
      // "shop.xml" stays as it is. Only a name that then differs from the current one leads to a
      // rename.
      MiscUtils.initBufFromString(stringbuffer,((TextField)requestmanager.getElement("test_name")).getValue());
      if (!stringbuffer.toString().endsWith(".xml")) stringbuffer.append(".xml");
      if (!stringbuffer.toString().equals(testName))
      {
        // A rename is refused while results for the test are open, or when a document with the new
        // name already exists. Each refusal leaves a notice in "amsg" and changes nothing.
        if (ResultsManager.isOpen(testName))
        {
          RequestValues.bindToSession(httpsession,"amsg","You cannot change a test name while the test is running.");
          return;
        }
        if (testmanager.documentExists(stringbuffer.toString()))
        {
          RequestValues.bindToSession(httpsession,"amsg","You cannot change a test name to the name of an existing test.");
          return;
        }
        // The test document and its results are renamed, then "tname" in the session is rebound so
        // that later requests use the new name.
        testmanager.renameTest(testName,stringbuffer.toString());
        ResultsHandler.renameResults(testName,stringbuffer.toString());
        RequestValues.bindToSession(httpsession,"tname",stringbuffer.toString());
      }
    }
    catch (Exception exception)
    {
      super.log.logException(exception);
    }
  }

  private void processView(HttpServletRequest httpservletrequest)
  {
    // Here the test and scenario come from request parameters, not from the session.
    String testName = RequestValues.getParameter(httpservletrequest,"tname",true);
    if (testName == null) {
      super.log.logMessage("Current test was not specified");
      return;
    }
    String scenarioTitle = RequestValues.getParameter(httpservletrequest,"stitle");
    if (scenarioTitle == null) {
      super.log.logMessage("Scenario was not specified");
      return;
    }
    try
    {
      // The scenario is removed, the remaining scenarios are rebalanced and the document is
      // written, in that order, so the saved shares cover only the scenarios that are left.
      GlobalTestManager.getInstance().removeScenario(testName,scenarioTitle);
      balanceScenarioUsers(testName);
      GlobalTestManager.getInstance().writeDocument(testName,super.log);
    }
    catch (Exception exception)
    {
      super.log.logException(exception);
    }
  }

  public void sendBody(HttpServletRequest httpservletrequest,HttpServletResponse httpservletresponse)
    throws ServletException, IOException
  {
    // The page object is built from this request and response and writes the HTML body.
    ViewPage viewpage = new ViewPage(httpservletrequest,httpservletresponse,super.log);
    viewpage.presentPage();
  }

  protected void setHeaders(HttpServletResponse httpservletresponse)
    throws ServletException
  {
    httpservletresponse.setContentType("text/html");
  }
}
