package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;

import javax.swing.JComponent;

/**
 * Stand-in for JClass Chart's JCChartArea: the axes of the chart and the plot between them, where
 * the data views are drawn. Its size, where set, is the part of the chart it takes.
 */
public class JCChartArea extends JComponent
{
  ArrayList xAxes = new ArrayList();
  ArrayList yAxes = new ArrayList();

  JCChartArea()
  {
    xAxes.add(new JCAxis());
    yAxes.add(new JCAxis());
  }

  public JCAxis getXAxis(int i)
  {
    return i < xAxes.size() ? (JCAxis) xAxes.get(i) : null;
  }

  public JCAxis getYAxis(int i)
  {
    return i < yAxes.size() ? (JCAxis) yAxes.get(i) : null;
  }

  public void setYAxis(int i, JCAxis axis)
  {
    while (yAxes.size() <= i)
      yAxes.add(null);
    yAxes.set(i, axis);
  }

  /**
   * Draws the views within r. The first view places its x and y axes, at the bottom and left,
   * or the other way round when it is inverted; the y axis of a further view goes on the right.
   */
  void draw(Graphics2D g, Rectangle r, ArrayList views, Color text)
  {
    ChartDataView main = (ChartDataView) views.get(0);
    JCAxis[] axes = {main.inverted ? main.yAxis : main.xAxis, main.inverted ? main.xAxis : main.yAxis, null};
    for (int i = 0; i < views.size(); i++) {
      ChartDataView v = (ChartDataView) views.get(i);
      v.xAxis.dataMin = v.yAxis.dataMin = Double.MAX_VALUE;
      v.xAxis.dataMax = v.yAxis.dataMax = -Double.MAX_VALUE;
      if (v.yAxis != axes[0] && v.yAxis != axes[1] && v.yAxis.visible)
        axes[2] = v.yAxis;
    }
    for (int i = 0; i < views.size(); i++)
      if (((ChartDataView) views.get(i)).hasData())
        ((ChartDataView) views.get(i)).takeRange();
    ArrayList[] annotations = new ArrayList[3];
    int[] depth = new int[3];
    for (int k = 0; k < 3; k++) {
      if (axes[k] == null)
        continue;
      axes[k].side = k;
      axes[k].fit();
      annotations[k] = axes[k].annotations(main);
      depth[k] = axes[k].depth(g, annotations[k]);
    }
    int left = depth[1] + 8;
    int right = (axes[2] != null ? depth[2] + 8 : 30);
    Rectangle p = new Rectangle(r.x + left, r.y + 26, r.width - left - right, r.height - 32 - depth[0]);
    for (int k = 0; k < 3; k++) {
      if (axes[k] == null)
        continue;
      axes[k].pos = (k == 0 ? p.x : p.y + p.height);
      axes[k].length = (k == 0 ? p.width : p.height);
      annotations[k] = axes[k].thin(g, annotations[k]);
      axes[k].drawGrid(g, p, annotations[k]);
    }
    Shape clip = g.getClip();
    g.clipRect(p.x, p.y - 1, p.width + 1, p.height + 2);
    for (int i = 0; i < views.size(); i++)
      if (((ChartDataView) views.get(i)).hasData())
        ((ChartDataView) views.get(i)).draw(g);
    g.setClip(clip);
    for (int k = 0; k < 3; k++)
      if (axes[k] != null)
        axes[k].draw(g, p, annotations[k], text);
  }
}
