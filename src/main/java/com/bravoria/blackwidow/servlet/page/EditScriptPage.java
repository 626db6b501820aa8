/*
 * Renders a script's title as an editable field and its actions as a table with one numbered row
 * each. The constructor reads sname from the request and binds a RequestManager holding only
 * script_name to the session. presentPageSpecBody reads the actions again from the script manager
 * and builds each row in the shared workBuf. Delay rows get an edit image button, field rows a
 * link to the datapool page, and presentHdrScript adds the alert shown on load.
 */
package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;
import com.bravoria.blackwidow.servlet.html.RequestManager;
import com.bravoria.blackwidow.servlet.html.TextField;
import com.bravoria.blackwidow.servlet.persistence.GlobalScriptManager;
import com.bravoria.blackwidow.servlet.persistence.ScriptManager;
import com.bravoria.blackwidow.servlet.util.RequestValues;
import com.bravoria.blackwidow.test.TestScriptAction;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Element;

/**
 * The script's title and its actions in order, in a form posted to
 * Sedit_script.  A page (browse) action has an edit button named
 * edit_&lt;ordinality&gt;, a field entry a link to its datapool page.
 */
public class EditScriptPage extends PageContent
{
  public static final String LABEL_REQUEST_MGR = "EditScriptPage.reqmgr";

  private String sname;

  public EditScriptPage(HttpServletRequest request,HttpServletResponse response,
                        BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "SiteLoad - Edit Script";
    sname = RequestValues.getParameter(request,"sname",true);

    reqMgr = new RequestManager();
    try
    {
      reqMgr.addElement(new TextField("script_name",GlobalScriptManager.getInstance().getTitle(sname),40));
    }
    catch (Exception e)
    {
      log.logException(e);
    }
    RequestValues.bindToSession(session,LABEL_REQUEST_MGR,reqMgr);
  }

  protected void presentHdrScript() throws IOException
  {
    out.println("<SCRIPT LANGUAGE=\"JavaScript1.1\">");
    // The function takes any message under amsg out of the session, so the message is alerted on
    // this load only.
    out.println(getShowAlertFunc("amsg"));
    out.println("</SCRIPT>");
  }

  protected void presentPageSpecBody() throws IOException
  {
    out.println("<P class=\"header\">Edit Script</P>");
    out.println("<FORM METHOD=\"POST\" ACTION=\"/widow/Sedit_script\">");
    out.println("<P class=\"text\">Script name " + reqMgr.getElement("script_name") + "</P>");
    out.println("<TABLE BORDER=\"1\" CELLPADDING=\"4\" CELLSPACING=\"0\" WIDTH=\"600\">");

    try
    {
      ScriptManager scrmgr  = GlobalScriptManager.getInstance();
      Element[]     actions = scrmgr.getActions(sname);

      for (int i = 0; i < actions.length; i++)
      {
        String type = actions[i].getAttribute("type");

        // workBuf is shared by every row, so it is cleared before each one.
        workBuf.setLength(0);
        // The visible row number starts at 1, while the edit button name and aOrd use the
        // zero-based index i.
        workBuf.append("<TR><TD>").append(i + 1);
        workBuf.append("</TD><TD>").append(TestScriptAction.createAction(actions[i]));
        workBuf.append("</TD><TD>");
        // An image input posts its name with .x and .y, so the third row posts edit_2.x and
        // carries its index in the name. The field link sends sname URL-encoded as UTF-8 with aOrd
        // set to the index, and any other type gets an empty cell.
        if (type.equals("delay"))
          workBuf.append("<INPUT TYPE=\"image\" NAME=\"edit_").append(i).append("\" SRC=\"../images/edit.gif\" ALT=\"Edit page\">");
        else if (type.equals("field"))
          workBuf.append("<A HREF=\"/widow/Sedit_script?prespg=datapool&sname=")
                 .append(URLEncoder.encode(sname,"UTF-8")).append("&aOrd=").append(i).append("\">Datapool</A>");
        workBuf.append("</TD></TR>");
        out.println(workBuf.toString());
      }
    }
    catch (Exception e)
    {
      // A failure here is logged, and the table is still closed below, so the form stays well
      // formed.
      log.logException(e);
    }
    out.println("</TABLE>");
    out.println("<P><INPUT TYPE=\"image\" NAME=\"done\" SRC=\"../images/done.gif\" ALT=\"Done\"></P>");
    out.println("</FORM>");
  }
}
