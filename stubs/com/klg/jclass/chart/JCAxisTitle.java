package com.klg.jclass.chart;

import java.awt.Font;

/**
 * Stand-in for JClass Chart's JCAxisTitle: the title beside an axis.
 */
public class JCAxisTitle extends ChartText
{
  public JCAxisTitle(String text)
  {
    this.text = text;
    font = new Font("Dialog", Font.BOLD, 12);
  }

  /** The title always sits on the outer side of its axis. */
  public void setPlacement(int placement)
  {
  }
}
