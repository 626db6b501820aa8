/*
 * Serves the report page through ReportPage. For an existing session the inherited processRequest
 * always runs first. If the referer contains /Sreport, the request is a submission from this page,
 * and processReport then brings the session's form state up to date.
 */
package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.servlet.html.RequestManager;
import com.bravoria.blackwidow.servlet.page.ReportPage;
import com.bravoria.blackwidow.servlet.util.RequestValues;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class Sreport extends BWHttpGraphicsBase {

   public String getServletInfo() {
      return null;
   }

   public void init(ServletConfig config) throws ServletException {
      super.init(config);
   }

   protected void processExistingSession(HttpServletRequest req) throws ServletException {
      processRequest(req);
      String prevRef = req.getHeader("referer");
      if ( (prevRef != null) && (prevRef.indexOf("/Sreport") > -1)) {
         processReport(req);
      }
   }

   /**
    * Reads the RequestManager under ReportPage.reqmgr and calls updateElements with the request.
    * If it is absent the fact is logged and nothing changes, and any exception is logged and
    * dropped, so the report still renders.
    */
   private void processReport(HttpServletRequest req) {
      HttpSession sess = req.getSession(false);
      try {
         RequestManager rm = (RequestManager) RequestValues.getFromSession(sess,
         "ReportPage.reqmgr");
         if (rm == null) {
            this.log.logMessage("No RequestManager found in session");
            return;
         }

         rm.updateElements(req);

      } catch (Exception e) {
         this.log.logException(e);
      }

   }


   public void sendBody(HttpServletRequest req, HttpServletResponse res) throws
      ServletException, IOException {
      new ReportPage(req, res, this.log).presentPage();
   }


}
