/*
 * Sets up the response-vs-page horizontal bar chart and gives x axis 0 an 11-point font for the
 * page names. It then resizes the chart area and writes the output files and HTML page, logging
 * any failure from those last steps.
 */
package com.bravoria.blackwidow.graphics;

import com.klg.jclass.chart.JCAxis;

import java.awt.Font;
import java.io.File;

/**
 * Shows the response time vs. pages
 */
public class ResponseMeanPageChart extends HorizontalBarChart
{
    public ResponseMeanPageChart(GraphicsProvider prov, boolean state)
    {
        super(new ResponseMeanPageData(prov), prov.chartDescription, prov.log);

		setState(state);
		JCAxis xAxis =  chart.getChartArea().getXAxis(0);
		xAxis.setFont(new Font("Tahoma", Font.PLAIN, 11));

        resizeChartArea(580, true);

        try
		{
			createOutputFiles(prov);
			updateHtmlFile();
        } catch (Exception e) {
			log.logException("ResponseMeanPageChart: ", e);
		}
    }

	  protected int getChartType()
	{
		return 2;
  }

  protected String getFileNamePrefix()
	{
		  return chartDesc.imageFileDir + File.separator + "ResponseMeanPageChart";
  }
}
