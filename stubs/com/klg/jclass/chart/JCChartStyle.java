package com.klg.jclass.chart;

import java.awt.Color;

/**
 * Stand-in for JClass Chart's JCChartStyle: the look of a series, its fill (bars), line and
 * symbols. The shortcuts set the same state as the line and symbol styles.
 */
public class JCChartStyle
{
  Color fillColor = null;
  JCLineStyle lineStyle = new JCLineStyle();
  JCSymbolStyle symbolStyle = new JCSymbolStyle();

  public void setFillColor(Color color)
  {
    fillColor = color;
  }

  /** Fills are always solid. */
  public void setFillPattern(int pattern)
  {
  }

  public JCLineStyle getLineStyle()
  {
    return lineStyle;
  }

  public JCSymbolStyle getSymbolStyle()
  {
    return symbolStyle;
  }

  public void setLineColor(Color color)
  {
    lineStyle.setColor(color);
  }

  public void setSymbolColor(Color color)
  {
    symbolStyle.color = color;
  }

  public void setLineWidth(int width)
  {
    lineStyle.setWidth(width);
  }

  public void setLineCap(int cap)
  {
    lineStyle.setCap(cap);
  }

  public void setLineJoin(int join)
  {
    lineStyle.setJoin(join);
  }

  public void setSymbolSize(int size)
  {
    symbolStyle.setSize(size);
  }
}
