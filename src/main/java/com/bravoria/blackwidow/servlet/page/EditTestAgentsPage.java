/*
 * Shows two radio groups, agent type and status, for the agent named aname in the session. The
 * constructor seeds them from that agent's entry in the website configuration, binds the
 * RequestManager to the session, and presentPageSpecBody renders both groups under the agent's
 * name. The form posts to Sview_testagents.
 */
package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;
import com.bravoria.blackwidow.servlet.html.RadioButtonGroup;
import com.bravoria.blackwidow.servlet.html.RequestManager;
import com.bravoria.blackwidow.servlet.util.RequestValues;
import com.bravoria.blackwidow.xml.parser.WebsiteHandler;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Element;

/**
 * The type and status of the agent named in the session ("aname"), posted to Sview_testagents.
 */
public class EditTestAgentsPage extends PageContent
{
  public static final String LABEL_REQUEST_MGR = "EditTestAgentsPage.reqmgr";

  private String agentName;

  public EditTestAgentsPage(HttpServletRequest request,HttpServletResponse response,
                            BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "SiteLoad - Edit Agent";
    agentName = (String) RequestValues.getFromSession(session,"aname");

    // The buttons start from the agent's settings in the website configuration
    String type    = "L";
    String enabled = "true";
    try
    {
      Element[] agents = WebsiteHandler.getInstance().getAgentElements();

      for (int i = 0; i < agents.length; i++)
      {
        // Every agent is checked, so with a repeated name the last match supplies the settings.
        if (agents[i].getAttribute("name").equals(agentName))
        {
          type    = agents[i].getAttribute("type");
          enabled = agents[i].getAttribute("enabled");
        }
      }
    }
    catch (Exception e)
    {
      // A failed lookup is logged, and the defaults above are used.
      log.logException(e);
    }

    reqMgr = new RequestManager();
    RadioButtonGroup agentType = new RadioButtonGroup("agent_type");
    agentType.addButton("L","Load agent",type.equals("L"));
    // Any type other than L, including an empty attribute, checks Resource agent, so exactly one
    // button is checked.
    agentType.addButton("M","Resource agent",!type.equals("L"));
    reqMgr.addElement(agentType);

    RadioButtonGroup agentStatus = new RadioButtonGroup("agent_status");
    // Only the exact string true counts as enabled. Anything else, such as TRUE or an empty
    // attribute, checks Disabled.
    agentStatus.addButton("true","Enabled",enabled.equals("true"));
    agentStatus.addButton("false","Disabled",!enabled.equals("true"));
    reqMgr.addElement(agentStatus);

    RequestValues.bindToSession(session,LABEL_REQUEST_MGR,reqMgr);
  }

  protected void presentPageSpecBody() throws IOException
  {
    out.println("<P class=\"header\">Edit Agent " + agentName + "</P>");
    out.println("<FORM METHOD=\"POST\" ACTION=\"/widow/Sview_testagents\">");
    out.println("<TABLE BORDER=\"0\" CELLPADDING=\"6\" CELLSPACING=\"0\" WIDTH=\"600\">");
    out.println("<TR><TD class=\"text\">Agent type</TD><TD>" + reqMgr.getElement("agent_type") + "</TD></TR>");
    out.println("<TR><TD class=\"text\">Status</TD><TD>" + reqMgr.getElement("agent_status") + "</TD></TR>");
    out.println("</TABLE>");
    out.println("<INPUT TYPE=\"submit\" VALUE=\"Save\">");
    out.println("</FORM>");
  }
}
