/*
 * Renders a fixed menu of three links inside the common page frame: test options, agents and
 * scripts. It binds no RequestManager and reads nothing from the request or session.
 */
package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The options menu: test options, agents and scripts.
 */
public class OptionsPage extends PageContent
{
  public OptionsPage(HttpServletRequest request,HttpServletResponse response,
                     BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "SiteLoad - Options";
  }

  protected void presentPageSpecBody() throws IOException
  {
    out.println("<TABLE BORDER=\"0\" CELLPADDING=\"6\" CELLSPACING=\"0\" WIDTH=\"600\">");
    out.println("<TR>");
    out.println("<TD>");
    out.println("<P class=\"header\">Options</P>");
    // Stestoptions is also the form target of EditTestOptionsPage, and Stestscripts appears again
    // in the common navigation bar.
    out.println("<P class=\"text\"><A HREF=\"/widow/Stestoptions\">Test Options</A><BR>");
    out.println("<A HREF=\"/widow/Stestagents\">Agents</A><BR>");
    out.println("<A HREF=\"/widow/Stestscripts\">Scripts</A></P>");
    out.println("</TD>");
    out.println("</TR>");
    out.println("</TABLE>");
  }
}
