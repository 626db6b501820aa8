package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;
import com.bravoria.blackwidow.servlet.persistence.GlobalTestManager;
import com.bravoria.blackwidow.servlet.util.MiscUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The tests: each opens its view or is deleted, and a new test is made from scripts or by
 * recording one.
 */
public class TestPage extends PageContent
{
  public TestPage(HttpServletRequest request,HttpServletResponse response,
                  BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "SiteLoad - Tests";
  }

  protected void presentPageSpecBody() throws IOException
  {
    String[] names = GlobalTestManager.getInstance().getTestNames();

    out.println("<P class=\"header\">Tests</P>");
    out.println("<TABLE BORDER=\"0\" CELLPADDING=\"6\" CELLSPACING=\"0\" WIDTH=\"600\">");
    for (int i = 0; i < names.length; i++)
    {
      MiscUtils.initBufFromString(workBuf,"<TR><TD class=\"text\"><A HREF=\"/widow/Sview");
      MiscUtils.appendQueryToBuf(workBuf,"tname",names[i]);
      workBuf.append("\">").append(MiscUtils.trim(names[i],".xml"));
      workBuf.append("</A></TD><TD class=\"text\"><A HREF=\"/widow/Stest");
      MiscUtils.appendQueryToBuf(workBuf,"tname",names[i]);
      workBuf.append("\">Delete</A></TD></TR>");
      out.println(workBuf.toString());
    }
    out.println("</TABLE>");
    out.println("<P class=\"text\"><A HREF=\"/widow/Sscript?cmd=creDefTest\">New test from scripts</A><BR>");
    out.println("<A HREF=\"/widow/Srecord?cmd=creDefTest\">New test by recording</A></P>");
  }
}
