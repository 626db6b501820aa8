/*
 * Prepares the session for the record page, then renders it with RecordPage. What gets stored
 * depends on the referer. From /Stest, a cmd parameter of creDefTest creates a default test,
 * writes its document and stores its title as tname along with the command. From /Sview or
 * /Sedit_script, the tname request parameter is copied into the session.
 */
package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.servlet.page.RecordPage;
import com.bravoria.blackwidow.servlet.persistence.GlobalTestManager;
import com.bravoria.blackwidow.servlet.util.RequestValues;
import com.bravoria.blackwidow.xml.parser.PersistenceHandler;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class Srecord extends BWHttpServlet {

   public String getServletInfo() {
      return null;
   }

   public void init(ServletConfig config) throws ServletException {
      super.init(config);
   }


   protected void processExistingSession(HttpServletRequest req) throws ServletException {
      HttpSession sess = req.getSession(false);
      String prevRef = req.getHeader("referer");
      // indexOf matches substrings, so a referer such as /Stestresults also enters this branch.
      if ( (prevRef != null) && (prevRef.indexOf("/Stest") > -1)) {
         try {
            String[] cmdValAry = RequestValues.getParameterValues(req, "cmd");
            // Only the first cmd value is compared; a missing cmd or any other value does nothing.
            if ( (cmdValAry != null) && cmdValAry[0].equals("creDefTest")) {
               PersistenceHandler dt = GlobalTestManager.getInstance().createDefaultTest();
               dt.writeDocument();
               RequestValues.bindToSession(sess, "tname", dt.getTitle());
               RequestValues.bindToSession(sess, "cmd", "creDefTest");
            }
         } catch (Exception e) {
            // Unlike the other branch, a failure here aborts the request with a ServletException
            // carrying the message, after logging it.
            this.log.logException(e);
            throw new ServletException(e.getMessage());
         }
      }
      if (prevRef != null &&
         ((prevRef.indexOf("/Sview") > -1) || (prevRef.indexOf("/Sedit_script") > -1))) {
         // A missing tname is only logged, leaving any earlier tname in the session as it was.
         String testname = RequestValues.getParameter(req, "tname", true);
         if (testname == null) {
            this.log.logMessage("Test Name not specified");
         }
         else {
            RequestValues.bindToSession(sess, "tname", testname);
         }
      }
   }


   protected void processNewSession(HttpServletRequest req) throws ServletException {
   }


   public void sendBody(HttpServletRequest req, HttpServletResponse res) throws
      ServletException, IOException {
      new RecordPage(req, res, this.log).presentPage();
   }


   protected void setHeaders(HttpServletResponse res) throws ServletException {
      res.setContentType("text/html");
   }


}
