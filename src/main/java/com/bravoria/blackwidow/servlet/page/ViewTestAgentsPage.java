/*
 * Writes its parent's agent listing with presentAgents(false), then a Done link to Stestagents; it
 * keeps the parent's title and overrides nothing else.
 */
package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The agents after an edit, with a link back to the agents list.
 */
public class ViewTestAgentsPage extends TestAgentsPage
{
  public ViewTestAgentsPage(HttpServletRequest request,HttpServletResponse response,
                            BWServletLog log) throws IOException
  {
    super(request,response,log);
  }

  protected void presentPageSpecBody() throws IOException
  {
    presentAgents(false);
    out.println("<P class=\"text\"><A HREF=\"/widow/Stestagents\">Done</A></P>");
  }
}
