/*
 * Styles the two hit-rate series: the raw per-sample rate as a thin filled purple line, and the
 * moving average as a thicker purple line. Both are hidden from the legend. Its data source must
 * be a `HitRateData`.
 */
package com.bravoria.blackwidow.graphics;

import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCChartStyle;

public class HitRateDataView extends BWChartDataView
{

  String[] labels = null;
  int line_width = 0;
  java.awt.Color HitRateColor = new java.awt.Color(153, 0, 153);

  public HitRateDataView(BWChart chart)
  {
    super(chart);
    setBufferPlotData(true);
    setFastUpdate(true);
    getChartStyle(0).setFillPattern(3);

  }

  protected void processDataSeries()
  {
	HitRateData ds = (HitRateData)getDataSource();
	labels = ((HitRateData)getDataSource()).labels;

	// Batching groups the style changes until it is switched off at the end.
	setBatched(true);
	setVisibleInLegend(false);
        ChartDataViewSeries dvs = getSeries(0);
	dvs.setVisible(true);
	dvs.setVisibleInLegend(false);

	JCChartStyle style = dvs.getStyle();
	style.getLineStyle().setWidth(1);
	style.setLineColor(HitRateColor);
	style.setSymbolColor(HitRateColor);
	style.getLineStyle().setCap(1);
	style.getLineStyle().setJoin(2);
	style.getSymbolStyle().setShape(2);
	style.getSymbolStyle().setSize(0);
	style.setFillPattern(2);
	style.setFillColor(HitRateColor);

        // Series 1 is the moving average that `HitRateData.createMovingAverage` fills.
        dvs = getSeries(1);
	style = dvs.getStyle();
	style.setLineWidth(3);
	style.setLineCap(1);
	style.setLineJoin(1);
	style.setSymbolSize(0);
	style.setLineColor(HitRateColor);
	// The average starts at point 6 when there are at least 180 points (ratio of at least 1.0),
	// and at point 0 otherwise.
	if(ds.getPointRatio() >= 1.0)
		dvs.setFirstPoint(6);
	else
		dvs.setFirstPoint(0);
	setBatched(false);

  }
}
