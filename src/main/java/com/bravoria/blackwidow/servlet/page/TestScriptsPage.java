/*
 * Lists the entries of the scripts folder of the current server root in a table, one row per
 * script with its title and Edit and Delete links keyed by the URL-encoded file name. The header
 * script adds the alert function for "amsg". The body reads names and titles through the shared
 * script manager and reuses workBuf for each row.
 */
package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;
import com.bravoria.blackwidow.servlet.persistence.ScriptManager;
import com.bravoria.blackwidow.servlet.persistence.GlobalScriptManager;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The test scripts, each by its title with a link to edit it and a link to
 * delete it.
 */
public class TestScriptsPage extends PageContent
{
  public TestScriptsPage(HttpServletRequest request,HttpServletResponse response,
                         BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "SiteLoad - Test Scripts";
  }

  protected void presentHdrScript() throws IOException
  {
    out.println("<SCRIPT LANGUAGE=\"JavaScript1.1\">");
    out.println(getShowAlertFunc("amsg"));
    out.println("</SCRIPT>");
  }

  /**
   * The delete links are only followed from this page's URL or the script
   * editor's (Stestscripts checks the referer).
   */
  protected void presentPageSpecBody() throws IOException
  {
    out.println("<P class=\"header\">Test Scripts</P>");
    out.println("<TABLE BORDER=\"1\" CELLPADDING=\"4\" CELLSPACING=\"0\" WIDTH=\"600\">");
    out.println("<TR><TH>Script</TH><TH></TH></TR>");

    try
    {
      ScriptManager scrmgr = GlobalScriptManager.getInstance();
      String[]      names  = scrmgr.getScriptNames();

      for (int i = 0; i < names.length; i++)
      {
        // Encoding as UTF-8 keeps a name with spaces or "&" as one query value, so "my script.xml"
        // becomes "my+script.xml"; the title lookup below still uses the raw name.
        String sname = URLEncoder.encode(names[i],"UTF-8");

        workBuf.setLength(0);
        workBuf.append("<TR><TD>").append(scrmgr.getTitle(names[i]));
        workBuf.append("</TD><TD><A HREF=\"/widow/Sedit_script?sname=").append(sname).append("\">Edit</A>");
        workBuf.append(" <A HREF=\"/widow/Stestscripts?sname=").append(sname).append("\">Delete</A>");
        workBuf.append("</TD></TR>");
        out.println(workBuf.toString());
      }
    }
    catch (Exception e)
    {
      // A failure while loading any title ends the list early, keeping the rows already written;
      // the table is still closed below.
      log.logException(e);
    }
    out.println("</TABLE>");
  }
}
