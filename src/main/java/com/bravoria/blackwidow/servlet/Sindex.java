/*
 * Serves the landing page as a fixed HTML document written line by line to the response writer,
 * using no request or session data. The page embeds a small script: preloadImages runs on body
 * load, fetches the hover images and sets preloadFlag, and only after that does changeImages swap
 * image sources on mouse-over and mouse-out. The two navigation rows link to /widow/Stest and
 * /widow/Stestresults, each through both an icon and a text-image link. setHeaders supplies the
 * text/html content type for this output.
 */
package com.bravoria.blackwidow.servlet;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Both session hooks are overridden as no-ops, so this servlet's only work is the static body and
 * its content type.
 */
public class Sindex extends BWHttpServlet {

   /**
    * Returns null, so no descriptive string is offered for this servlet.
    */
   public String getServletInfo() {
      return null;
   }

   public void init(ServletConfig config) throws ServletException {
      super.init(config);
   }

   /**
    * Left empty, because the landing page neither reads nor stores anything in an existing
    * session.
    */
   protected void processExistingSession(HttpServletRequest req_) throws ServletException {

   }


   /**
    * Also empty, so a first visit gets exactly the same page as a returning one.
    */
   protected void processNewSession(HttpServletRequest req_) throws ServletException {
   }


   public void sendBody(HttpServletRequest req, HttpServletResponse res) throws
         ServletException, IOException {
      // The writer is taken once, and every following println appends to the same response body;
      // nothing in this method flushes or closes it.
      PrintWriter writer = res.getWriter();

      writer.println("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\"");
      writer.println("\"http://www.w3.org/TR/REC-html40/loose.dtd\">");
      writer.println("<HTML>");


      writer.println("<HEAD>");
      writer.println("<TITLE>Example Corp - SiteLoad</TITLE>");
      writer.println("<SCRIPT LANGUAGE=JavaScript>");
      writer.println("<!--");
      // newImage returns a loading Image only when the browser exposes document.images; otherwise
      // the function falls through and returns undefined.
      writer.println("function newImage(arg) {");
      writer.println("if (document.images) {");
      writer.println("rslt = new Image();");
      writer.println("rslt.src = arg;");
      writer.println("return rslt;");
      writer.println("}");
      writer.println("}");
      // changeImages reads its arguments in pairs, image name then new source, so a call with four
      // arguments would swap two images.
      writer.println("function changeImages() {");
      writer.println("if (document.images && (preloadFlag == true)) {");
      writer.println("for (var i=0; i<changeImages.arguments.length; i+=2) {");
      writer.println("document[changeImages.arguments[i]].src = changeImages.arguments[i+1];");
      writer.println("}");
      writer.println("}");
      writer.println("}");
      // preloadFlag starts false, so hovering before the page has finished loading leaves the
      // images unchanged.
      writer.println("var preloadFlag = false;");
      // The two over-state images are held in variables so the browser fetches them before the
      // first hover; setting preloadFlag afterwards turns the rollovers on.
      writer.println("function preloadImages() {");
      writer.println("if (document.images) {");
      writer.println("Gears_01_over = newImage(\"../images/gears_01-over.gif\");");
      writer.println("charts_01_over = newImage(\"../images/charts_01-over.gif\");");
      writer.println("preloadFlag = true;");
      writer.println("}");
      writer.println("}");
      writer.println("// -->");
      writer.println("</SCRIPT>");
      // The stylesheet and every image use ../ paths, so they resolve one directory above the
      // servlet's own URL.
      writer.println("<link rel=\"stylesheet\" href=\"../bw.css\">");
      writer.println("</HEAD>");

      writer.println("<BODY TEXT=\"#000000\" LINK=\"#3366CC\" VLINK=\"#3366CC\" ALINK=\"#3366CC\"");
      writer.println("BGCOLOR=\"#FFFFCC\"");
      writer.println("TOPMARGIN=\"0\" LEFTMARGIN=\"0\" MARGINHEIGHT=\"0\" MARGINWIDTH=\"0\"");
      writer.println("STYLE=\"margin-left:0; margin-top:0\"");
      // ONLOAD starts the preload, which is the only place preloadFlag becomes true.
      writer.println("BACKGROUND=\"../images/bkg.gif\"  ONLOAD=\"preloadImages();\">");
      writer.println("<CENTER>");

      // Header table, 746 pixels wide: a logo cell linking to an external site, then a 500-pixel
      // spacer image.
      writer.println("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=\"746\">");
      writer.println("<TR VALIGN=\"TOP\">");
      writer.println("<TD>");
      writer.println("<A HREF=\"http://www.vendor.example\" TARGET=\"new\"><IMG");
      writer.println("SRC=\"../images/r_logo.gif\" ALT=\"Example Corp\" WIDTH=\"216\" HEIGHT=\"43\"");
      writer.println("HSPACE=\"2\" VSPACE=\"1\" BORDER=\"0\" ALIGN=\"middle\"></A>");
      writer.println("</TD>");
      writer.println("<TD>");
      writer.println("<IMG SRC=\"../images/dot.gif\" ALT=\"\" WIDTH=\"500\" HEIGHT=\"60\" VSPACE=\"0\"");
      writer.println("BORDER=\"0\" ALIGN=\"middle\">");
      writer.println("</TD>");
      writer.println("</TR>");
      writer.println("</TABLE>");

      // Main table: the left cell spans both rows with the large artwork, and each row to its
      // right holds a rollover icon plus a text-image link to the same target.
      writer.println("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0>");
      writer.println("<TR>");
      writer.println("<TD ROWSPAN=\"2\" WIDTH=\"340\">");
      writer.println("<IMG SRC=\"../images/dot.gif\" ALT=\"\" WIDTH=\"336\" HEIGHT=\"10\" HSPACE=\"0\"");
      writer.println("VSPACE=\"5\" BORDER=\"0\" ALIGN=\"middle\">");
      writer.println("<IMG SRC=\"../images/sl_large.gif\" ALT=\"\" WIDTH=\"336\" HEIGHT=\"117\"");
      writer.println("HSPACE=\"0\" VSPACE=\"5\" BORDER=\"0\" ALIGN=\"middle\">");
      writer.println("<IMG SRC=\"../images/index.gif\" ALT=\"\" WIDTH=\"274\" HEIGHT=\"210\" HSPACE=\"0\"");
      writer.println("VSPACE=\"5\" BORDER=\"0\" ALIGN=\"middle\"></TD>");
      writer.println("<TD>");
      writer.println("<IMG SRC=\"../images/dot.gif\" WIDTH=\"80\" HEIGHT=\"130\" BORDER=\"0\"");
      writer.println("ALIGN=\"MIDDLE\"><BR>");
      // Icon link to the test page; mouse-over swaps gears_01 to its over image and mouse-out
      // restores gears_01.gif.
      writer.println("<A HREF=\"/widow/Stest\"");
      writer.println("ONMOUSEOVER=\"changeImages('gears_01', '../images/gears_01-over.gif');");
      writer.println("return true;\"");
      writer.println("ONMOUSEOUT=\"changeImages('gears_01', '../images/gears_01.gif'); return");
      writer.println("true;\">");
      writer.println("<IMG NAME=\"gears_01\" SRC=\"../images/gears_01.gif\" ALT=\"\" WIDTH=\"90\"");
      writer.println("HEIGHT=\"75\" BORDER=\"0\" HSPACE=\"5\" ALIGN=\"RIGHT\"></A></TD>");
      writer.println("<TD ALIGN=LEFT>");
      writer.println("<IMG SRC=\"../images/dot.gif\" WIDTH=\"213\" HEIGHT=\"130\" BORDER=\"0\" ALT=\"\"");
      writer.println("ALIGN=\"MIDDLE\"><BR>");
      writer.println("<P>");
      // The caption link reuses the gears_01 swap instead of changing its own in_02 image, so
      // hovering the caption animates the icon beside it.
      writer.println("<A HREF=\"/widow/Stest\"");
      writer.println("ONMOUSEOVER=\"changeImages('gears_01', '../images/gears_01-over.gif');");
      writer.println("return true;\"");
      writer.println("ONMOUSEOUT=\"changeImages('gears_01', '../images/gears_01.gif'); return");
      writer.println("true;\">");
      writer.println("<IMG NAME=\"in_02\" SRC=\"../images/in_02.gif\" WIDTH=167 HEIGHT=28 BORDER=0");
      writer.println("ALIGN=\"MIDDLE\"></A><BR>");
      writer.println("<SPAN STYLE=\"color:black; font-family: sans-serif; font-size: 14px;");
      writer.println("font-weight: normal; line-height: 16px\">");
      writer.println("How does your Web site perform?</SPAN></P>");
      writer.println("</TD>");
      writer.println("<TD>");
      writer.println("</TD>");
      writer.println("</TR>");
      writer.println("<TR ALIGN=LEFT>");
      writer.println("<TD>");
      // The second row repeats the pattern for the results page, swapping charts_01.
      writer.println("<A HREF=\"/widow/Stestresults\"");
      writer.println("ONMOUSEOVER=\"changeImages('charts_01', '../images/charts_01-over.gif');");
      writer.println("return true;\"");
      writer.println("ONMOUSEOUT=\"changeImages('charts_01', '../images/charts_01.gif'); return");
      writer.println("true;\">");
      writer.println("<IMG NAME=\"charts_01\" SRC=\"../images/charts_01.gif\" ALT=\"\" WIDTH=81");
      writer.println("HEIGHT=62 BORDER=0 VSPACE=\"0\" HSPACE=\"5\" ALIGN=\"RIGHT\"></A>");
      writer.println("</TD>");
      writer.println("<TD ALIGN=\"LEFT\">");
      writer.println("<P>");
      // As in the first row, the caption link animates the charts_01 icon, not its own in_04
      // image.
      writer.println("<A HREF=\"/widow/Stestresults\"");
      writer.println("ONMOUSEOVER=\"changeImages('charts_01', '../images/charts_01-over.gif');");
      writer.println("return true;\"");
      writer.println("ONMOUSEOUT=\"changeImages('charts_01', '../images/charts_01.gif');");
      writer.println("return true;\">");
      writer.println("<IMG NAME=\"in_04\" SRC=\"../images/in_04.gif\" WIDTH=174 HEIGHT=27 ALT=\"\"");
      writer.println("BORDER=0 VSPACE=\"0\" ALIGN=\"MIDDLE\"></A><BR>");
      writer.println("<SPAN STYLE=\"color:black; font-family: sans-serif; font-size: 14px;");
      writer.println("font-weight: normal; line-height: 16px\">");
      writer.println("Look at results of previous tests.</SPAN></P></TD>");
      writer.println("</TR>");
      writer.println("</TABLE>");
      // The footer paragraph takes its look from the footer class in bw.css.
      writer.println("<P class=\"footer\">");
      writer.println("Copyright &copy; 2000 Example Corp. All rights reserved.");
      writer.println("</P>");
      writer.println("</CENTER>");
      writer.println("</BODY>");
      writer.println("</HTML>");


   }


   /**
    * Marks the output as HTML; sendBody never sets a content type itself.
    */
   protected void setHeaders(HttpServletResponse res) throws ServletException {
      res.setContentType("text/html");
   }


}
