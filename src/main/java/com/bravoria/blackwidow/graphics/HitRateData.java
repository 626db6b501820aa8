/*
 * Supplies the page hit-rate overlay for a resource load chart. It reads the cumulative page-load
 * counts of the first filtered agent, turns them into per-sample increases, and puts a smoothed
 * copy in a second series. `updateData` leaves everything unchanged when the chart has no second
 * data view or hit-rate display is turned off. It also returns early when no agent passes the
 * filter or there are no page-load results.
 */
package com.bravoria.blackwidow.graphics;

import com.klg.jclass.chart.ChartDataView;
import com.bravoria.blackwidow.server.ResourceManager;

class HitRateData extends BWPlotDataSource
{
  private static java.lang.String name = "";
  public static final int Terms = 12;

  protected String[] labels;

  /**
   * `log`, `resourceNames` and `theChart` are set before `init()`, because `init` reads its
   * criteria from `theChart`.
   */
  public HitRateData(GraphicsProvider ap, ResourceLoadChart ch)
  {
    super(new Long(ap.testRunId), ap.chartDescription.updateInterval);
    super.log = ap.log;
    super.resourceNames = ap.resourceMap;
    super.theChart = ch;
    init();
  }

  /**
   * Fills `ydata[1]` with a centred moving average of `ydata[0]`, with indices past either end
   * clamped to the edge. A window of at least the data length is cut to half the length. For
   * example, 10 points with Terms 12 give a window of 5 and middle 2, so point 0 averages samples
   * 0,0,0,1,2. A window of 0 leaves `ydata[1]` unset.
   */
  void createMovingAverage(int Terms)
  {
    if (Terms >= ydata[0].length)
      Terms = ydata[0].length / 2;
    if (Terms == 0) {
	return;
    }

    ydata[1] = new double[ydata[0].length];

    int middle = Terms / 2;

    // Make the base average
    for (int i = 0; i < ydata[1].length; ++i) {
      double total = 0;
      for (int j = 0; j < Terms; ++j) {
        int y = i - middle + j;
        if (y < 0)
          y = 0;
        else if (y >= ydata[0].length)
          y = ydata[0].length - 1;
        total = total + ydata[0][y];
      }
      ydata[1][i] = total / Terms;
    }

    // A second pass averages each point with its right neighbour, using the already updated left
    // value. It stops before the last two points, which keep their plain window average.
    int i = 0;
    int iplus = i + 1;

    while (i < ydata[1].length - 2) {
      ydata[1][i] = (ydata[1][i] + ydata[1][iplus]) / 2.0;
      i = iplus;
      iplus = i + 1;
    }

  }
  public String getXTitle()
  {
    return "User Load";
  }

  public String getYTitle()
  {
    return "% Threshold";
  }

  protected void init()
  {
    super.setName("HitRate");
    super.criteria = super.theChart.drillingCriteria();
  }

  protected void updateData()
  {
    boolean bDisplay = getDrillingCriteria().showPageHitRate();

    ChartDataView dv = super.theChart.chart.getDataView(1);
    if (dv == null)
	return;

    // create visibility
    dv.setVisible(bDisplay);
    // The overlay's Y axis is hidden or shown together with the view.
    dv.getYAxis().setVisible(bDisplay);

    if (! bDisplay)
	return;

    // Now, the filtered set of agents for this chart
    try {

      agents = ResourceManager.getAgentNames(super.criteria.GetTestRunId());
      if (! super.filterAgentNames())
	return;

    } catch (Exception e) {
      log.logException(e);
      return;
    }

    int index = 0;

    labels = new String[1];
    xdata = new double[1][];
    ydata = new double[2][];

    // Only the first filtered agent is charted, and only when it has page loads.
    if (makeResults(0, agents[0], ResourceManager.PAGE_LOADS) == 0)
	return;

    // Going from the end backward lets each difference use the unchanged previous count. Drops are
    // clamped to zero, so 5,8,8,6 becomes 0,3,0,0.
    for (int i = ydata[index].length - 1; i > 0; --i) {
      ydata[index][i] = ydata[index][i] - ydata[index][i - 1];
      ydata[index][i] = Math.max(0.0, ydata[index][i]);
    }
    ydata[index][0] = 0.0;

    createMovingAverage(HitRateData.Terms);

    // The X axis starts at the first kept sample time, not at zero.
    super.theChart.chart.getChartArea().getXAxis(0).setMin(xdata[0][0]);

    setData(xdata, ydata);
  }
} /* class HitRateData */
