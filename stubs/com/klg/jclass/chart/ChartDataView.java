package com.klg.jclass.chart;

import com.klg.jclass.chart.data.JCDefaultDataSource;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * Stand-in for JClass Chart's ChartDataView: the series of one data source drawn against an x and
 * a y axis, as lines (chart type 0) or as stacking bars (any other type). An inverted view lies
 * on its side: its x axis runs up the chart and its y axis across.
 */
public class ChartDataView
{
  /** The colours of series that set none. */
  static final Color[] COLORS = {Color.blue, Color.red, Color.green.darker(), Color.orange,
    Color.magenta, Color.cyan.darker(), Color.gray};

  JCDefaultDataSource source = null;
  int chartType = 0;
  boolean inverted = false;
  boolean visible = true;
  boolean visibleInLegend = true;
  JCAxis xAxis = null;
  JCAxis yAxis = null;
  ArrayList series = new ArrayList();

  public void setChartType(int chartType)
  {
    this.chartType = chartType;
  }

  public void setDataSource(JCDefaultDataSource source)
  {
    this.source = source;
    source.addDataView(this);
  }

  public JCDefaultDataSource getDataSource()
  {
    return source;
  }

  public void setXAxis(JCAxis axis)
  {
    xAxis = axis;
  }

  public JCAxis getXAxis()
  {
    return xAxis;
  }

  public void setYAxis(JCAxis axis)
  {
    yAxis = axis;
  }

  public JCAxis getYAxis()
  {
    return yAxis;
  }

  public boolean isInverted()
  {
    return inverted;
  }

  public void setInverted(boolean inverted)
  {
    this.inverted = inverted;
  }

  public void setVisible(boolean visible)
  {
    this.visible = visible;
  }

  public void setVisibleInLegend(boolean visibleInLegend)
  {
    this.visibleInLegend = visibleInLegend;
  }

  /** Series i; its style stays the same through changes of the data. */
  public ChartDataViewSeries getSeries(int i)
  {
    while (series.size() <= i)
      series.add(new ChartDataViewSeries());
    return (ChartDataViewSeries) series.get(i);
  }

  public int getNumSeries()
  {
    return source == null || source.getYValues() == null ? 0 : source.getYValues().length;
  }

  public JCChartStyle getChartStyle(int i)
  {
    return getSeries(i).getStyle();
  }

  /** The chart is drawn only when it is painted, so changes need no batching. */
  public void setBatched(boolean batched)
  {
  }

  public void setBufferPlotData(boolean buffer)
  {
  }

  public void setFastUpdate(boolean fast)
  {
  }

  /**
   * Called by the data source after its data changed.
   */
  public void dataChanged()
  {
  }

  boolean hasData()
  {
    return visible && source != null && source.getXValues() != null && source.getYValues() != null;
  }

  double[] x(int i)
  {
    double[][] x = source.getXValues();
    return x[Math.min(i, x.length - 1)];
  }

  Color color(int i)
  {
    JCChartStyle style = getSeries(i).style;
    Color c = (chartType == 0 ? style.lineStyle.color : style.fillColor);
    return c != null ? c : COLORS[i % COLORS.length];
  }

  /** Where a data point lies on the chart. */
  Point2D.Double map(double x, double y)
  {
    return inverted ? new Point2D.Double(yAxis.toPixel(y), xAxis.toPixel(x))
                    : new Point2D.Double(xAxis.toPixel(x), yAxis.toPixel(y));
  }

  /** Widens the axes' data ranges to the data; bars count as their stacked height. */
  void takeRange()
  {
    double[][] y = source.getYValues();
    for (int i = 0; i < y.length; i++) {
      double[] x = x(i);
      for (int j = 0; x != null && y[i] != null && getSeries(i).visible && j < x.length && j < y[i].length; j++) {
        xAxis.take(x[j]);
        if (chartType == 0)
          yAxis.take(y[i][j]);
      }
    }
    for (int j = 0; chartType != 0 && x(0) != null && j < x(0).length; j++) {
      double sum = 0;
      for (int i = 0; i < y.length; i++)
        sum += (y[i] != null && j < y[i].length ? Math.max(0, y[i][j]) : 0);
      yAxis.take(sum);
    }
  }

  void draw(Graphics2D g)
  {
    double[][] y = source.getYValues();
    double[] xs = x(0);
    double width = (xs == null || xs.length < 2 ? 40 : 0.6 * Math.abs(xAxis.toPixel(xs[1]) - xAxis.toPixel(xs[0])));
    double[] base = new double[xs == null ? 0 : xs.length];
    for (int i = 0; i < y.length; i++) {
      ChartDataViewSeries s = getSeries(i);
      double[] x = x(i);
      if (!s.visible || x == null || y[i] == null)
        continue;
      Path2D.Double line = new Path2D.Double();
      for (int j = s.firstPoint; j < Math.min(x.length, y[i].length); j++) {
        g.setColor(color(i));
        if (chartType == 0) {
          Point2D.Double p = map(x[j], y[i][j]);
          if (j == s.firstPoint)
            line.moveTo(p.x, p.y);
          else
            line.lineTo(p.x, p.y);
          s.style.symbolStyle.draw(g, p.x, p.y);
        } else if (y[i][j] > 0 && j < base.length) {
          Point2D.Double a = map(x[j], base[j]);
          Point2D.Double b = map(x[j], base[j] += y[i][j]);
          Rectangle2D.Double bar = (inverted
            ? new Rectangle2D.Double(Math.min(a.x, b.x), a.y - width / 2, Math.abs(b.x - a.x), width)
            : new Rectangle2D.Double(a.x - width / 2, Math.min(a.y, b.y), width, Math.abs(b.y - a.y)));
          g.fill(bar);
          g.setColor(Color.darkGray);
          g.setStroke(new BasicStroke(1));
          g.draw(bar);
        }
      }
      if (chartType == 0) {
        g.setColor(color(i));
        g.setStroke(s.style.lineStyle.stroke());
        g.draw(line);
      }
    }
  }
}
