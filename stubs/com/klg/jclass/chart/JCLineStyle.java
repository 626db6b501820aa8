package com.klg.jclass.chart;

import java.awt.BasicStroke;
import java.awt.Color;

/**
 * Stand-in for JClass Chart's JCLineStyle: width, colour, cap and join of a line. Cap 0 is
 * butt, 1 round; join 1 round, 2 bevel.
 */
public class JCLineStyle
{
  int width = 1;
  Color color = null;
  int cap = 0;
  int join = 1;

  public void setWidth(int width)
  {
    this.width = width;
  }

  public void setColor(Color color)
  {
    this.color = color;
  }

  /** Lines are always drawn solid. */
  public void setPattern(int pattern)
  {
  }

  public void setCap(int cap)
  {
    this.cap = cap;
  }

  public void setJoin(int join)
  {
    this.join = join;
  }

  BasicStroke stroke()
  {
    return new BasicStroke(Math.max(1, width), cap, join);
  }
}
