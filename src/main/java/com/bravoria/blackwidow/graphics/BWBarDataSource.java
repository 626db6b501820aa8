package com.bravoria.blackwidow.graphics;

import com.bravoria.blackwidow.server.BWServerLog;
import com.bravoria.blackwidow.server.InstructionManager;

/**
 * Base of the bar chart data sources. Their values are response times as a percentage of the
 * test's service-level requirement.
 */
public abstract class BWBarDataSource extends BWChartDataSource
{
    protected BWServerLog log = null;

    public BWBarChart theChart;

    /** The requirement in ms. */
    protected java.lang.Long m_requirement = null;

    public BWBarDataSource(java.lang.Long testRunId, long interval)
    {
        super(testRunId, interval);
    }

    /**
     * The requirement in seconds.
     */
    public double GetRequirement()
    {
        return m_requirement.longValue() / 1000.0;
    }

    public abstract String getXTitle();

    public String getYTitle()
    {
        return "% Threshold";
    }

    void init()
    {
        try {
            m_requirement = Long.valueOf(InstructionManager.getInstance().GetRequirement(
                criteria.GetTestRunId()));
        } catch (Exception e) {
            log.logException("No requirement for run " + criteria.GetTestRunId() + ": ", e);
        }
    }
}
