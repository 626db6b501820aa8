package com.klg.jclass.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Stand-in for JClass Chart's JCAxis: an axis with its range, annotations, title and grid. The
 * range runs from min to max, each taken from the data where it is not set. Annotation method 0
 * shows the values every NumSpacing, 1 the value labels, 3 the point labels of the data source
 * at their x values; annotation rotation 1 stands them on their side. The chart lays its axes
 * out: a view's axes at the bottom and left, a further y axis on the right.
 */
public class JCAxis extends ChartInteriorRegion
{
  Double min = null;
  Double max = null;
  double numSpacing = 0;
  int method = 0;
  int rotation = 0;
  int gap = 4;
  JCAxisTitle title = null;
  boolean gridVisible = false;
  JCChartStyle gridStyle = new JCChartStyle();
  Color foreground = null;
  ArrayList valueLabels = new ArrayList();

  // set while the chart is drawn: the data range, the range shown, the side (0 bottom, 1 left,
  // 2 right) and the pixel where the range starts and its length
  double dataMin, dataMax, lo, hi, step;
  int side, pos, length;

  public void setAnnotationMethod(int method)
  {
    this.method = method;
  }

  public void setAnnotationRotation(int rotation)
  {
    this.rotation = rotation;
  }

  public void setTitle(JCAxisTitle title)
  {
    this.title = title;
  }

  public JCAxisTitle getTitle()
  {
    return title;
  }

  /** The axes cross at the low ends of their ranges. */
  public void setOrigin(double origin)
  {
  }

  public void setMin(double min)
  {
    this.min = Double.valueOf(min);
  }

  public void setMax(double max)
  {
    this.max = Double.valueOf(max);
  }

  /** The room between the axis and its annotations; negative keeps the default. */
  public void setGap(int gap)
  {
    if (gap >= 0)
      this.gap = gap;
  }

  public void setGridVisible(boolean visible)
  {
    gridVisible = visible;
  }

  public JCChartStyle getGridStyle()
  {
    return gridStyle;
  }

  public void setNumSpacing(double spacing)
  {
    numSpacing = spacing;
  }

  /** A tick marks each annotation. */
  public void setTickSpacing(double spacing)
  {
  }

  public void setValueLabels(int index, JCValueLabel label)
  {
    while (valueLabels.size() <= index)
      valueLabels.add(null);
    valueLabels.set(index, label);
  }

  /** The layout decides which axes stand upright, as set out above. */
  public void setVertical(boolean vertical)
  {
  }

  public void setPlacement(int placement)
  {
  }

  /** Charts are drawn as images. */
  public void setEditable(boolean editable)
  {
  }

  public void setForeground(Color color)
  {
    foreground = color;
  }

  void take(double v)
  {
    if (!Double.isInfinite(v) && !Double.isNaN(v)) {
      dataMin = Math.min(dataMin, v);
      dataMax = Math.max(dataMax, v);
    }
  }

  /** Chooses the range shown, with a round step and end where they are not set. */
  void fit()
  {
    if (dataMin > dataMax) {
      dataMin = 0;
      dataMax = 1;
    }
    lo = (min != null ? min.doubleValue() : Math.min(0, dataMin));
    hi = (max != null ? max.doubleValue() : dataMax);
    if (!(hi > lo))
      hi = lo + 1;
    step = numSpacing;
    if (step <= 0) {
      double r = (hi - lo) / 5;
      double p = Math.pow(10, Math.floor(Math.log10(r)));
      step = p * (r / p <= 1 ? 1 : r / p <= 2 ? 2 : r / p <= 5 ? 5 : 10);
    }
    if (max == null)
      hi = lo + Math.ceil((hi - lo) / step) * step;
  }

  double toPixel(double v)
  {
    double d = (v - lo) / (hi - lo) * length;
    return side == 0 ? pos + d : pos - d;
  }

  /** The annotations, as value labels; point labels come from the view. */
  ArrayList annotations(ChartDataView view)
  {
    ArrayList a = new ArrayList();
    if (method == 1) {
      for (int i = 0; i < valueLabels.size(); i++) {
        JCValueLabel l = (JCValueLabel) valueLabels.get(i);
        if (l != null && l.value >= lo && l.value <= hi)
          a.add(l);
      }
    } else if (method == 3) {
      String[] labels = (view.source == null ? null : view.source.getPointLabels());
      for (int i = 0; labels != null && view.hasData() && i < labels.length && i < view.x(0).length; i++)
        if (labels[i] != null)
          a.add(new JCValueLabel(view.x(0)[i], labels[i]));
    } else {
      NumberFormat nf = NumberFormat.getInstance();
      nf.setMaximumFractionDigits(2);
      for (double v = lo; v <= hi + step / 1000; v += step)
        a.add(new JCValueLabel(v, nf.format(v)));
    }
    return a;
  }

