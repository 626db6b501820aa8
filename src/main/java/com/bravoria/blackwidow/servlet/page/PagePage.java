package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The Page report of a run: the mean response time of its slowest pages.
 */
public class PagePage extends ReportViewContent
{
  public PagePage(HttpServletRequest request,HttpServletResponse response,
            BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "SiteLoad - Page";
    header = "Page";
    chartType = 2;
  }
}
