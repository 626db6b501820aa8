/*
 * Registers a new test agent from the form posted back from the test-agent information page, then
 * renders the install page. When the referer contains /Sinfo_testagents, processExistingSession
 * takes the RequestManager kept under the session key InfoTestAgentsPage.reqmgr and refreshes its
 * fields from the request. It then adds the agent to the website XML document, writes the document
 * out, registers the agent with AgentManager and stores the chosen operating system in the session
 * as os. Any failure is logged and swallowed, so the page still renders.
 */
package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.server.AgentManager;
import com.bravoria.blackwidow.servlet.html.FormList;
import com.bravoria.blackwidow.servlet.html.RadioButtonGroup;
import com.bravoria.blackwidow.servlet.html.RequestManager;
import com.bravoria.blackwidow.servlet.html.TextField;
import com.bravoria.blackwidow.servlet.page.InstallAgentsPage;
import com.bravoria.blackwidow.servlet.util.RequestValues;
import com.bravoria.blackwidow.xml.parser.WebsiteHandler;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class Sinstall_agents extends BWHttpServlet {

   public String getServletInfo() {
      return null;
   }

   public void init(ServletConfig config) throws ServletException {
      super.init(config);
   }


   protected void processExistingSession(HttpServletRequest req) throws ServletException {
      String ref = req.getHeader("referer");
      HttpSession sess = req.getSession(false);
      try {
         // Only a post-back from the info page triggers registration; any other referer, or none,
         // leaves the session and the XML untouched.
         if ((ref != null) && (ref.indexOf("/Sinfo_testagents") > -1)) {
            RequestManager rm =
                  (RequestManager) RequestValues.getFromSession(sess, "InfoTestAgentsPage.reqmgr");
            if (rm == null) {
               this.log.logMessage("No RequestManager found in session");
               return;
            }
            // Copies the submitted values into the managed form elements, so the getValue and
            // getChecked calls below see this request's input.
            rm.updateElements(req);

            WebsiteHandler xml = WebsiteHandler.getInstance();
            String tcpipname = ((TextField) rm.getElement("tcpip_name")).getValue();
            String agentType = null;
            // "L" = load agent, "M" = resource agent
            if (((RadioButtonGroup) rm.getElement("agent_type")).getButton("L").getChecked()) {
               agentType = "L";
            } else {
               agentType = "M";
            }
            // The XML element gets the one-letter code, while AgentManager gets the word form, so
            // the code is mapped only after the document is written.
            xml.addAgent(xml.newAgentElement(tcpipname, agentType, true));
            xml.writeDocument();
            if (agentType.equals("L")) {
               agentType = "load";
            }
            else {
               agentType = "resource";
            }
            AgentManager.add(tcpipname, agentType, true); //default agent=true
            // Only the first selected option is used; an empty selection fails here after the
            // agent has already been saved, and the catch below just logs it.
            RequestValues.bindToSession(sess, "os", ((FormList) rm.getElement("os")).
                                        getSelectedOptions()[0].getValue());

         }

      } catch (Exception e) {
         this.log.logException(e);
      }
   }


   protected void processNewSession(HttpServletRequest req) throws ServletException {
   }


   public void sendBody(HttpServletRequest req, HttpServletResponse res) throws
         ServletException, IOException {
      new InstallAgentsPage(req, res, this.log).presentPage();
   }


   protected void setHeaders(HttpServletResponse res) throws ServletException {
      res.setContentType("text/html");
   }


}
