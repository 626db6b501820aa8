package com.klg.jclass.chart;

/**
 * Stand-in for JClass Chart's ChartDataViewSeries: one series of a data view, with its style,
 * legend label and first point drawn.
 */
public class ChartDataViewSeries
{
  JCChartStyle style = new JCChartStyle();
  String label = null;
  boolean visible = true;
  boolean visibleInLegend = true;
  int firstPoint = 0;

  public JCChartStyle getStyle()
  {
    return style;
  }

  public void setLabel(String label)
  {
    this.label = label;
  }

  public void setVisible(boolean visible)
  {
    this.visible = visible;
  }

  public void setVisibleInLegend(boolean visibleInLegend)
  {
    this.visibleInLegend = visibleInLegend;
  }

  public void setFirstPoint(int firstPoint)
  {
    this.firstPoint = firstPoint;
  }
}
