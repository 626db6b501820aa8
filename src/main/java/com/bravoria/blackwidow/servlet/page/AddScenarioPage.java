/*
 * Sets up ScriptPage for a new scenario of the test.
 */
package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;
import com.bravoria.blackwidow.servlet.persistence.GlobalTestManager;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Adds a scenario to the test: its name and its scripts.
 */
public class AddScenarioPage extends ScriptPage
{
  public static final String LABEL_REQUEST_MGR = "AddScenarioPage.reqmgr";

  public AddScenarioPage(HttpServletRequest request,HttpServletResponse response,
                         BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "SiteLoad - Add Scenario";
    header = "Add Scenario";
  }

  protected void createRequestManager() throws Exception
  {
    // The arguments are this page's session key, a title that genScenarioTitle makes for testName,
    // and null where EditScenarioPage passes the scenario element it edits.
    createRequestManager(LABEL_REQUEST_MGR,GlobalTestManager.getInstance().genScenarioTitle(testName),null);
  }
}
