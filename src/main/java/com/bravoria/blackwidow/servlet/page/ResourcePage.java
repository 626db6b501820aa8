package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The Resource report of a run: the agents' resources, user load and page hit rate over time.
 */
public class ResourcePage extends ReportViewContent
{
  public ResourcePage(HttpServletRequest request,HttpServletResponse response,
            BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "SiteLoad - Resource";
    header = "Resource";
    chartType = 3;
  }
}
