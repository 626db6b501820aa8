/*
 * Styles each series of a resource load plot with a label and colour, and optionally a final
 * user-load series styled separately. Its data source must be a `ResourceLoadData` whose `labels`
 * has one entry per series, with the user-load label last. `processDataSeries` sets the line width
 * from the point ratio, styles the user-load series through `updateUserLoad`, and then colours the
 * remaining series in order.
 */
package com.bravoria.blackwidow.graphics;

import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCChartStyle;

public class PlotHilightDataView extends BWChartDataView
{
 
  String[] labels = null;

  int line_width = 0;
  int show_ul = 0;

  /**
   * Eighteen colours, used in turn. Series past the end reuse them from the start with a thicker
   * line.
   */
  java.awt.Color[] seriesColors = {
	  new java.awt.Color(10, 210, 120),  // green
	  new java.awt.Color(9, 172, 242),   // blue
          new java.awt.Color(150, 10, 240),  // purple
	  new java.awt.Color(220, 10, 150),  // dark red
	  new java.awt.Color(239, 148, 35),  // orange
	  new java.awt.Color(10, 130, 10),   // very dark green
	  new java.awt.Color(0, 0, 0),       // black

	  new java.awt.Color(130, 50, 130),   // dark purple
	  new java.awt.Color(197, 242, 57),  // green/yellow
	  new java.awt.Color(250, 10, 10),   // bright red
          new java.awt.Color(64, 128, 128),
	  new java.awt.Color(145, 145, 145),
	  new java.awt.Color(0, 61, 242),
	  new java.awt.Color(255, 51, 153),  // hot pink
	  new java.awt.Color(204, 0, 255),
	  new java.awt.Color(63, 249, 0),
	  new java.awt.Color(32, 121, 255),  // light blue
	  new java.awt.Color(210, 110, 110),  // light med-red
  };

  java.awt.Color userLoadColor = new java.awt.Color(210, 110, 110);

  public PlotHilightDataView(BWChart chart)
  {
      super(chart);
      setBufferPlotData(true);
      setFastUpdate(true);
      getChartStyle(0).setFillPattern(3);
  }

  protected void processDataSeries()
  {
    // `labels` must be assigned before `updateUserLoad` runs, because it reads the last label.
    int len = seriesColors.length;
    ResourceLoadData ds = (ResourceLoadData)getDataSource();
    labels = ds.labels;

    // Lines are 2 pixels wide when there are fewer than 135 points (ratio below 0.75), and 1 pixel
    // otherwise.
    line_width = (ds.getPointRatio() < 0.75 ? 2 : 1);
    setBatched(true);
    // When it returns 1, the last series belongs to user load and the loop skips it.
    show_ul = updateUserLoad();
    for(int i = 0; i < getNumSeries() - show_ul; ++i) {
      ChartDataViewSeries dvs = getSeries(i);
      dvs.setLabel(labels[i]);
      dvs.setVisible(true);
      dvs.setVisibleInLegend(true);

      JCChartStyle style = dvs.getStyle();
      // Each full cycle through the colours adds one pixel. Series 20 with a base width of 2 gets
      // width 3 and colour index 2.
      style.getLineStyle().setWidth(i / len + line_width);
      style.setLineColor(seriesColors[i % len]);
      style.setSymbolColor(seriesColors[i % len]);
      style.getLineStyle().setCap(1);
      style.getLineStyle().setJoin(2);
      style.getSymbolStyle().setShape(2);
      style.getSymbolStyle().setSize(0);
      style.setFillPattern(3);
    }
    setBatched(false);
  }


  /**
   * Styles the last series as the user-load line only when the data source reports 1, and returns
   * that value so the caller can exclude the series. It uses the `line_width` already set by
   * `processDataSeries`.
   */
  int updateUserLoad()
  {
    int _show_ul = ((ResourceLoadData)getDataSource()).ShowUserLoads();

    if (_show_ul == 1) {
      ChartDataViewSeries dvs = getSeries(getNumSeries() - 1);
      dvs.setLabel(labels[labels.length - 1]);
      dvs.setVisible(true);
      dvs.setVisibleInLegend(true);

      JCChartStyle style = dvs.getStyle();
      style.getLineStyle().setWidth(line_width);
      style.setLineColor(userLoadColor);
      style.setSymbolColor(userLoadColor);
      style.getLineStyle().setCap(1);
      style.getLineStyle().setJoin(2);
      style.getSymbolStyle().setShape(2);
      style.getSymbolStyle().setSize(0);
      style.setFillPattern(3);
    }
    return _show_ul;
  }
}
