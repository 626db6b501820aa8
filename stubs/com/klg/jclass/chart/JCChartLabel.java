package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Stand-in for JClass Chart's JCChartLabel: a text attached to a data point of a view. The label
 * stands on the point, moved by its offset; on an inverted view it lies beside the point and the
 * offset turns with the view. Its component gives its text, colours, border and visibility.
 */
public class JCChartLabel
{
  JLabel component;
  ChartDataView view = null;
  JCDataCoord coord = null;
  Point offset = new Point();

  public JCChartLabel(String text)
  {
    component = new JLabel(text);
  }

  /** Labels are always attached to a data point of their view. */
  public void setAttachMethod(int method)
  {
  }

  public void setDataView(ChartDataView view)
  {
    this.view = view;
  }

  public void setDataCoord(JCDataCoord coord)
  {
    this.coord = coord;
  }

  public void setOffset(Point offset)
  {
    this.offset = offset;
  }

  /** The label always stands on its point, as set out above. */
  public void setAnchor(int anchor)
  {
  }

  public JComponent getComponent()
  {
    return component;
  }

  public void setText(String text)
  {
    component.setText(text);
  }

  void draw(Graphics2D g)
  {
    if (!component.isVisible() || view == null || coord == null || !view.hasData())
      return;
    g.setFont(component.getFont());
    String[] lines = ChartText.lines(component.getText());
    int w = ChartText.width(g, lines) + 6;
    int h = ChartText.height(g, lines) + 2;
    Point2D.Double p = view.map(coord.x, coord.y);
    int x = (int) p.x;
    int y = (int) p.y;
    if (view.inverted) {
      x += offset.y;
      y += offset.x - h / 2;
    } else {
      x += offset.x - w / 2;
      y += offset.y - h;
    }
    if (component.isOpaque()) {
      g.setColor(component.getBackground());
      g.fillRect(x, y, w, h);
    }
    if (component.getBorder() != null) {
      g.setColor(Color.gray);
      g.drawRect(x, y, w - 1, h - 1);
    }
    g.setColor(component.getForeground());
    ChartText.draw(g, lines, x + 3, y + 1, 1);
  }
}
