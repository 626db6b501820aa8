package com.bravoria.blackwidow.graphics;

import com.bravoria.blackwidow.server.ResourceManager;

/**
 * Resource data source
 */
class ResourceLoadData  extends BWPlotDataSource
{
	private static String name = "";
	protected String[] labels;

	public ResourceLoadData(GraphicsProvider prov)
	{
		super(Long.valueOf(prov.testRunId), prov.chartDescription.updateInterval);
		log = prov.log;
		resourceNames = prov.resourceMap;
		init();
	}

	/**
	 * Function to check if the graph be drilled on User Loads
	 */
	int ShowUserLoads()
	{
		// Returns 1 or 0 rather than a boolean so the result can be added straight into the series
		// count.
		return getDrillingCriteria().showResourceUsers() ? 1 : 0;
	}

	/**
	 * Function to produce label for the given index on x axis
	 */
	String formatLabel(int index)
	{
		// The hour field is decided from the last point, so every label uses the same format. For
		// example, a last point 3,725,000 ms after firstProbe is 3725 s, which is 1 h, so it gives
		// "01:02:05".
		boolean showHours = Math.round(xdata[0][xdata[0].length - 1] - firstProbe) / 1000 / 3600 != 0;
		long timeleft = Math.round(xdata[0][index] - firstProbe) / 1000;
        long hours = timeleft / 3600;
        timeleft -= hours * 3600;
        long seconds = timeleft % 60;
        // Hours were already subtracted, so minutes stays below 60.
        long minutes = timeleft / 60;

		formatBuffer.delete(0, formatBuffer.length());
        nf.setMaximumFractionDigits(0);
        nf.setMinimumFractionDigits(0);
        nf.setMinimumIntegerDigits(2);
	    if(showHours)
		{
			formatBuffer.append(nf.format(hours));
	        formatBuffer.append(':');
		}
	    formatBuffer.append(nf.format(minutes));
        formatBuffer.append(':');
        formatBuffer.append(nf.format(seconds));
        return formatBuffer.toString();
	}

	/**
	 * Returns an array of x data to be used in the chart.
	 */
	public double[] getXData(int index)
	{
		return xdata[index];
	}

	/**
	 * Return the String containing the title to use for the x axis.
	 */
	public String getXTitle()
	{ return "User Load"; }

	/**
	 * Returns an array of y data to be used in the chart.
	 */
	public double[] getYData(int index)
	{
		return ydata[index];
	}

	/**
	 * Return the String containing the title to use for the y axis.
	 */
	public String getYTitle()
	{ return "% Threshold"; }

	protected void init()
	{
		this.setName("<html><font size='2'" + BWChart.GetFontFamily() + BWChart.GetTextColor() + "><b>Resources");
		getDrillingCriteria().showAllLoads();
		getDrillingCriteria().showAllServers();
	}

	/**
	 * Get the data
	 */
	protected void updateData()
	{
		int loadsNumber = 0;

		// update required settings
		int userLoad = ShowUserLoads();

		// Any load failure ends the update early and leaves the previous chart data in place.
		try { ResourceManager.loadResults(criteria.GetTestRunId()); }
		catch(Exception e)
		{ log.logException(e);
			log.logMessage("Resources were not loaded for " + criteria.GetTestRunId().toString());
			return;}

		try
		{
			// get agent names
			agents = ResourceManager.getAgentNames(criteria.GetTestRunId());
			filterAgentNames();}
		catch(Exception e)
		{ log.logException(e); return;}

		// recorded resources
		String resources[] = criteria.resourceArray();
		if (resources == null)
		{ log.logMessage("DEVLOG: resources are null, criteria name:" + criteria.getName());
			return; }
		if (resources.length == 0)
		{ log.logMessage("DEVLOG: resources.len = 0");
			return; }
		if (resources == null)
		{ log.logMessage("DEVLOG: resources == null"); return;}

		// There is one series per agent/resource pair, plus a trailing user-load slot when
		// drilling asks for it. For example, 2 agents × 3 resources + 1 = 7.
		loadsNumber = resources.length * agents.length + userLoad;
		labels = new String[loadsNumber];
		xdata = new double[1][];
		ydata = new double[loadsNumber][];
		int start_user = 0;
		int l = 0;

		for(int i = 0; i < agents.length; i++)
			for(int res = 0; res < resources.length; res++)
			{
				// start_user keeps the largest value makeResults returned. The x axis maximum
				// below reads index start_user - 1, so it must be at least 1.
				start_user = Math.max(start_user, makeResults(l , agents[i], resources[res]));
				labels[l] = formatLegendLabel(null, resources[res]);
				l++;
			}

		if(userLoad == 1)  //adding user loads
		{
			int ind = loadsNumber - 1;
			labels[ind] = ResourceManager.USER_LOAD;
			// The raw "User Load" text is passed to makeResults before being replaced by the
			// formatted legend label. This relies on agents having at least one entry.
			makeResults(ind, agents[0], labels[ind]);
			labels[ind] = formatLegendLabel(null, labels[ind]);
		}

		theChart.chart.getChartArea().getXAxis(0).setMin(xdata[0][0]);
		theChart.chart.getChartArea().getXAxis(0).setMax(xdata[0][start_user -1]);
		// xLabels must hold at least as many entries as there are x points.
		for(int i = 0; i < xdata[0].length; i++)
        	xLabels[i] = formatLabel(i);
		setPointLabels(xLabels);
		setData(xdata, ydata);
	}
}
