/*
 * Applies the edit-SLR form to the current test's options and renders the SLR view page.
 * processExistingSession acts only when the Referer contains "/Sedit_slr". processEditSLR then
 * refreshes the EditSLRPage RequestManager from the request, copies the "SLR_percent" and "SLR"
 * fields into the test named by the session key "tname", and writes the document. sendBody builds
 * a ViewSLRPage for the HTML body.
 */
package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.servlet.html.RequestManager;
import com.bravoria.blackwidow.servlet.html.TextField;
import com.bravoria.blackwidow.servlet.page.ViewSLRPage;
import com.bravoria.blackwidow.servlet.persistence.GlobalTestManager;
import com.bravoria.blackwidow.servlet.util.RequestValues;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class Sview_slr extends BWHttpServlet
{
  public String getServletInfo() {
    return null;
  }

  public void init(ServletConfig servletconfig)
    throws ServletException
  {
    super.init(servletconfig);
  }

  private void processEditSLR(HttpServletRequest httpservletrequest)
  {
    HttpSession httpsession = httpservletrequest.getSession(false);
    // The RequestManager must already be in the session. Without it, or without a test name, the
    // method logs and returns without changing the test.
    RequestManager requestmanager = (RequestManager)RequestValues.getFromSession(httpsession,"EditSLRPage.reqmgr");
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
      // Both values are stored as the text typed into the fields, with no range check. Errors from
      // the test manager are logged, not thrown.
      testmanager.setOption(testName,"SLR_percent",((TextField)requestmanager.getElement("SLR_percent")).getValue());
      testmanager.setOption(testName,"SLR",((TextField)requestmanager.getElement("SLR")).getValue());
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
    String referer = httpservletrequest.getHeader("referer");
    // A missing or different Referer causes no change and no error, unlike the main view servlet,
    // which rejects a missing header.
    if (referer != null && referer.indexOf("/Sedit_slr") > -1) processEditSLR(httpservletrequest);
  }

  /**
   * New sessions apply no changes here.
   */
  protected void processNewSession(HttpServletRequest httpservletrequest)
    throws ServletException
  {
  }

  public void sendBody(HttpServletRequest httpservletrequest,HttpServletResponse httpservletresponse)
    throws ServletException, IOException
  {
    ViewSLRPage viewslrpage = new ViewSLRPage(httpservletrequest,httpservletresponse,super.log);
    viewslrpage.presentPage();
  }

  protected void setHeaders(HttpServletResponse httpservletresponse)
    throws ServletException
  {
    httpservletresponse.setContentType("text/html");
  }
}
