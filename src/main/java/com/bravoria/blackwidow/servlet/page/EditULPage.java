/*
 * Shows the user load of the test named tname in the session as three text fields seeded from that
 * test's options, and posts them to Sview. The constructor binds its RequestManager to the session
 * before rendering. For example, options max_users 100, ramp_users 10 and ramp_interval 30 fill
 * the fields with 100, 10 and 30 under the labels for maximum users, users added at each step and
 * seconds between steps.
 */
package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;
import com.bravoria.blackwidow.servlet.html.RequestManager;
import com.bravoria.blackwidow.servlet.html.TextField;
import com.bravoria.blackwidow.servlet.persistence.GlobalTestManager;
import com.bravoria.blackwidow.servlet.util.RequestValues;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The user load of the test in a form, posted to the test view: users are added in steps of
 * ramp_users every ramp_interval seconds up to max_users.
 */
public class EditULPage extends PageContent
{
  public static final String LABEL_REQUEST_MGR = "EditULPage.reqmgr";

  public EditULPage(HttpServletRequest request,HttpServletResponse response,
                    BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "SiteLoad - Edit User Load";

    String testName = (String) RequestValues.getFromSession(session,"tname");

    reqMgr = new RequestManager();
    try
    {
      GlobalTestManager testmanager = GlobalTestManager.getInstance();

      // Each field carries the option key as its name, so each posted value pairs with the option
      // of the same name.
      reqMgr.addElement(new TextField("max_users",testmanager.getOption(testName,"max_users"),6));
      reqMgr.addElement(new TextField("ramp_users",testmanager.getOption(testName,"ramp_users"),6));
      reqMgr.addElement(new TextField("ramp_interval",testmanager.getOption(testName,"ramp_interval"),6));
    }
    catch (Exception e)
    {
      // A failure is logged, the fields added before it remain, and the manager is still bound to
      // the session.
      log.logException(e);
    }
    RequestValues.bindToSession(session,LABEL_REQUEST_MGR,reqMgr);
  }

  protected void presentPageSpecBody() throws IOException
  {
    out.println("<P class=\"header\">Edit User Load</P>");
    out.println("<FORM METHOD=\"POST\" ACTION=\"/widow/Sview\">");
    out.println("<TABLE BORDER=\"0\" CELLPADDING=\"6\" CELLSPACING=\"0\" WIDTH=\"600\">");
    out.println("<TR><TD class=\"text\">Maximum users</TD><TD>" +
                reqMgr.getElement("max_users") + "</TD></TR>");
    out.println("<TR><TD class=\"text\">Users added at each step</TD><TD>" +
                reqMgr.getElement("ramp_users") + "</TD></TR>");
    out.println("<TR><TD class=\"text\">Seconds between steps</TD><TD>" +
                reqMgr.getElement("ramp_interval") + "</TD></TR>");
    out.println("</TABLE>");
    out.println("<INPUT TYPE=\"submit\" VALUE=\"Save\">");
    out.println("</FORM>");
  }
}
