package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;

import javax.swing.JComponent;

/**
 * Stand-in for JClass Chart's JCChart: data views drawn in one chart area, with a legend and
 * chart labels. It paints itself at its size into any Graphics, an image too, without a display.
 * A new chart has an empty view in slot 0 and an x and a y axis.
 */
public class JCChart extends JComponent
{
  ArrayList views = new ArrayList();
  JCChartArea chartArea = new JCChartArea();
  JCLegend legend = new JCLegend();
  JCChartLabelManager labelManager = new JCChartLabelManager();

  public JCChart()
  {
    setBackground(Color.white);
    setForeground(Color.black);
    setDataView(0, new ChartDataView());
  }

  /** Puts a view in a slot; it takes the first axes of the chart area unless it has its own. */
  public void setDataView(int i, ChartDataView view)
  {
    while (views.size() <= i)
      views.add(null);
    views.set(i, view);
    if (view.xAxis == null)
      view.xAxis = chartArea.getXAxis(0);
    if (view.yAxis == null)
      view.yAxis = chartArea.getYAxis(0);
  }

  public void removeDataView(int i)
  {
    if (i < views.size())
      views.set(i, null);
  }

  /** The view in a slot, null for an empty one. */
  public ChartDataView getDataView(int i)
  {
    return i < views.size() ? (ChartDataView) views.get(i) : null;
  }

  public JCChartArea getChartArea()
  {
    return chartArea;
  }

  public JCLegend getLegend()
  {
    return legend;
  }

  public JCChartLabelManager getChartLabelManager()
  {
    return labelManager;
  }

  /** The chart is drawn from its state whenever it is painted. */
  public void update()
  {
  }

  protected void paintComponent(Graphics graphics)
  {
    Graphics2D g = (Graphics2D) graphics;
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    g.setColor(getBackground());
    g.fillRect(0, 0, getWidth(), getHeight());
    ArrayList shown = new ArrayList();
    for (int i = 0; i < views.size(); i++)
      if (getDataView(i) != null && getDataView(i).visible)
        shown.add(getDataView(i));
    Rectangle r = legend.draw(g, new Rectangle(0, 0, getWidth(), getHeight()), shown, getForeground());
    if (chartArea.getWidth() > 0 && chartArea.getWidth() < r.width) {
      r.x += (r.width - chartArea.getWidth()) / 2;
      r.width = chartArea.getWidth();
    }
    if (chartArea.getHeight() > 0 && chartArea.getHeight() < r.height)
      r.height = chartArea.getHeight();
    if (!shown.isEmpty())
      chartArea.draw(g, r, shown, getForeground());
    for (int i = 0; i < labelManager.labels.size(); i++)
      ((JCChartLabel) labelManager.labels.get(i)).draw(g);
  }
}
