/*
 * Saves the edit-test-agents form into the website configuration and renders the test agents view
 * page. When the Referer contains "/Sedit_testagents", it finds the agent element whose "name"
 * attribute equals the session's "aname" and sets its "type" and "enabled" attributes from two
 * radio groups. If AgentManager knows the agent, the same settings go to the live Agent, and then
 * the website document is written. Errors are logged and rethrown as ServletException.
 */
package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.exception.NotFoundException;
import com.bravoria.blackwidow.server.Agent;
import com.bravoria.blackwidow.server.AgentManager;
import com.bravoria.blackwidow.servlet.html.RadioButtonGroup;
import com.bravoria.blackwidow.servlet.html.RequestManager;
import com.bravoria.blackwidow.servlet.page.ViewTestAgentsPage;
import com.bravoria.blackwidow.servlet.util.MiscUtils;
import com.bravoria.blackwidow.servlet.util.RequestValues;
import com.bravoria.blackwidow.xml.parser.WebsiteHandler;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.w3c.dom.Element;

public class Sview_testagents extends BWHttpServlet
{
  public String getServletInfo()
  {
    return null;
  }

  public void init(ServletConfig servletconfig)
    throws ServletException
  {
    super.init(servletconfig);
  }

  protected void processExistingSession(HttpServletRequest httpservletrequest)
    throws ServletException
  {
    String referer = httpservletrequest.getHeader("referer");
    HttpSession httpsession = httpservletrequest.getSession(false);
    try
    {
      if (referer != null && referer.indexOf("/Sedit_testagents") > -1)
      {
        RequestManager requestmanager = (RequestManager)RequestValues.getFromSession(httpsession,"EditTestAgentsPage.reqmgr");
        if (requestmanager == null) {
          super.log.logMessage("No RequestManager found in session");
          return;
        }
        requestmanager.updateElements(httpservletrequest);
        String agentName = (String)RequestValues.getFromSession(httpsession,"aname");
        if (agentName == null) {
          super.log.logMessage("No current agent specified in session");
          return;
        }
        WebsiteHandler websitehandler = WebsiteHandler.getInstance();
        StringBuffer stringbuffer = new StringBuffer();
        // i stays -1 when there are no agent elements; otherwise the loop leaves j at the matching
        // index, or at the array length when no name matches.
        int i = -1;
        Element[] agentElements = websitehandler.getAgentElements();
        if (agentElements != null)
        {
          int j;
          for (j = 0; j < agentElements.length; j++)
          {
            if (agentElements[j].getAttribute("name").equals(agentName)) break;
          }
          i = j;
        }
        // The i < 0 test comes first, so agentElements.length is never read when the array is
        // null.
        if (i < 0 || i == agentElements.length)
        {
          MiscUtils.initBufFromString(stringbuffer,"Agent '");
          stringbuffer.append(agentName);
          stringbuffer.append("' not found in website configuration");
          super.log.logMessage(stringbuffer.toString());
          return;
        }
        Agent agent = null;
        try
        {
          // An agent unknown to AgentManager is logged but does not stop the update: the
          // configuration is still changed, and only the live agent is skipped.
          agent = AgentManager.getAgent(agentName);
        }
        catch (NotFoundException notfoundexception)
        {
          super.log.logException(notfoundexception);
        }
        // Type "L" maps to the agent type "load"; any other choice stores "M" and "resource".
        if (((RadioButtonGroup)requestmanager.getElement("agent_type")).getButton("L").getChecked())
        {
          agentElements[i].setAttribute("type","L");
          if (agent != null) agent.setType("load");
        }
        else
        {
          agentElements[i].setAttribute("type","M");
          if (agent != null) agent.setType("resource");
        }
        // The "true" button enables the agent; any other choice stores "false" and disables it.
        if (((RadioButtonGroup)requestmanager.getElement("agent_status")).getButton("true").getChecked())
        {
          agentElements[i].setAttribute("enabled","true");
          if (agent != null) agent.enable(true);
        }
        else
        {
          agentElements[i].setAttribute("enabled","false");
          if (agent != null) agent.disable();
        }
        // The configuration is written only after both attributes are set.
        websitehandler.writeDocument();
      }
    }
    catch (Exception exception)
    {
      super.log.logException(exception);
      // Only the message goes into the ServletException; the full exception is logged first.
      throw new ServletException(exception.getMessage());
    }
  }

  protected void processNewSession(HttpServletRequest httpservletrequest)
    throws ServletException
  {
  }

  public void sendBody(HttpServletRequest httpservletrequest,HttpServletResponse httpservletresponse)
    throws ServletException, IOException
  {
    ViewTestAgentsPage viewtestagentspage = new ViewTestAgentsPage(httpservletrequest,httpservletresponse,super.log);
    viewtestagentspage.presentPage();
  }

  protected void setHeaders(HttpServletResponse httpservletresponse)
    throws ServletException
  {
    httpservletresponse.setContentType("text/html");
  }
}
