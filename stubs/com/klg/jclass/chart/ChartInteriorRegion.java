package com.klg.jclass.chart;

import java.awt.Font;

/**
 * Stand-in for JClass Chart's ChartInteriorRegion: a part of the chart (axis, title, legend)
 * with a font, which may be hidden.
 */
public class ChartInteriorRegion
{
  Font font = new Font("Dialog", Font.PLAIN, 12);
  boolean visible = true;
  int width = 0;

  public void setFont(Font font)
  {
    this.font = font;
  }

  public void setVisible(boolean visible)
  {
    this.visible = visible;
  }

  /** The width the region asks for; 0 lets the chart choose. */
  public int getWidth()
  {
    return width;
  }

  public void setWidth(int width)
  {
    this.width = width;
  }

  /** The chart places its regions itself. */
  public void setLeft(int left)
  {
  }
}
