package com.bravoria.blackwidow.servlet.page;

import com.bravoria.blackwidow.servlet.BWServletLog;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The Response report of a run: how the response times of its pages spread over the
 * requirement.
 */
public class ReportPage extends ReportViewContent
{
  public ReportPage(HttpServletRequest request,HttpServletResponse response,
            BWServletLog log) throws IOException
  {
    super(request,response,log);
    title = "SiteLoad - Response";
    header = "Response";
    chartType = 0;
  }
}
