/*
 * Serves the test-agent information page by handing the request and response to
 * InfoTestAgentsPage, which produces the output. Both session hooks are empty, and setHeaders
 * marks the result as HTML.
 */
package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.servlet.page.InfoTestAgentsPage;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Sinfo_testagents extends BWHttpServlet {

   public String getServletInfo() {
      return null;
   }

   public void init(ServletConfig config) throws ServletException {
      super.init(config);
   }


   protected void processExistingSession(HttpServletRequest req_) throws ServletException {

   }


   protected void processNewSession(HttpServletRequest req_) throws ServletException {
   }


   public void sendBody(HttpServletRequest req, HttpServletResponse res) throws
         ServletException, IOException {
      // A fresh page object is built for each request, sharing only this servlet's log.
      new InfoTestAgentsPage(req, res, this.log).presentPage();
   }


   protected void setHeaders(HttpServletResponse res) throws ServletException {
      res.setContentType("text/html");
   }


}
