/*
 * Colours and labels bar series in three bands for the legend. Every series except the last two is
 * marked good, the second-to-last borderline and the last bad, each with the colour and label
 * given to the constructor.
 */
package com.bravoria.blackwidow.graphics;

public class BarHilightDataView extends BWChartDataView
{
 
 
  protected java.awt.Color goodColor = null;
  protected java.awt.Color borderlineColor = null;
  protected java.awt.Color badColor = null;

  protected java.lang.String goodLabel = null;
  protected java.lang.String borderlineLabel = null;
  protected java.lang.String badLabel = null;

  public BarHilightDataView(BWBarChart chart, java.awt.Color good, java.awt.Color borderline,
                             java.awt.Color bad, java.lang.String goodLabel, java.lang.String borderlineLabel,
			     java.lang.String badLabel)
  {
    super(chart);
    goodColor = good;
    this.goodLabel = goodLabel;
    borderlineColor = borderline;
    this.borderlineLabel = borderlineLabel;
    badColor = bad;
    this.badLabel = badLabel;
  }

  protected void processDataSeries()
  {
    // Fewer than three series cannot fill all three bands, so the series are left unstyled.
    if(getNumSeries() < 3)
	return;
    // The index is kept after the loop so it points at the second-to-last series. With 5 series,
    // series 0 to 2 are good, 3 is borderline and 4 is bad.
    int i = 0;  // Need to save the variable
    for(; i < getNumSeries() - 2; ++i) {
      getSeries(i).getStyle().setFillColor(goodColor);
      getSeries(i).setLabel(goodLabel);
      getSeries(i).setVisibleInLegend(true);
    }
    getSeries(i).getStyle().setFillColor(borderlineColor);
    getSeries(i).setLabel(borderlineLabel);
    getSeries(i).setVisibleInLegend(true);
    ++i;
    getSeries(i).getStyle().setFillColor(badColor);
    getSeries(i).setLabel(badLabel);
    getSeries(i).setVisibleInLegend(true);

  }
}
