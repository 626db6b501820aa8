package com.bravoria.blackwidow.graphics;

import com.klg.jclass.chart.ChartDataView;

/**
 * Base of the data views. Each styles its series once they exist, that is after its data source
 * has set its data.
 */
public abstract class BWChartDataView extends ChartDataView
{
    public BWChartDataView(BWChart chart)
    {
        super();
    }

    protected abstract void processDataSeries();

    public void dataChanged()
    {
        processDataSeries();
    }
}
