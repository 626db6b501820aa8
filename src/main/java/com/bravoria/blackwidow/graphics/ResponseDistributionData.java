/*
 * Turns per-bucket page counts from InstructionManager into a seven-bar percentage distribution.
 * updateData fetches the buckets first. Then yData converts the counts to percentages and xLabels
 * builds the bucket captions. The bars are split across three series by position so each range
 * gets its own colour, and each non-empty bar also gets an "N pp." label.
 */
package com.bravoria.blackwidow.graphics;

import com.bravoria.blackwidow.server.BWServerLog;
import com.bravoria.blackwidow.server.InstructionManager;

import java.text.NumberFormat;

/**
 * Data source for the response distribution chart.
 */
class ResponseDistributionData extends BWBarDataSource
{
	private static String name = "Response Distribution";
	// debugging switch
	private static final boolean _debug = false;

    /**
     * Bar centres for the seven 20-point ranges, from 0-20 up to 120+, matching the captions built
     * in xLabels.
     */
    static double[] xArray = {10, 30, 50, 70, 90, 110, 130};
    double[] yArray = new double[7];
    String[] xLabels = null;

    long[] buckets = null;
    Long old_req = new Long(-1);

	/**
	 * Create the data source.
	 */
	public ResponseDistributionData(GraphicsProvider prov)
	{
		super(Long.valueOf(prov.testRunId), prov.chartDescription.updateInterval);
		log = prov.log;
    	init();
	}

	public ResponseDistributionData(String testRunId, long updateIt, BWServerLog theLog)
	{
		super(Long.valueOf(testRunId), updateIt);
		log = theLog;
		init();
	}

    /**
	 * Return the String containing the title to use for the x axis.
	 */
	public String getXTitle()
	{ return super.getYTitle(); }

	/**
	 * Return the String containing the title to use for the y axis.
	 */
	public String getYTitle() { return "% Pages"; }

	void init()
	{
		getDrillingCriteria().showAllLoads();
		getDrillingCriteria().showAllAgents();
		getDrillingCriteria().showAllScenarios();
		getDrillingCriteria().showAllPages();
		super.init();
	}

	/**
	 * Get the data
	 */
	protected void updateData()
	{
		try
        {
			InstructionManager instr = InstructionManager.getInstance();
    		buckets = instr.GetPagesPerBucket(getDrillingCriteria());
      		// Must run after buckets is assigned, since yData reads buckets; seven entries are
      		// expected, one per xArray position.
      		updateDataEx();
	    	int pl = xArray.length;
	    	double[][] xData = new double[1][pl];
	    	double[][] yData = new double[3][pl];
			for(int i = 0; i < pl; i++)
			{
				xData[0][i] = xArray[i];
				// Centres 10, 30 and 50 go to series 0, 70 and 90 to series 1, and 110 and 130 to
				// series 2; the other two series stay zero at that position.
				if(xArray[i] < 60)
				{
					yData[0][i] = yArray[i];
					yData[1][i] = 0.0;
					yData[2][i] = 0.0;
				}
				else if(xArray[i] < 100)
				{
					yData[0][i] = 0.0;
					yData[1][i] = yArray[i];
					yData[2][i] = 0.0;
				}
				else
				{
					yData[0][i] = 0.0;
					yData[1][i] = 0.0;
					yData[2][i] = yArray[i];
				}
				String text;
				if(buckets[i] != 0)
				{
					text = new String(Long.toString(buckets[i]) + " pp.");
				}
				else
					text = null;
				try
				{
					if (!theChart.setChartLabel(i, text, xArray[i], yArray[i]))
						log.logMessage("DEVLOG: no such thing!!");
				}
				catch(Exception e)
				{
					log.logException("DEVLOG", e);
					log.logMessage("DEVLOG: text=" + text + ", i=" + i);
				}
			}
			setPointLabels(xLabels);
			setData(xData, yData);
		}
		catch(Exception e)
		{
			log.logException(e);
		}
	}

	void updateDataEx()
	{
		yData();
		xLabels();
	}

	public final String[] xLabels()
	{
		// Captions are rebuilt only when m_requirement is not the value cached in old_req;
		// otherwise the cached array is returned.
		if (old_req!=m_requirement)
		{
			xLabels = null;
			old_req = m_requirement;

		}
		if (xLabels == null)
		{
			String pre = "<html><font" + BWChart.GetFontFamily() + "size='2'" + BWChart.GetTextColor() + "><p align='center'>";
			String preb = "<br><font" + BWChart.GetFontFamily() + " size='1'" + BWChart.GetTextColor() + "'><p align='center'>";
			xLabels = new String[] {
						new String(pre + "0-20" + preb),
						new String(pre + "20-40" + preb),
			            new String(pre + "40-60" + preb),
			            new String(pre + "60-80" + preb),
			            new String(pre + "80-100" + preb),
			            new String(pre + "100-120" + preb),
			            new String(pre + "120+" + preb) };

			double Start = 0;
			double Sub = Start;
			double Add = m_requirement / 1000.0 / 10.0;

			NumberFormat nf = NumberFormat.getInstance();
			nf.setMaximumFractionDigits(1);
			nf.setMinimumFractionDigits(1);
			nf.setParseIntegerOnly(false);

			int i = 0;
			for (; i < xLabels.length - 1; i++)
			{
				// Each step adds two tenths of the requirement. With m_requirement 5000 the bounds
				// are 1.0s, 2.0s and so on up to 6.0s, and the last caption reads ">6.0s".
				Sub = Start + Add + Add;
				xLabels[i] = xLabels[i] + "&lt;" + nf.format(Sub) + "s";
				Start = Sub;
			}
			xLabels[i] = xLabels[i] + ">" + nf.format(Sub) + "s";
		}
		return xLabels;
	}

	public final double[] yData()
	{
    	long sum = 0;
		for (int i = 0; i < buckets.length; i++)
        	sum += buckets[i];
		// When no pages were counted, yArray keeps its previous values (zeros on first use) and no
		// division by zero happens.
		if (sum > 0)
		{
			for (int i = 0; i < yArray.length; i++)
     			 yArray[i] = 100.0 * buckets[i]/sum;
		}
		return yArray;
	}
}
