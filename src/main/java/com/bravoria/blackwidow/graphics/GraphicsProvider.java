package com.bravoria.blackwidow.graphics;

import com.bravoria.blackwidow.server.BWServerLog;

import java.util.HashMap;

/**
 * What the charts of a run need: the run id, where the files go, the log and the short names
 * of the resources. It creates the chart of each chart type.
 */
public class GraphicsProvider
{
  public String testRunId;
  public HilightChartDescription chartDescription;
  public BWServerLog log;

  /** Full resource names to the short names shown in the legend. */
  public HashMap resourceMap;

  /** The scenario and the user load to chart, as the results name them; null for all. */
  public String scenario;
  public String load;

  public GraphicsProvider(String testRunId, HilightChartDescription chartDescription,
			  BWServerLog log, HashMap resourceMap)
  {
	this.testRunId = testRunId;
	this.chartDescription = chartDescription;
	this.log = log;
	this.resourceMap = resourceMap;
  }

  /**
   * Creates the chart of the run and writes its files: 0 the response distribution, 1 the
   * response time by user load, 2 by page, 3 the resources.
   *
   * @param state true while the run collects results
   */
  public void createChart(int chartType, boolean state)
  {
	try {
		switch(chartType) {
		case 0:
			VerticalBarChart chart = new VerticalBarChart(new ResponseDistributionData(this),
				chartDescription, log);
			// one label a bar
			chart.initChartLabels(ResponseDistributionData.xArray.length);
			chart.setState(state);
			chart.createOutputFiles(this);
			chart.updateHtmlFile();
			break;
		case 1:
			new ResponseMeanLoadChart(this, state);
			break;
		case 2:
			new ResponseMeanPageChart(this, state);
			break;
		case 3:
			new ResourceLoadChart(this, state);
			break;
		}
	} catch (Exception e) {
		log.logException("GraphicsProvider: ", e);
	}
  }
}
