/*
 * Serves the page view through PagePage. Every request on an existing session runs the inherited
 * processRequest first. A post-back from this same servlet, detected by a referer containing
 * /Spage, then has processPage apply the submitted values to the session-held form state.
 */
package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.servlet.html.RequestManager;
import com.bravoria.blackwidow.servlet.page.PagePage;
import com.bravoria.blackwidow.servlet.util.RequestValues;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class Spage extends BWHttpGraphicsBase {

   public String getServletInfo() {
      return null;
   }

   public void init(ServletConfig config) throws ServletException {
      super.init(config);
   }

   protected void processExistingSession(HttpServletRequest req) throws ServletException {
      processRequest(req);
      String prevRef = req.getHeader("referer");
      if ( (prevRef != null) && (prevRef.indexOf("/Spage") > -1)) {
         processPage(req);
      }
   }

   /**
    * Fetches the RequestManager stored as PagePage.reqmgr and updates its elements from the
    * request. A missing manager is only logged, and any exception is logged without being
    * rethrown, so rendering continues.
    */
   private void processPage(HttpServletRequest req) {
      HttpSession sess = req.getSession(false);
      try {
         RequestManager rm = (RequestManager) RequestValues.getFromSession(sess,
         "PagePage.reqmgr");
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
      new PagePage(req, res, this.log).presentPage();
   }


}
