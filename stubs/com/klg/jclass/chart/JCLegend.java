package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Stand-in for JClass Chart's JCLegend: the data sources' names and their series' labels, each
 * with its colour. It lies in a row under the chart, or anchored east (17) in a column at the
 * right of the chart.
 */
public class JCLegend extends ChartInteriorRegion
{
  int anchor = 0;

  public JCLegend()
  {
    font = new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11);
  }

  public void setAnchor(int anchor)
  {
    this.anchor = anchor;
  }

  /** The anchor decides the orientation, as set out above. */
  public void setOrientation(int orientation)
  {
  }

  /**
   * Draws the legend of the views at its side of r and returns the rest of r for the chart.
   */
  Rectangle draw(Graphics2D g, Rectangle r, ArrayList views, Color text)
  {
    ArrayList names = new ArrayList();
    ArrayList colors = new ArrayList();
    for (int v = 0; v < views.size(); v++) {
      ChartDataView view = (ChartDataView) views.get(v);
      if (!view.hasData() || !view.visibleInLegend)
        continue;
      if (view.source.getName() != null) {
        names.add(view.source.getName());
        colors.add(null);
      }
      for (int i = 0; i < view.getNumSeries(); i++) {
        ChartDataViewSeries s = view.getSeries(i);
        if (s.visible && s.visibleInLegend && s.label != null && view.source.getYValues()[i] != null) {
          names.add(s.label);
          colors.add(view.color(i));
        }
      }
    }
    if (names.isEmpty() || !visible)
      return r;
    g.setFont(font);
    int lh = g.getFontMetrics().getHeight() + 4;
    int[] widths = new int[names.size()];
    int total = 0;
    int widest = 0;
    for (int i = 0; i < widths.length; i++) {
      names.set(i, String.join(" ", ChartText.lines((String) names.get(i))));
      widths[i] = g.getFontMetrics().stringWidth((String) names.get(i)) + (colors.get(i) != null ? 16 : 0);
      total += widths[i] + 16;
      widest = Math.max(widest, widths[i] + 16);
    }
    boolean east = (anchor == 17);
    int x = (east ? r.x + r.width - widest : r.x + (r.width - total) / 2);
    int y = (east ? r.y + 26 : r.y + r.height - lh - 4);
    for (int i = 0; i < widths.length; i++) {
      Color c = (Color) colors.get(i);
      if (c != null) {
        g.setColor(c);
        g.fillRect(x, y + (lh - 10) / 2, 10, 10);
      }
      g.setColor(text);
      ChartText.draw(g, new String[] {(String) names.get(i)}, x + (c != null ? 16 : 0), y + 1, 1);
      if (east)
        y += lh;
      else
        x += widths[i] + 16;
    }
    return (east ? new Rectangle(r.x, r.y, r.width - widest, r.height)
                 : new Rectangle(r.x, r.y, r.width, r.height - lh - 6));
  }
}
