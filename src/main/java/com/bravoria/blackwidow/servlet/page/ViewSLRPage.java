package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;
import com.bravoria.blackwidow.servlet.persistence.GlobalTestManager;
import com.bravoria.blackwidow.servlet.util.MiscUtils;
import com.bravoria.blackwidow.servlet.util.RequestValues;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The service level of the test.
 */
public class ViewSLRPage extends PageContent
{
  public ViewSLRPage(HttpServletRequest request,HttpServletResponse response,
                     BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "SiteLoad - Service Level";
  }

  protected void presentPageSpecBody() throws IOException
  {
    String testName = (String) RequestValues.getFromSession(session,"tname");

    out.println("<P class=\"header\">Service Level of " + MiscUtils.trim(testName,".xml") + "</P>");
    out.println("<TABLE BORDER=\"0\" CELLPADDING=\"6\" CELLSPACING=\"0\" WIDTH=\"600\">");
    try
    {
      GlobalTestManager testmanager = GlobalTestManager.getInstance();

      out.println("<TR><TD class=\"text\">Service level (seconds)</TD><TD class=\"text\">" +
                  testmanager.getOption(testName,"SLR") + "</TD></TR>");
      out.println("<TR><TD class=\"text\">Service level (percent of pages)</TD><TD class=\"text\">" +
                  testmanager.getOption(testName,"SLR_percent") + "</TD></TR>");
    }
    catch (Exception e)
    {
      log.logException(e);
    }
    out.println("</TABLE>");
    MiscUtils.initBufFromString(workBuf,"<P class=\"text\"><A HREF=\"/widow/Sedit_slr");
    MiscUtils.appendQueryToBuf(workBuf,"tname",testName);
    workBuf.append("\">Edit</A> | <A HREF=\"/widow/Sview");
    MiscUtils.appendQueryToBuf(workBuf,"tname",testName);
    workBuf.append("\">Back to the test</A></P>");
    out.println(workBuf.toString());
  }
}
