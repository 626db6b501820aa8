package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Stand-in for JClass Chart's JCSymbolStyle: the mark drawn at each point of a line, a square
 * of the given size; size 0 draws none.
 */
public class JCSymbolStyle
{
  int size = 0;
  Color color = null;

  /** Every symbol is a square. */
  public void setShape(int shape)
  {
  }

  public void setSize(int size)
  {
    this.size = size;
  }

  void draw(Graphics2D g, double x, double y)
  {
    if (size > 0)
      g.fillRect((int) x - size / 2, (int) y - size / 2, size, size);
  }
}
