package com.bravoria.blackwidow.graphics;

import com.bravoria.blackwidow.server.BWServerLog;

import java.awt.Color;

/**
 * Base of the bar charts. View 0 is a BarHilightDataView of stacking bars: each bar has one
 * non-zero series out of three, good, borderline or bad, by its percentage of the requirement.
 */
public abstract class BWBarChart extends BWChart
{
  public BWBarChart(BWBarDataSource ds, HilightChartDescription desc, BWServerLog log)
  {
	super(ds, desc, log);
	ds.theChart = this;

	chart.setBackground(Color.white);
	chart.setForeground(m_textColor);
	chart.removeDataView(0);
	chart.setDataView(0, new BarHilightDataView(this, new Color(10, 210, 120),
		new Color(250, 200, 0), new Color(230, 30, 30), "Good", "Borderline", "Bad"));
	// stacking bar
	chart.getDataView(0).setChartType(9);
	chart.getDataView(0).setDataSource(ds);
	// the categories are named by the point labels of the data source
	chart.getChartArea().getXAxis(0).setAnnotationMethod(3);
  }

  /**
   * Sets the width of the chart area, the axes with their bars, within the chart.
   */
  protected void resizeChartArea(int width, boolean repaint)
  {
	chart.getChartArea().setSize(width, chart.getHeight());
	if(repaint)
		chart.update();
  }
}
