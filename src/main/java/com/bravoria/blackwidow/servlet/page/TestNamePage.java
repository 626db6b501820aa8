/*
 * Shows the current test's name, from the session key tname with ".xml" trimmed, in a text field
 * of a form that posts to /widow/Sview. The constructor builds the request manager and binds it to
 * the session under LABEL_REQUEST_MGR, so it exists before the body is written.
 */
package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;
import com.bravoria.blackwidow.servlet.html.RequestManager;
import com.bravoria.blackwidow.servlet.html.TextField;
import com.bravoria.blackwidow.servlet.util.MiscUtils;
import com.bravoria.blackwidow.servlet.util.RequestValues;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The name of the test in a form, posted to the test view.
 */
public class TestNamePage extends PageContent
{
  /**
   * Session key of the manager that holds the test_name field.
   */
  public static final String LABEL_REQUEST_MGR = "TestNamePage.reqmgr";

  public TestNamePage(HttpServletRequest request,HttpServletResponse response,
                      BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "SiteLoad - Test Name";

    reqMgr = new RequestManager();
    reqMgr.addElement(new TextField("test_name",MiscUtils.trim((String) RequestValues.getFromSession(session,"tname"),".xml"),30));
    RequestValues.bindToSession(session,LABEL_REQUEST_MGR,reqMgr);
  }

  protected void presentPageSpecBody() throws IOException
  {
    out.println("<P class=\"header\">Test Name</P>");
    out.println("<FORM METHOD=\"POST\" ACTION=\"/widow/Sview\">");
    // The field is written through its string form, as the manager's other pages do.
    out.println("<P class=\"text\">Name: " + reqMgr.getElement("test_name") + "</P>");
    out.println("<INPUT TYPE=\"submit\" VALUE=\"Save\">");
    out.println("</FORM>");
  }
}