  private boolean across()
  {
    return side > 0 || rotation == 1;
  }

  /** The room the annotations and title take beside the axis. */
  int depth(Graphics2D g, ArrayList annotations)
  {
    int d = 0;
    g.setFont(font);
    for (int i = 0; i < annotations.size(); i++) {
      String[] lines = ChartText.lines(((JCValueLabel) annotations.get(i)).text);
      d = Math.max(d, across() ? ChartText.width(g, lines) : ChartText.height(g, lines));
    }
    return d + gap + 4 + titleDepth(g);
  }

  private int titleDepth(Graphics2D g)
  {
    if (title == null)
      return 0;
    g.setFont(title.font);
    String[] lines = ChartText.lines(title.text);
    return 6 + ((side > 0) == (title.rotation == 3) ? ChartText.height(g, lines) : ChartText.width(g, lines));
  }

  void drawGrid(Graphics2D g, Rectangle p, ArrayList annotations)
  {
    if (!gridVisible)
      return;
    JCLineStyle line = gridStyle.lineStyle;
    g.setColor(line.color != null ? line.color : Color.lightGray);
    g.setStroke(line.stroke());
    for (int i = 0; i < annotations.size(); i++) {
      int at = (int) Math.round(toPixel(((JCValueLabel) annotations.get(i)).value));
      if (side == 0)
        g.drawLine(at, p.y, at, p.y + p.height);
      else
        g.drawLine(p.x, at, p.x + p.width, at);
    }
  }

  /**
   * The annotations that do not overlap the one kept before them.
   */
  ArrayList thin(Graphics2D g, ArrayList annotations)
  {
    ArrayList kept = new ArrayList();
    int last = Integer.MIN_VALUE / 2;
    int lastSize = 0;
    g.setFont(font);
    for (int i = 0; i < annotations.size(); i++) {
      JCValueLabel l = (JCValueLabel) annotations.get(i);
      String[] lines = ChartText.lines(l.text);
      int at = (int) Math.round(toPixel(l.value));
      int size = (side == 0 && rotation != 1 ? ChartText.width(g, lines) : ChartText.height(g, lines));
      if (Math.abs(at - last) >= (size + lastSize) / 2 + 2) {
        kept.add(l);
        last = at;
        lastSize = size;
      }
    }
    return kept;
  }

  /**
   * Draws the axis line on its side of the plot p, with a tick and the text of each annotation,
   * and its title outside them.
   */
  void draw(Graphics2D g, Rectangle p, ArrayList annotations, Color text)
  {
    int edge = (side == 0 ? p.y + p.height : side == 1 ? p.x : p.x + p.width);
    int out = (side == 1 ? -1 : 1);
    g.setColor(foreground != null ? foreground : text);
    g.setStroke(new BasicStroke(1));
    g.setFont(font);
    if (side == 0)
      g.drawLine(p.x, edge, p.x + p.width, edge);
    else
      g.drawLine(edge, p.y, edge, p.y + p.height);
    int depth = 0;
    for (int i = 0; i < annotations.size(); i++) {
      JCValueLabel l = (JCValueLabel) annotations.get(i);
      String[] lines = ChartText.lines(l.text);
      int at = (int) Math.round(toPixel(l.value));
      int h = ChartText.height(g, lines);
      depth = Math.max(depth, across() ? ChartText.width(g, lines) : h);
      if (side == 0) {
        g.drawLine(at, edge, at, edge + 4);
        Graphics2D t = (Graphics2D) g.create();
        t.translate(at, edge + 4 + gap);
        if (rotation == 1)
          t.rotate(-Math.PI / 2);
        ChartText.draw(t, lines, 0, rotation == 1 ? -h / 2 : 0, rotation == 1 ? -1 : 0);
        t.dispose();
      } else {
        g.drawLine(edge, at, edge + 4 * out, at);
        ChartText.draw(g, lines, edge + (4 + gap) * out, at - h / 2, out);
      }
    }
    if (title == null)
      return;
    g.setFont(title.font);
    depth += 4 + gap + 6 + (titleDepth(g) - 6) / 2;
    if (side == 0)
      title.drawAt(g, ChartText.lines(title.text), p.x + p.width / 2, edge + depth);
    else
      title.drawAt(g, ChartText.lines(title.text), edge + depth * out, p.y + p.height / 2);
  }
}
