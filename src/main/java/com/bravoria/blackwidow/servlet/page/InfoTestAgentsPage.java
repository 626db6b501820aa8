/*
 * Builds the empty form for a new agent: a blank TCP/IP name field, a type group, and an operating
 * system list filled from the values of the website option os. All three go into a RequestManager
 * that is bound to the session, and the form posts to Sinstall_agents.
 */
package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;
import com.bravoria.blackwidow.servlet.html.FormList;
import com.bravoria.blackwidow.servlet.html.RadioButtonGroup;
import com.bravoria.blackwidow.servlet.html.RequestManager;
import com.bravoria.blackwidow.servlet.html.TextField;
import com.bravoria.blackwidow.servlet.util.RequestValues;
import com.bravoria.blackwidow.xml.parser.PersistenceHandler;
import com.bravoria.blackwidow.xml.parser.WebsiteHandler;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Element;

/**
 * The form of a new agent: its TCP/IP name, its type and its operating system, posted to
 * Sinstall_agents.
 */
public class InfoTestAgentsPage extends PageContent
{
  public static final String LABEL_REQUEST_MGR = "InfoTestAgentsPage.reqmgr";

  public InfoTestAgentsPage(HttpServletRequest request,HttpServletResponse response,
                            BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "SiteLoad - Add Agent";

    reqMgr = new RequestManager();
    // The name field starts blank and is 30 characters wide, since there is no agent yet to read
    // it from.
    reqMgr.addElement(new TextField("tcpip_name","",30));

    RadioButtonGroup agentType = new RadioButtonGroup("agent_type");
    // Load agent starts checked and Resource agent does not, so a new agent defaults to type L.
    agentType.addButton("L","Load agent",true);
    agentType.addButton("M","Resource agent",false);
    reqMgr.addElement(agentType);

    // The operating systems are the values of the website option "os"
    FormList osList = new FormList("os",1);
    try
    {
      // The children named optionvalue of the os option element supply the list, and each value
      // serves as both option value and label.
      Element[] values = PersistenceHandler.getChildElements(
          WebsiteHandler.getInstance().getOptionElement("os"),"optionvalue");

      for (int i = 0; i < values.length; i++)
        osList.addOption(values[i].getAttribute("value"),values[i].getAttribute("value"));
    }
    catch (Exception e)
    {
      // On failure the list keeps the options added so far, possibly none. It is still added
      // below, so the form shows it either way.
      log.logException(e);
    }
    reqMgr.addElement(osList);

    RequestValues.bindToSession(session,LABEL_REQUEST_MGR,reqMgr);
  }

  protected void presentPageSpecBody() throws IOException
  {
    out.println("<P class=\"header\">Add Agent</P>");
    out.println("<FORM METHOD=\"POST\" ACTION=\"/widow/Sinstall_agents\">");
    out.println("<TABLE BORDER=\"0\" CELLPADDING=\"6\" CELLSPACING=\"0\" WIDTH=\"600\">");
    out.println("<TR><TD class=\"text\">TCP/IP name</TD><TD>" + reqMgr.getElement("tcpip_name") + "</TD></TR>");
    out.println("<TR><TD class=\"text\">Agent type</TD><TD>" + reqMgr.getElement("agent_type") + "</TD></TR>");
    out.println("<TR><TD class=\"text\">Operating system</TD><TD>" + reqMgr.getElement("os") + "</TD></TR>");
    out.println("</TABLE>");
    out.println("<INPUT TYPE=\"submit\" VALUE=\"Add\">");
    out.println("</FORM>");
  }
}
