package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;
import com.bravoria.blackwidow.xml.parser.WebsiteHandler;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Element;

/**
 * The agents of the website configuration, each with its type and status, a link to edit it and
 * a link to delete it, and a link to add an agent.
 */
public class TestAgentsPage extends PageContent
{
  public TestAgentsPage(HttpServletRequest request,HttpServletResponse response,
                        BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "SiteLoad - Agents";
  }

  protected void presentPageSpecBody() throws IOException
  {
    presentAgents(true);
    out.println("<P class=\"text\"><A HREF=\"/widow/Sinfo_testagents\">Add Agent</A></P>");
  }

  /**
   * Writes the table of the agents. The delete links are only followed from this page's URL
   * (Stestagents checks the referer).
   */
  protected void presentAgents(boolean delete) throws IOException
  {
    out.println("<P class=\"header\">Agents</P>");
    out.println("<TABLE BORDER=\"1\" CELLPADDING=\"4\" CELLSPACING=\"0\" WIDTH=\"600\">");
    out.println("<TR><TH>Agent</TH><TH>Type</TH><TH>Status</TH><TH></TH></TR>");

    try
    {
      Element[] agents = WebsiteHandler.getInstance().getAgentElements();

      for (int i = 0; i < agents.length; i++)
      {
        String name  = agents[i].getAttribute("name");
        String aname = URLEncoder.encode(name,"UTF-8");

        workBuf.setLength(0);
        workBuf.append("<TR><TD>").append(name);
        workBuf.append("</TD><TD>").append(agents[i].getAttribute("type").equals("L") ? "Load" : "Resource");
        workBuf.append("</TD><TD>").append(agents[i].getAttribute("enabled").equals("true") ? "Enabled" : "Disabled");
        workBuf.append("</TD><TD><A HREF=\"/widow/Sedit_testagents?aname=").append(aname).append("\">Edit</A>");
        if (delete)
          workBuf.append(" <A HREF=\"/widow/Stestagents?aname=").append(aname).append("\">Delete</A>");
        workBuf.append("</TD></TR>");
        out.println(workBuf.toString());
      }
    }
    catch (Exception e)
    {
      log.logException(e);
    }
    out.println("</TABLE>");
  }
}
