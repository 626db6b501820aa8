/*
 * Shows the version string under a "Version" header in a single-cell, borderless table 600 pixels
 * wide; the constructor only sets the title.
 */
package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;
import com.bravoria.blackwidow.servlet.ServletVersion;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Shows the product's version and its licence line.
 */
public class VersionPage extends PageContent
{
  public VersionPage(HttpServletRequest request,HttpServletResponse response,
                     BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "SiteLoad - Version";
  }

  protected void presentPageSpecBody() throws IOException
  {
    out.println("<TABLE BORDER=\"0\" CELLPADDING=\"6\" CELLSPACING=\"0\" WIDTH=\"600\">");
    out.println("<TR>");
    out.println("<TD>");
    out.println("<P class=\"header\">Version</P>");
    // A new ServletVersion is built on each request, and its string is written as is.
    out.println("<P class=\"text\">" + new ServletVersion().getVersion() + "</P>");
    out.println("</TD>");
    out.println("</TR>");
    out.println("</TABLE>");
  }
}
