package com.klg.jclass.chart.data;

import com.klg.jclass.chart.ChartDataView;

import java.util.ArrayList;

/**
 * Stand-in for JClass Chart's JCDefaultDataSource: the x and y series of a chart with their
 * point labels and name. The views that show it hear of each change of its data.
 */
public class JCDefaultDataSource
{
  private double[][] xValues = null;
  private double[][] yValues = null;
  private String[] pointLabels = null;
  private String name = null;
  private ArrayList views = new ArrayList();

  /**
   * Sets the series: y holds a row for each series (null for a series without data); x holds
   * either one row that all series share or a row for each.
   */
  public void setData(double[][] x, double[][] y)
  {
    xValues = x;
    yValues = y;
    for (int i = 0; i < views.size(); i++)
      ((ChartDataView) views.get(i)).dataChanged();
  }

  public double[][] getXValues()
  {
    return xValues;
  }

  public double[][] getYValues()
  {
    return yValues;
  }

  /** Label i names point i; there may be fewer labels than points, and null ones. */
  public void setPointLabels(String[] labels)
  {
    pointLabels = labels;
  }

  public String[] getPointLabels()
  {
    return pointLabels;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public void addDataView(ChartDataView view)
  {
    views.add(view);
  }
}
