/*
 * Renders a page, without the navigation bar, that offers the agent download for the operating
 * system stored in the session. The header script prints the alert function from getShowAlertFunc.
 * The body looks up that OS's executable name through the WebsiteHandler singleton, prefixes it
 * with the agent_exe_url option, and prints it as a link, followed by a done button to
 * /widow/Stestagents. A missing session OS, a missing executable name or any lookup exception is
 * logged and ends the body early.
 */
package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;
import com.bravoria.blackwidow.servlet.util.MiscUtils;
import com.bravoria.blackwidow.servlet.util.RequestValues;
import com.bravoria.blackwidow.xml.parser.WebsiteHandler;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InstallAgentsPage extends NoNavBarContent
{
  public InstallAgentsPage(HttpServletRequest request,HttpServletResponse response,
                           BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "Rational SiteLoad - Install Agents";
  }

	protected void presentHdrScript() throws IOException 
	{
		out.println("<SCRIPT LANGUAGE=\"JavaScript1.1\">");
		out.println(getShowAlertFunc("amsg"));
		out.println("</SCRIPT>");
	}

	protected void presentPageSpecBody() throws IOException
	{
    StringBuffer buf    = new StringBuffer(128);
    // The OS comes from the session under "os"; when it is absent, none of the body is written.
    String       osName = (String) RequestValues.getFromSession(session,"os");
    
    if (osName == null)
    {
      log.logMessage("OS identifier not bound to session");
      return;
    }
    
    out.println("<CENTER>");
    out.println("<TABLE BORDER=\"0\" CELLPADDING=\"6\" CELLSPACING=\"0\" WIDTH=\"600\">");    
    out.println("<TR>");
  	out.println("<TD>");
    out.println("<P class=\"header\">Download Agent Software<BR>");
    out.println("<SPAN STYLE=\"color:black; font-family: sans-serif; font-size: 14px; font-weight: normal; line-height: 14px\">Click the "+
                "following URL to download Agent software:<BR><BR>");
    
    try
    {
      WebsiteHandler whandler   = WebsiteHandler.getInstance();
      // agent_exe is read from the option value whose option is "os" and whose value is osName. A
      // null result is logged below together with both names.
      String         agentExe   = 
          whandler.getOptionValue("os",osName).getAttribute("agent_exe");
      
    if (agentExe == null)
    {
        MiscUtils.initBufFromString(buf,"No optionvalue user string found for "+
                                        "OPTION '");
        
        buf.append("os");
        buf.append("', VALUE '");
        buf.append(osName);
        buf.append("'");
        
        log.logMessage(buf.toString());
      
      return;
    }
 
    // The href is the agent_exe_url option followed directly by the executable name, with nothing
    // between them, so the option value must end in its own separator.
    MiscUtils.initBufFromString(buf,"<A HREF=\"");
    buf.append(whandler.getOption("agent_exe_url"));
    buf.append(agentExe);
    buf.append("\">");
    buf.append(osName);
    buf.append(" Agent Download</A></SPAN></P>");
    
    out.println(buf.toString());
    
    }
    catch (Exception e)
    {
      log.logException(e);
      return;
    }
    
    out.println("</TD>");
  	out.println("</TR>");
    out.println("<TR>");
  	out.println("<TD>");    
  	out.println(
        "<P><BR><BR><A HREF=\"/widow/Stestagents\"><IMG SRC=\"../images/done.gif\" WIDTH=\"69\" HEIGHT=\"15\" VSPACE=\"0\" BORDER=\"0\" ALIGN=\"middle\"></A></P>");
  	out.println("</TD>");
	out.println("</TR>");
    out.println("</TABLE>");
	}
}
