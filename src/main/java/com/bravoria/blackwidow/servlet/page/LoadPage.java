/*
 * Renders the user load report view: a navigation bar with the load tab lit, a rollover header
 * script, and a body holding the test name, ticker, chart 1, test controls and a form that picks a
 * scenario and a user load. The form's two lists live in a RequestManager kept in the session
 * under LABEL_REQUEST_MGR. It is built once per session, and the constructor refills it on each
 * later request. Every link carries tquery, and the form posts back to /widow/Sload, which renders
 * this page again with the refreshed lists.
 */
package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;
import com.bravoria.blackwidow.servlet.html.FormList;
import com.bravoria.blackwidow.servlet.html.RequestManager;
import com.bravoria.blackwidow.servlet.util.MiscUtils;
import com.bravoria.blackwidow.servlet.util.RequestValues;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LoadPage extends ReportViewContent
{
  /**
   * Session key for the shared RequestManager; any LoadPage built in the same session finds and
   * reuses the object stored under it.
   */
  public static final String LABEL_REQUEST_MGR = "LoadPage.reqmgr";

  public LoadPage(HttpServletRequest request,HttpServletResponse response,
                  BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "Rational SiteLoad - User Load";
    
    // The lookup and the assignment share one condition. A null result means nothing is stored
    // yet, so a new manager is built and bound. Otherwise the stored manager is kept and its lists
    // are refilled.
    if ((reqMgr = (RequestManager) RequestValues.getFromSession(session,LABEL_REQUEST_MGR)) == null)
      reqMgr = createRequestManager();
    else
      updateRequestManager();
  }
  
  /**
   * Builds a manager holding the scenario_list and load_list FormLists, in that order, and binds
   * it to the session before returning it. It also assigns reqMgr itself, so the constructor's
   * assignment stores the same object.
   */
  private RequestManager createRequestManager()
  {
    reqMgr = new RequestManager();
    
    try
    {
      FormList scenarioList = new FormList("scenario_list",1);
      populateScenarioList(scenarioList);
      reqMgr.addElement(scenarioList);
      
      FormList loadList = new FormList("load_list",1);
      populateLoadList(loadList);
      reqMgr.addElement(loadList);
    }
    catch (Exception e)
    {
      // A failure while filling the lists is only logged. The manager is still bound, holding
      // whichever lists were added before the exception.
      log.logException(e);
    }
    
    RequestValues.bindToSession(session,LABEL_REQUEST_MGR,reqMgr);
    
    return reqMgr;
  }
  
  /**
   * Replaces the inherited common body with the report navigation bar. The tab images are named
   * MENU1, MENU2, MENU3, MENU5 and MENU6. MENU2 starts with the on image because this is the load
   * page. Each other tab's rollover lights its own image with MenuH and dims MENU2 with MenuU,
   * then reverses both on mouse out.
   */
  protected void presentCommonBody() throws IOException 
	{
    out.println(
"<BODY TEXT=\"#000000\" BGCOLOR=\"#FFFFCC\" TOPMARGIN=\"0\" MARGINHEIGHT=\"0\" BACKGROUND=\"../images/bkg.gif\">");
		out.println("<CENTER>");
		out.println("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=\"696\">");
		out.println("<TR VALIGN=TOP>");
		out.println("<TD VALIGN=\"TOP\" WIDTH=\"216\">");
		out.println("<A HREF=\"http://www.bravoria.com\" TARGET=\"new\">");
		out.println("<IMG SRC=\"../images/r_logo.gif\" ALT=\"Rational Software\" WIDTH=\"216\" "+
		"HEIGHT=\"43\" HSPACE=\"0\" VSPACE=\"0\" BORDER=\"0\" ALIGN=\"middle\"></A>");
		out.println(
"<A HREF=\"/widow/Sindex\" ONMOUSEOVER=\"activateEl('home', event)\" ONMOUSEOUT=\"clearEl()\">");
		out.println("<IMG SRC=\"../images/sllogo_sm.gif\" ALT=\"\" BORDER=\"0\" WIDTH=\"216\" "+
		"HEIGHT=\"49\" ALIGN=\"middle\"></A>");
		out.println("</TD>");
		out.println("<TD>");
    	out.println("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0>");
		out.println("<TR VALIGN=TOP>\t");
		out.println("<TD COLSPAN=\"5\">");
		out.println("<IMG SRC=\"../images/dot.gif\" ALT=\"\" WIDTH=\"100\" HEIGHT=\"33\" BORDER=0>");
		out.println("</TD>");
		out.println("<TD COLSPAN=\"2\">");
		// The FAQ link swaps the faqImg image between the faqOn and faqOff images preloaded in
		// presentHdrScript, and opens the FAQ window through newWindow.
		out.println("<A HREF=\"javascript:newWindow()\" onMouseover=\"document.faqImg.src=faqOn.src\" ");
		out.println("onMouseout=\"document.faqImg.src=faqOff.src\">");
		out.println("<IMG NAME=\"faqImg\" SRC=\"../images/question-mark_01.gif\" ALT=\"\" WIDTH=\"64\" "+
		"HEIGHT=\"32\" BORDER=\"0\" VSPACE=\"0\"></A>");
		out.println("</TD>");
		out.println("</TR>");
		out.println("<TR VALIGN=TOP>\t");
		out.println("<TD ROWSPAN=\"2\">");
		out.println("<IMG SRC=\"../images/rpnav_01.gif\" ALT=\"\" WIDTH=19 HEIGHT=49></TD>");
		out.println(
"<TD><IMG SRC=\"../images/rpnav_off.gif\" ALT=\"\" "+
" name = MENU1 WIDTH=\"85\" HEIGHT=\"23\" VSPACE=\"0\" BORDER=\"0\" ALIGN=\"middle\"></TD>");
		out.println(
"<TD><IMG SRC=\"../images/rpnav_on.gif\" ALT=\"\"  name = MENU2 WIDTH=\"85\" HEIGHT=\"23\" VSPACE=\"0\" "+
		"BORDER=\"0\" ALIGN=\"middle\"></TD>");
		out.println(
"<TD><IMG SRC=\"../images/rpnav_off.gif\" ALT=\"\"  name = MENU3 WIDTH=\"85\" HEIGHT=\"23\" "+
		"VSPACE=\"0\" BORDER=\"0\" ALIGN=\"middle\"></TD>");
		out.println(
"<TD><IMG SRC=\"../images/rpnav_off.gif\" ALT=\"\"  name = MENU5 WIDTH=\"85\" HEIGHT=\"23\" "+
		"VSPACE=\"0\" BORDER=\"0\" ALIGN=\"middle\"></TD>");
		out.println(
"<TD><IMG SRC=\"../images/rpnav_off.gif\" ALT=\"\"  name = MENU6 WIDTH=\"85\" HEIGHT=\"23\" "+
		"VSPACE=\"0\" BORDER=\"0\" ALIGN=\"middle\"></TD>");
		out.println("<TD ROWSPAN=\"2\">");
		out.println("<IMG SRC=\"../images/rpnav_08.gif\" ALT=\"\" WIDTH=\"19\" HEIGHT=\"49\"></TD>");
		out.println("</TR>");
		out.println("<TR VALIGN=TOP>");
		out.println("<TD>");
		// Each tab's anchor is built in workBuf as the servlet path plus tquery and a closing
		// quote, but with no '>'. The printed tag therefore stays open, and the following lines
		// add the mouse handlers and close it.
		MiscUtils.initBufFromString(workBuf,"<A HREF=\"/widow/Sreport");
		workBuf.append(tquery.toString());
		workBuf.append("\"");
		out.println(workBuf.toString());
		out.println(
"ONMOUSEOVER=\"activateEl('response', event); MenuH('1'); MenuU('2')\"");
		out.println(
"ONMOUSEOUT=\"clearEl(); MenuU('1', 0); MenuH('2')\">");
		out.println(
"<IMG SRC=\"../images/rpnav_02.gif\" ALT=\"\" WIDTH=85 HEIGHT=26 VSPACE=\"0\" BORDER=\"0\"></A></TD>");
		out.println("<TD>");
		// The load tab has no MenuH or MenuU calls, since its MENU2 image is already lit.
		MiscUtils.initBufFromString(workBuf,"<A HREF=\"/widow/Sload");
		workBuf.append(tquery.toString());
		workBuf.append("\"");
		out.println(workBuf.toString());
		out.println("ONMOUSEOVER=\"activateEl('load', event)\"");
		out.println("ONMOUSEOUT=\"clearEl()\">");
		out.println(
"<IMG SRC=\"../images/rpnav_03.gif\" ALT=\"\" "+
		"WIDTH=85 HEIGHT=26 VSPACE=\"0\" BORDER=0></A></TD>");
		out.println("<TD>");
		MiscUtils.initBufFromString(workBuf,"<A HREF=\"/widow/Spage");
		workBuf.append(tquery.toString());
		workBuf.append("\"");
		out.println(workBuf.toString());
		out.println(
"ONMOUSEOVER=\"activateEl('page', event); MenuH('3'); MenuU('2')\"");
		out.println(
"ONMOUSEOUT=\"clearEl(); MenuU('3'); MenuH('2')\">");
		out.println(
"<IMG SRC=\"../images/rpnav_04.gif\" ALT=\"\" WIDTH=85 HEIGHT=26 VSPACE=\"0\" BORDER=0></A></TD>");
		out.println("<TD>");
		MiscUtils.initBufFromString(workBuf,"<A HREF=\"/widow/Sresource");
		workBuf.append(tquery.toString());
		workBuf.append("\"");
		out.println(workBuf.toString());
		out.println(
"ONMOUSEOVER=\"activateEl('resource', event); MenuH('5'); MenuU('2')\"");
		out.println(
"ONMOUSEOUT=\"clearEl(); MenuU('5'); MenuH('2')\">");
		out.println(
"<IMG SRC=\"../images/rpnav_06.gif\" ALT=\"\" WIDTH=85 HEIGHT=26 "+
		"VSPACE=\"0\" BORDER=0></A></TD>");
    	out.println("<TD>");
		MiscUtils.initBufFromString(workBuf,"<A HREF=\"/widow/Ssummary");
		workBuf.append(tquery.toString());
		workBuf.append("\"");
		out.println(workBuf.toString());
		out.println(
"ONMOUSEOVER=\"activateEl('summary', event); MenuH('6'); MenuU('2')\"");
		out.println(
"ONMOUSEOUT=\"clearEl(); MenuU('6'); MenuH('2')\">");
		out.println(
"<IMG SRC=\"../images/rpnav_07.gif\" ALT=\"\" WIDTH=85 HEIGHT=26 VSPACE=\"0\" BORDER=0></A></TD>");
      	out.println("</TR>");
      	out.println("</TABLE>");
		out.println("</TD>\t");
		out.println("</TR>");
		out.println("</TABLE>");
    }

	/**
	 * The rollover helpers swap images only when roll is 'true'. The check sets that only for the
	 * two browser names tested: version 3.0 or later for the first, and above 3.0 for the second.
	 * On any other browser, MenuH, MenuU and icon do nothing.
	 */
	protected void presentHdrScript() throws IOException 
	{
		out.println("<SCRIPT LANGUAGE = \"JavaScript\">");
		out.println("<!--");
		out.println("browser_name = navigator.appName;");
		out.println("browser_version = parseFloat(navigator.appVersion);");
		out.println(
"if (browser_name == \"Netscape\" && browser_version >= 3.0)");
		out.println("roll = 'true';");
		out.println(
"else if (browser_name == \"Microsoft Internet Explorer\" && browser_version > 3.0)");
		out.println("roll = 'true';");
		out.println("else");
		out.println("roll = 'false';");
		out.println("function MenuH(imageNum)");
		out.println("{");
		out.println("if (roll == 'true')");
		out.println(
"document[\"MENU\" + imageNum].src = \"../images/rpnav_on.gif\";");
		out.println("}");
		out.println("function MenuU(imageNum, curPage)");
		out.println("{");
		out.println("if (roll == 'true') {");
		out.println("if (curPage == 1)");
		out.println(
"document[\"MENU\" + imageNum].src = \"../images/rpnav_off.gif\";");
		out.println("else");
		out.println(
"document[\"MENU\" + imageNum].src = \"../images/rpnav_off.gif\";");
		out.println("}");
		out.println("}");
		out.println("function icon(iconName, iconURL)");
		out.println("{");
		out.println("if (roll == 'true')");
		out.println("document[iconName].src = iconURL;");
		out.println("} ");
		out.println(
"var NS4 = (document.layers) ? 1 : 0;");
		out.println(
"var IE4 = (document.all) ? 1 : 0;");
		// clearEl is an empty function, defined so the ONMOUSEOUT handlers in the navigation bar
		// can call it.
		out.println("function clearEl() {}");
		// When the browser has document.images, two Image objects preload the FAQ icon states used
		// by the rollover. Otherwise both of them, and document.faqImg, become empty strings.
		out.println("if (document.images) {");
		out.println("faqOff = new Image");
		out.println("faqOn = new Image");
		out.println(
"faqOff.src = \"../images/question-mark_01.gif\"");
		out.println(
"faqOn.src = \"../images/question-mark_01-over.gif\"");
		out.println("}");
		out.println("else {");
		out.println("faqOff = \"\"");
		out.println("faqOn = \"\"");
		out.println("document.faqImg = \"\"");
		out.println("}");
		// newWindow opens ../faq.html in a 400 by 400 window named faqWin. Because the name is
		// fixed, later calls reuse that same window.
		out.println("function newWindow() {");
		out.println(
"faqWindow = window.open('../faq.html', 'faqWin', 'toolbar=no,scrollbars=yes,width=400,height=400,left=400,top=0')");
		out.println("}");
		out.println(getPrintWindowFunc(1));
		out.println("// -->");
		out.println("</SCRIPT>");
	}
 
	/**
	 * Lays out a three-row table. The first two rows pair the test name and the ticker on the left
	 * with the header and chart 1 on the right. The third row puts the controls column beside the
	 * options form and its explanatory text.
	 */
	protected void presentPageSpecBody() throws IOException 
	{
		out.println("<CENTER>");
		out.println("<TABLE BORDER=\"0\" CELLPADDING=\"0\" CELLSPACING=\"0\" WIDTH=\"740\">");
		out.println("<TR ALIGN=LEFT VALIGN=TOP>");
    	out.println("<TD WIDTH=\"115\">");
    	out.println("<IMG SRC=\"../images/dot.gif\" ALT=\"\" WIDTH=\"100\" HEIGHT=\"10\" BORDER=\"0\" ALIGN=\"middle\">");
    	out.println(
"<P CLASS=\"text\" ALIGN=\"center\">");
		out.println("<SPAN STYLE=\"color:black; font-family: sans-serif; font-size: 14px;");
		out.println("font-weight: normal; line-height: 16px\">");
		// The test name links to /widow/Sview carrying tquery, so both report pages receive the
		// same query.
		MiscUtils.initBufFromString(workBuf,"<A HREF=\"/widow/Sview");
		workBuf.append(tquery.toString());
    	workBuf.append("\"><B>");
    	workBuf.append(MiscUtils.trim(currTest,".xml"));
    	workBuf.append("</B></A>");
    	out.println(workBuf.toString());
		out.println("</SPAN></P>");
    	out.println("</TD>");
    	out.println("<TD ROWSPAN=\"3\">");
		out.println("<IMG SRC=\"../images/dot.gif\" ALT=\"\" WIDTH=\"30\" HEIGHT=\"1\" HSPACE=\"0\" BORDER=\"0\" ALIGN=\"middle\">");
    	out.println("</TD>");
		out.println("<TD WIDTH=\"600\">");
		out.println(
"<IMG SRC=\"../images/dot.gif\" ALT=\"\" WIDTH=\"600\" HEIGHT=\"1\" HSPACE=\"0\" BORDER=\"0\" ALIGN=\"middle\">");
		out.println("<P CLASS=\"header\">User Load</P>");
		out.println("</TD>");
		out.println("</TR>");
		out.println("<TR VALIGN=\"TOP\">");
   		out.println("<TD>");
    
    	out.println(ticker);
    
    	out.println("</TD>");
		out.println("<TD ALIGN=\"LEFT\">");
	
    	outputChart(1);
	
		out.println("</TD>");
		out.println("</TR>");
		out.println("<TR VALIGN=\"TOP\">");
    	out.println("<TD>");

		// The stop and pause controls appear only while isActive is true. Both link back to
		// /widow/Sload with a cmd parameter appended after tquery, so the command arrives on the
		// next load page request along with the same query.
		if (isActive())
		{
      		MiscUtils.initBufFromString(workBuf,"<A HREF=\"/widow/Sload");
      		workBuf.append(tquery.toString());
        		
      		MiscUtils.appendQueryToBuf(workBuf,"cmd","stopTest");
      		workBuf.append("\">");
			
			out.println(workBuf.toString());
				
      		out.println(
"<IMG SRC=\"../images/stop.gif\" ALT=\"\" WIDTH=\"72\" HEIGHT=\"17\" HSPACE=\"2\" VSPACE=\"4\" BORDER=\"0\"></A><BR>");
      		
      		MiscUtils.initBufFromString(workBuf,"<A HREF=\"/widow/Sload");
      		workBuf.append(tquery.toString());
        		
      		// isPaused is checked twice, once for the cmd and once for the image. A paused test
      		// gets cmd=resumeTest with resume.gif, and a running one gets cmd=pauseTest with
      		// pause.gif.
      		if (isPaused())
        		MiscUtils.appendQueryToBuf(workBuf,"cmd","resumeTest");
      		else
        		MiscUtils.appendQueryToBuf(workBuf,"cmd","pauseTest");
      		
      		workBuf.append("\">");
			
      		out.println(workBuf.toString());
			
      		if (isPaused())
				out.println("<IMG SRC=\"../images/resume.gif\" ALT=\"\" WIDTH=\"72\" HEIGHT=\"17\" HSPACE=\"2\" VSPACE=\"4\" BORDER=\"0\" ALIGN=\"middle\"></A><BR>");
      		else
				out.println("<IMG SRC=\"../images/pause.gif\" ALT=\"\" WIDTH=\"72\" HEIGHT=\"17\" HSPACE=\"2\" VSPACE=\"4\" BORDER=\"0\" ALIGN=\"middle\"></A><BR>");
        }
		
        // The print link is written in every test state, whether active or not.
        out.println("<A HREF=\"javascript:printWindow()\">");
		out.println("<IMG SRC=\"../images/print.gif\" ALT=\"Opens a print friendly window.\"  WIDTH=\"72\" HEIGHT=\"17\" HSPACE=\"2\" VSPACE=\"4\" BORDER=\"0\" ALIGN=\"middle\"></A><BR>");
    	out.println("</TD>");
    	out.println("<TD>");
		out.println("<TABLE BORDER=\"1\" CELLPADDING=\"10\" CELLSPACING=\"0\" WIDTH=\"500\">");
		out.println("<TR>");
		out.println("<TD BGCOLOR=\"#CCFFCC\">");
		// The form posts to the load servlet. On that request the constructor finds the stored
		// manager and refills its lists before they are printed again.
		out.println(
"<FORM ACTION=\"/widow/Sload\" METHOD=\"POST\">");
		out.println("<P CLASS=\"header\">Options<BR>");
		out.println(
"<SPAN STYLE=\"color:black; font-family: sans-serif; font-size: 14px;");
		out.println("font-weight: normal; line-height: 16px\">Select a scenario and a user load");
		out.println("to display.<BR><BR>");
        out.print("Show results for ");
        // The scenario and load lists are printed through their string form, inside the sentence
        // that serves as the form's prompt.
        out.print(reqMgr.getElement("scenario_list"));
        out.print(" in the ");
        out.print(reqMgr.getElement("load_list"));
        out.println(" user load.");
		out.println("</SPAN>");
		out.println("</P>");
		out.println("<P>");
		out.println(
"<INPUT TYPE=\"image\" SRC=\"../images/update.gif\">");
		out.println("</P>");
		out.println("</FORM>");
		out.println("</TD></TR></TABLE>");
		out.println(
"<SPAN STYLE=\"color:black; font-family: sans-serif; font-size: 14px;");
		out.println("font-weight: normal; line-height: 16px\">");
		out.println(
"<P CLASS=\"text\">");
		out.println(
"Use the User Load graph to view the average response time for the specified scenario and user");
		out.println(
"load, as specified in the Ramp Up Option. The graph shows how adding a new");
		out.println("group of users affects response time.</P>");
		out.println("</SPAN>");
		out.println("<!--END PAGE CONTENT HERE-->");
		out.println("</TD>");
		out.println("</TR>");
		out.println("</TABLE>");
		out.println("</CENTER>");
    }
    
    /**
     * Refills both stored lists in place, scenario first. The elements are cast to FormList, and
     * any exception, including a failed cast, is only logged, so the page still renders.
     */
    private void updateRequestManager()
    {
        try
        {
            populateScenarioList((FormList) reqMgr.getElement("scenario_list"));
            populateLoadList((FormList) reqMgr.getElement("load_list"));
        }
        catch (Exception e)
        {
            log.logException(e);
        }
    }
}
