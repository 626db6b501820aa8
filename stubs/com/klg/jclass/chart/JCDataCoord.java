package com.klg.jclass.chart;

/**
 * Stand-in for JClass Chart's JCDataCoord: a point in data coordinates.
 */
public class JCDataCoord
{
  double x;
  double y;

  public JCDataCoord(double x, double y)
  {
    this.x = x;
    this.y = y;
  }
}
