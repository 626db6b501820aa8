package com.klg.jclass.chart;

/**
 * Stand-in for JClass Chart's JCValueLabel: a text shown at a value of an axis.
 */
public class JCValueLabel
{
  double value;
  String text;

  public JCValueLabel(double value, String text)
  {
    this.value = value;
    this.text = text;
  }
}
