/*
 * Serves the resource page through ResourcePage. Requests on an existing session pass through the
 * inherited processRequest first. A referer containing /Sresource marks a submission from this
 * same page, and in that case processResource applies the submitted fields to the form state held
 * in the session.
 */
package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.servlet.html.RequestManager;
import com.bravoria.blackwidow.servlet.page.ResourcePage;
import com.bravoria.blackwidow.servlet.util.RequestValues;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class Sresource extends BWHttpGraphicsBase {

   public String getServletInfo() {
      return null;
   }

   public void init(ServletConfig config) throws ServletException {
      super.init(config);
   }

   protected void processExistingSession(HttpServletRequest req) throws ServletException {
      processRequest(req);
      String prevRef = req.getHeader("referer");
      if ( (prevRef != null) && (prevRef.indexOf("/Sresource") > -1)) {
         processResource(req);
      }
   }

   /**
    * Retrieves the RequestManager saved as ResourcePage.reqmgr and updates it from the request. No
    * manager means a log entry and an early return, and any exception is logged rather than
    * thrown, so the page renders either way.
    */
   private void processResource(HttpServletRequest req) {
      HttpSession sess = req.getSession(false);
      try {
         RequestManager rm = (RequestManager) RequestValues.getFromSession(sess,
                  "ResourcePage.reqmgr");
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
      new ResourcePage(req, res, this.log).presentPage();
   }


}
