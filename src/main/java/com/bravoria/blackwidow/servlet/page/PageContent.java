package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;
import com.bravoria.blackwidow.servlet.html.RequestManager;
import com.bravoria.blackwidow.servlet.util.RequestValues;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The root of the console's pages. presentPage writes the head (the title, ../bw.css and
 * presentHdrScript), then presentCommonBody, presentPageSpecBody and presentFooter. A subclass
 * sets title in its constructor, after this one has run.
 */
public abstract class PageContent
{
  protected PrintWriter    out;
  protected HttpSession    session;
  protected BWServletLog   log;
  protected String         title   = "";
  protected RequestManager reqMgr;
  protected StringBuffer   workBuf = new StringBuffer(256);

  protected PageContent(HttpServletRequest request,HttpServletResponse response,
                        BWServletLog log) throws IOException
  {
    this.out     = response.getWriter();
    this.session = request.getSession();
    this.log     = log;
  }

  public void presentPage() throws IOException
  {
    out.println("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\"");
    out.println("\"http://www.w3.org/TR/REC-html40/loose.dtd\">");
    out.println("<HTML>");
    out.println("<HEAD>");
    out.println("<TITLE>" + title + "</TITLE>");
    out.println("<link rel=\"stylesheet\" href=\"../bw.css\">");
    presentHdrScript();
    out.println("</HEAD>");
    presentCommonBody();
    presentPageSpecBody();
    presentFooter();
  }

  /**
   * Written inside HEAD. A page that shows a message from the session defines showAlertWindow()
   * here (getShowAlertFunc); the common body calls it on load.
   */
  protected void presentHdrScript() throws IOException
  {
  }

  /**
   * Opens BODY and CENTER and writes the banner and the navigation bar to the console's main
   * pages.
   */
  protected void presentCommonBody() throws IOException
  {
    out.println("<BODY TEXT=\"#000000\" BGCOLOR=\"#FFFFCC\" BACKGROUND=\"../images/bkg.gif\"");
    out.println("ONLOAD=\"if (window.showAlertWindow) showAlertWindow()\">");
    out.println("<CENTER>");
    out.println("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=\"696\">");
    out.println("<TR VALIGN=TOP>");
    out.println("<TD WIDTH=\"216\">");
    out.println("<IMG SRC=\"../images/r_logo.gif\" ALT=\"\" WIDTH=\"216\" HEIGHT=\"43\" BORDER=\"0\">");
    out.println("<A HREF=\"/widow/Sindex\"><IMG SRC=\"../images/sllogo_sm.gif\" ALT=\"\" "+
                "WIDTH=\"216\" HEIGHT=\"49\" BORDER=\"0\"></A>");
    out.println("</TD>");
    out.println("<TD VALIGN=\"BOTTOM\">");
    out.println("<P CLASS=\"text\">");
    out.println("<A HREF=\"/widow/Sindex\">Home</A> |");
    out.println("<A HREF=\"/widow/Stest\">Tests</A> |");
    out.println("<A HREF=\"/widow/Stestscripts\">Scripts</A> |");
    out.println("<A HREF=\"/widow/Stestresults\">Results</A> |");
    out.println("<A HREF=\"/widow/Soptions\">Options</A> |");
    out.println("<A HREF=\"/widow/Sversion\">Version</A></P>");
    out.println("</TD>");
    out.println("</TR>");
    out.println("</TABLE>");
  }

  protected abstract void presentPageSpecBody() throws IOException;

  /**
   * Closes the CENTER, BODY and HTML elements, so it must be the last output of the page.
   */
  protected void presentFooter() throws IOException
  {
    out.println("<P class=\"footer\">");
    out.println("Copyright &copy; 2000 Example Corp. All rights reserved.");
    out.println("</P>");
    out.println("</CENTER>");
    out.println("</BODY>");
    out.println("</HTML>");
  }

  /**
   * Returns JavaScript that defines showAlertWindow(), which shows the message bound to the
   * session under key, if any. The message is taken from the session, so it is shown once.
   */
  protected String getShowAlertFunc(String key) throws IOException
  {
    String msg = (String) RequestValues.getFromSession(session,key);
    StringBuffer buf = new StringBuffer("function showAlertWindow() {\n");

    if (msg != null)
    {
      RequestValues.removeFromSession(session,key);
      buf.append("alert(\"");
      buf.append(msg.replace("\\","\\\\").replace("\"","\\\"").replace("\n","\\n"));
      buf.append("\");\n");
    }
    buf.append("}");
    return buf.toString();
  }
}
