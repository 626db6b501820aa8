/*
 * Abstract data source for line charts, turning stored monitor results for one test run into
 * arrays of X (time) and Y (value) points. Subclasses allocate `xdata`/`ydata`, then fill one Y
 * column per agent/resource pair with `makeResults`. Column 0 also supplies the shared time axis.
 * The owning chart must be set in `theChart` before `makeResults` runs, since its `m_newChart`
 * flag decides whether only the newest 180 points are kept. `filterAgentNames` narrows `agents` to
 * those the drilling criteria accept, and `formatLegendLabel` builds series names.
 */
package com.bravoria.blackwidow.graphics;

import com.bravoria.blackwidow.server.BWServerLog;
import com.bravoria.blackwidow.server.ResData;
import com.bravoria.blackwidow.server.ResourceManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class BWPlotDataSource extends BWChartDataSource
{
    /**
     * Point cap for a new chart, and the denominator of `getPointRatio`.
     */
    static final int MAX_POINTS = 180;

    String m_yTitle = null;

    String m_xTitle = null;

    double[][] xdata;

    double[][] ydata;

    String xLabels[];

    String agents[];

    public abstract String getXTitle();

    public String getYLabelFormat()
    {
	return "ss";
    }

    public String getYTitle()
    {
	return m_yTitle;
    }

    ResourceManager m_ResMan;

    protected BWServerLog log = null;

    private java.lang.Long m_requirement = null;

    public BWPlotChart theChart;

    public BWPlotDataSource(java.lang.Long testRunId, long bwInterval)
    {
	super(testRunId, bwInterval);
	super.criteria.uses_resources = true;
	// -1 marks that no requirement has been set.
	m_requirement = new Long(-1);
	m_ResMan = ResourceManager.getInstance();

	// Any exception while preloading results is discarded, and construction still completes.
	try {
	    m_ResMan.loadResults(testRunId);
	} catch (Exception e) {}
    }

    /**
     * -1.0 means not yet recorded. The first time column 0 is built, it is set from the earliest
     * result's time and then kept.
     */
    protected double firstProbe = -1.0;

    /**
     * Fills `ydata[col]` with the newest `size` values, and also fills `xdata[0]` with their times
     * when col is 0. For example, with 250 results on a new chart, size is 180 and results 70 to
     * 249 are copied. It returns 0 without allocating anything when there are no results. Callers
     * must have allocated `xdata`/`ydata` with a row for `col`.
     */
    int makeResults(int col, final String agent, final String resource)
    {
	ArrayList results = m_ResMan.getResults(super.criteria.GetTestRunId(),
						agent, resource);
	if (results == null || results.size() == 0 )
	    return 0;

	int startIdx, j = 0;
	int size;

	final int numResults = results.size();

	if (theChart.m_newChart) {
	    size = java.lang.Math.min(numResults, MAX_POINTS);
	} else {
	    size = numResults;
	}

	if (col == 0) {
	    xdata[col] = new double[size];
	    xLabels = new String[size];
	    if (firstProbe == -1.0) {
		firstProbe = ((ResData)(results.get(0))).getTime().doubleValue();
	    }
	}

	ydata[col] = new double[size];

	try {
	    startIdx = java.lang.Math.max(0, numResults - size);    //start index in monitor results
	    j = startIdx;

	    for (int i = 0; i < size; ++i, ++j) {
		ResData rData = (ResData)(results.get(j));

		ydata[col][i] = rData.getValue().doubleValue();

		if (col == 0) {
		    xdata[0][i] = rData.getTime().doubleValue();
		}

	    }
	} catch (java.lang.Exception e) {
	    // On a read failure the loop stops, the rest of the column stays 0.0, and `size` is still
	    // returned.
	    log.logException("index=" + col + ",j=" + j + ",size=" + numResults, e);
	}

	return size;
    }


    /**
     * Fraction of the 180-point cap that column 0 uses. For example, 90 points give 0.5. Views use
     * it to choose line widths and starting points.
     */
    public double getPointRatio()
    {
	return (xdata[0].length / (double)MAX_POINTS);
    }

    /**
     * Replaces `agents` with only the names the criteria accept, keeping their order. If none
     * match, `agents` is left unchanged and false is returned.
     */
    boolean filterAgentNames()
    {
	boolean result = false;
	ArrayList s = new ArrayList();
	for (int i = 0; i < agents.length; ++i) {
	    if (super.criteria.useAgent(agents[i])) {
		result = true;
		s.add(agents[i]);
	    }
	}

	if (result) {
	    agents = null;
	    agents = new String[s.size()];
	    for (int i = 0; i < s.size(); ++i) {
		agents[i] = (String)s.get(i);
	    }
	}
	return result;
    }

    protected StringBuffer formatBuffer = new StringBuffer(256);
    NumberFormat nf = NumberFormat.getNumberInstance();

    HashMap resourceNames;

    /**
     * Builds "agent - resource", or just the resource when `agentName` is null. The resource's
     * short name from `resourceNames` is used when one is mapped, and the raw name otherwise.
     * Every call shares one buffer.
     */
    String formatLegendLabel(String agentName, String resName)
    {
	formatBuffer.delete(0, formatBuffer.length());

	String shortName = (String)resourceNames.get(resName);

	if (agentName != null) {
	    formatBuffer.append(agentName);
	    formatBuffer.append(" - ");
	}

	formatBuffer.append((shortName == null ? resName : shortName));

	return formatBuffer.toString();
    }
}
