/*
 * Edits an existing scenario of the test. The page finds the scenario whose title matches stitle
 * in the session and hands it, with that title and this page's session key, to ScriptPage's
 * createRequestManager.
 */
package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;
import com.bravoria.blackwidow.servlet.persistence.GlobalTestManager;
import com.bravoria.blackwidow.servlet.util.RequestValues;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Element;

/**
 * Changes the name and the scripts of the scenario "stitle" of the test.
 */
public class EditScenarioPage extends ScriptPage
{
  public static final String LABEL_REQUEST_MGR = "EditScenarioPage.reqmgr";

  public EditScenarioPage(HttpServletRequest request,HttpServletResponse response,
                          BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "SiteLoad - Edit Scenario";
    header = "Edit Scenario";
  }

  protected void createRequestManager() throws Exception
  {
    GlobalTestManager testmanager   = GlobalTestManager.getInstance();
    String            scenarioTitle = (String) RequestValues.getFromSession(session,"stitle");
    Element[]         scenarios     = testmanager.getScenarioElements(testName);
    Element           scenario      = null;

    // The loop does not stop at a match, so when two scenarios share a title the last one is used.
    // With no match, scenario stays null, as it does in AddScenarioPage.
    for (int i = 0; i < scenarios.length; i++)
      if (testmanager.getScenarioTitle(testName,scenarios[i]).equals(scenarioTitle)) scenario = scenarios[i];
    createRequestManager(LABEL_REQUEST_MGR,scenarioTitle,scenario);
  }
}
