package com.bravoria.blackwidow.graphics;

import com.klg.jclass.chart.data.JCDefaultDataSource;

/**
 * Base of the chart data sources. The criteria carry the run whose results are charted.
 */
public abstract class BWChartDataSource extends JCDefaultDataSource
{
    DrillingCriteria criteria;

    public BWChartDataSource(java.lang.Long testRunId, long interval)
    {
        criteria = new DrillingCriteria(testRunId);
    }

    public DrillingCriteria getDrillingCriteria()
    {
        return criteria;
    }

    /**
     * Reads the results and sets the chart data.
     */
    protected abstract void updateData();
}
