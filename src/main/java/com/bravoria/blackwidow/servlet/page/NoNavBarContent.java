/*
 * Supplies the shared frame for pages with no navigation bar: a body tag with fixed margins and
 * background, a header table holding two logo links, and a footer. The footer closes a CENTER it
 * does not open itself, matching the one InstallAgentsPage opens in its page body. It then closes
 * BODY and HTML.
 */
package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class NoNavBarContent extends PageContent
{
  protected NoNavBarContent(HttpServletRequest request,HttpServletResponse response,
                            BWServletLog log) throws IOException
  {
    super(request,response,log);
  }
  
  /**
   * The body's ONLOAD calls showAlertWindow, so each page built on this frame needs that function
   * defined in its header script.
   */
  protected void presentCommonBody() throws IOException
  {
	out.println("<BODY TEXT=\"#000000\" BGCOLOR=\"#FFFFCC\" ");
	out.println("TOPMARGIN=\"0\" LEFTMARGIN=\"20\" MARGINHEIGHT=\"0\" MARGINWIDTH=\"0\" ");
	out.println("STYLE=\"margin-left:20; margin-top:0\" ");
	out.println("BACKGROUND=\"../images/bkg.gif\"");
	out.println("ONLOAD=\"showAlertWindow()\">");
	
    out.println("<CENTER>");
    out.println("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0>");
    out.println("<TR>");
    out.println("<TD VALIGN=\"TOP\" ROWSPAN=\"5\" WIDTH=\"216\">");
    out.println("<A HREF=\"http://www.bravoria.com\" TARGET=\"new\">");
    out.println(
"<IMG SRC=\"../images/r_logo.gif\" ALT=\"Rational Software\" ");
    out.println(
"WIDTH=\"216\" HEIGHT=\"43\" HSPACE=\"0\" VSPACE=\"1\" ");
    out.println(
"BORDER=\"0\" ALIGN=\"middle\"></A>");
    // The second logo links to /widow/Sindex, the home page according to its alt text.
    out.println("<A HREF=\"/widow/Sindex\">");
    out.println(
"<IMG SRC=\"../images/smbw_logo.gif\" ");
    out.println(
"ALT=\"Click to return to the Rational SiteLoad home page.\" ");
    out.println("WIDTH=\"197\" HEIGHT=\"109\" BORDER=\"0\"></A>");
    out.println("</TD>");
    out.println("<TD>");
    out.println(
"<IMG SRC=\"../images/dot.gif\" ALT=\"\" WIDTH=\"500\" HEIGHT=\"60\" ");
    out.println(
"VSPACE=\"0\" BORDER=\"0\" ALIGN=\"middle\">");
    out.println("</TD>");
    out.println("</TR>");
    out.println("</TABLE>");
    out.println("</CENTER>");
  }
  
  /**
   * Closes BODY and HTML, so it must be the last output of a page.
   */
  protected void presentFooter() throws IOException 
	{
    out.println("<P class=\"footer\">");
		out.println("Copyright &copy; 2000 Rational Software, Inc. All rights reserved.");
		out.println("</P>");
		out.println("</CENTER>");
		out.println("</BODY>");
		out.println("</HTML>");
    }
}
