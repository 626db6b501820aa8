package com.klg.jclass.chart;

import java.util.ArrayList;

/**
 * Stand-in for JClass Chart's JCChartLabelManager: the chart labels, by number.
 */
public class JCChartLabelManager
{
  ArrayList labels = new ArrayList();

  public void addChartLabel(JCChartLabel label)
  {
    labels.add(label);
  }

  /** The label of the number, null if there is none. */
  public JCChartLabel getChartLabels(int index)
  {
    return index >= 0 && index < labels.size() ? (JCChartLabel) labels.get(index) : null;
  }
}
