/*
 * Builds the form that picks where one field-entry action of a script gets its data, the user's
 * own text or a pool column. The constructor finds the action from sname and aOrd in the session,
 * seeds a radio group, a text field and two lists from its attributes and the known pools, and
 * binds the RequestManager to the session. presentPageSpecBody then renders those elements by
 * name.
 */
package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;
import com.bravoria.blackwidow.servlet.html.FormList;
import com.bravoria.blackwidow.servlet.html.RadioButtonGroup;
import com.bravoria.blackwidow.servlet.html.RequestManager;
import com.bravoria.blackwidow.servlet.html.TextField;
import com.bravoria.blackwidow.servlet.persistence.DatapoolManager;
import com.bravoria.blackwidow.servlet.persistence.GlobalScriptManager;
import com.bravoria.blackwidow.servlet.util.RequestValues;

import java.io.IOException;
import java.net.URLDecoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Element;

/**
 * The data a field entry of the script is filled with: the user's own entry,
 * or a column of a datapool.  The form is posted to Sedit_script as a
 * multipart request, so that a new datapool (a CSV file) can be imported
 * with it.  The field entry is the action of the ordinality in the session.
 */
public class DatapoolPage extends PageContent
{
  public static final String LABEL_REQUEST_MGR = "DatapoolPage.reqmgr";

  public DatapoolPage(HttpServletRequest request,HttpServletResponse response,
                      BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "SiteLoad - Datapool";

    reqMgr = new RequestManager();
    try
    {
      // aOrd is a string in the session that indexes the script's actions. A missing or
      // non-numeric value makes parseInt throw, and an index out of range throws on the array
      // access; both end in the catch below.
      String  aOrd   = (String) RequestValues.getFromSession(session,"aOrd");
      Element action = GlobalScriptManager.getInstance().getActions(
                         (String) RequestValues.getFromSession(session,"sname"))[Integer.parseInt(aOrd)];
      // A DOM getAttribute returns an empty string for an absent attribute, so an action with no
      // pool has length 0 and starts on the user entry button.
      String  pool   = action.getAttribute("pool");

      RadioButtonGroup whichData = new RadioButtonGroup("which_data");
      whichData.addButton("user","User entry",pool.length() == 0);
      whichData.addButton("datapool","Datapool",pool.length() > 0);
      reqMgr.addElement(whichData);
      // The data attribute is URL-decoded for display with the platform default encoding, so
      // hello+world%21 shows as hello world!.
      reqMgr.addElement(new TextField("user_entry",URLDecoder.decode(action.getAttribute("data")),40));

      // A list posts "null" when nothing is chosen; a column is listed
      // under the name of its pool.
      DatapoolManager pmgr     = DatapoolManager.getInstance();
      String[]        pools    = pmgr.getPoolNames();
      FormList        poolList = new FormList("pool_list",1);
      FormList        colList  = new FormList("col_list",1);

      // Both lists start with the None option, whose value is the string null; that is the
      // selection used below when the action has no pool.
      poolList.addOption("null","None");
      colList.addOption("null","None");
      for (int i = 0; i < pools.length; i++)
      {
        String[] cols = pmgr.getColumnNames(pools[i]);

        poolList.addOption(pools[i],pools[i]);
        // The option value is the bare column name and only the label carries the pool. For
        // example, column id of pool orders has value id and label orders: id.
        for (int j = 0; j < cols.length; j++)
          colList.addOption(cols[j],pools[i] + ": " + cols[j]);
      }
      // An action with a pool preselects that pool and its pcol column; otherwise both lists
      // select None.
      poolList.setSelected(pool.length() > 0 ? pool : "null");
      colList.setSelected(pool.length() > 0 ? action.getAttribute("pcol") : "null");
      reqMgr.addElement(poolList);
      reqMgr.addElement(colList);
    }
    catch (Exception e)
    {
      // The elements added before a failure remain, and the manager is still bound to the session.
      log.logException(e);
    }
    RequestValues.bindToSession(session,LABEL_REQUEST_MGR,reqMgr);
  }

  protected void presentPageSpecBody() throws IOException
  {
    RadioButtonGroup whichData = (RadioButtonGroup) reqMgr.getElement("which_data");

    out.println("<P class=\"header\">Datapool</P>");
    // The multipart encoding carries the pool_file upload. RequestManager's MultipartRequest
    // overload of updateElements reads the fields of such a post.
    out.println("<FORM METHOD=\"POST\" ACTION=\"/widow/Sedit_script\" ENCTYPE=\"multipart/form-data\">");
    out.println("<TABLE BORDER=\"0\" CELLPADDING=\"6\" CELLSPACING=\"0\" WIDTH=\"600\">");
    // whichData is null when the constructor failed before adding it, for example on a bad aOrd.
    // Both choice rows are then left out, but the import row still shows.
    if (whichData != null)
    {
      out.println("<TR><TD class=\"text\">" + whichData.getButton("user") + "</TD><TD>" +
                  reqMgr.getElement("user_entry") + "</TD></TR>");
      out.println("<TR><TD class=\"text\">" + whichData.getButton("datapool") + "</TD><TD>" +
                  reqMgr.getElement("pool_list") + " " + reqMgr.getElement("col_list") + "</TD></TR>");
    }
    // The Import button and the done image submit the same form and differ only in the names they
    // post: import for the button, done.x and done.y for the image.
    out.println("<TR><TD class=\"text\">Import a datapool (CSV file)</TD><TD>" +
                "<INPUT TYPE=\"file\" NAME=\"pool_file\"> <INPUT TYPE=\"submit\" NAME=\"import\" VALUE=\"Import\"></TD></TR>");
    out.println("</TABLE>");
    out.println("<P><INPUT TYPE=\"image\" NAME=\"done\" SRC=\"../images/done.gif\" ALT=\"Done\"></P>");
    out.println("</FORM>");
  }
}
