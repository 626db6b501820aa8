/*
 * Sets up a horizontal bar chart of the response-vs-load data and rotates and places the title of
 * x axis 0. It then resizes the chart area and writes the output files and HTML page, logging any
 * failure from those two steps.
 */
package com.bravoria.blackwidow.graphics;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCAxisTitle;

import java.io.File;

/**
 * Shows the response time vs. user load
 */
public class ResponseMeanLoadChart extends HorizontalBarChart
{
    public ResponseMeanLoadChart(GraphicsProvider prov, boolean state)
    {
        super(new ResponseMeanLoadData(prov), prov.chartDescription, prov.log);

		setState(state);

		JCAxis yaxis = chart.getChartArea().getXAxis(0);
		JCAxisTitle title = yaxis.getTitle();
		title.setRotation(3);
		title.setLeft(5);
		title.setPlacement(1);

        resizeChartArea(580, true);
        try
		{
			createOutputFiles(prov);
			updateHtmlFile();
        } catch (Exception e) {
			log.logException("ResponseMeanLoadChart: ", e);
		}
    }

	protected int getChartType()
	{
		return 1;
	}

	protected String getFileNamePrefix()
	{
		return chartDesc.imageFileDir + File.separator + "ResponseMeanLoadChart";
	}
}
