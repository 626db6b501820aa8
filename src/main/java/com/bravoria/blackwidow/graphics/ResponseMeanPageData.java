/*
 * Feeds the response-vs-page bar chart with the first five pages that GetPagesData returns under
 * slowest-pages criteria. updateDataEx copies the names, percent-of-threshold values and iteration
 * counts. updateData sorts each value into one of three coloured series by band, labels the bar
 * with "Nx", then shortens the page names with formatLabel.
 */
package com.bravoria.blackwidow.graphics;

import com.bravoria.blackwidow.server.BWServerLog;
import com.bravoria.blackwidow.server.InstructionData;
import com.bravoria.blackwidow.server.InstructionManager;

import java.util.ArrayList;

/**
 * Data source for the response vs. page chart.
 */
class ResponseMeanPageData  extends BWBarDataSource
{
    private static String name = "Response Time";

	private static int numberToShow = 5;

	ArrayList graphData = null;
	double[] yData = null;
	double[] xData = null;


	String[] xLabels = null;
	long[] iterations = null;

	/**
	 * Shortens a page label longer than lim: drops the part up to ".com"
	 * and keeps the beginning and the end around " ...".
	 */
	String formatLabel(int lim, int indStart, int indStop, String name)
	{
		if(name.length() <= lim)
		{
			return name;
		}

		String labelName = new String(name);
		// Skips past ".com" and any non-alphanumeric characters after it, such as "/", so the
		// label starts at the path.
		int startIndex = labelName.indexOf(".com");

        if(startIndex != -1)
        {
			startIndex += 4;
			while(startIndex < labelName.length() && !Character.isLetterOrDigit(labelName.charAt(startIndex)))
				startIndex++;
		}

		labelName = labelName.trim();

		// sanity check
		if(startIndex < 0 || startIndex >= labelName.length())
			startIndex = 0;

		String newName = labelName.substring(startIndex);
		if(newName.length() < lim)
			return newName;

		// With spaces, the result keeps the first word, " ..." and the last word with its leading
		// space: "catalog/item view detail page" becomes "catalog/item ... page".
		int startData = newName.indexOf(" ");
        // Without spaces, it keeps indStart leading and indStop trailing characters. With the 10
        // and 10 used by updateData, a 30-character name becomes its first ten characters, " ..."
        // and its last ten.
        if(startData == -1)
			startData = indStart;
		int endData = newName.lastIndexOf(" ");
		if(endData == -1)
			endData = newName.length() - indStop;
		String  labelStart = newName.substring(0, startData);
        labelStart = labelStart + " ...";
		labelStart = labelStart + newName.substring(endData);
		return labelStart;
	}

	/**
	 * Create the data source.
	 */
	public ResponseMeanPageData(GraphicsProvider prov)
	{
		super(Long.valueOf(prov.testRunId), prov.chartDescription.updateInterval);
		log = prov.log;
		init();
	}

	public ResponseMeanPageData(String testRunId, long updateIt, BWServerLog theLog)
	{
		super(Long.valueOf(testRunId), updateIt);
		log = theLog;
		init();
	}

	/**
	 * Return the String containing the title to use for the x axis.
	 */
	public String getXTitle() { return "Page"; }

	/**
	 * Return the String containing the title to use for the y axis.
	 */
	public String getYTitle() { return super.getYTitle(); }

	void init()
	{
		getDrillingCriteria().showAllLoads();
		getDrillingCriteria().showAllAgents();
		getDrillingCriteria().showAllScenarios();
		getDrillingCriteria().showSlowestPages();
		super.init();
	}

	/**
	 * Get the data
	 */
	protected void updateData()
	{
        InstructionManager instr = InstructionManager.getInstance();
        try
        {
			graphData = instr.GetPagesData(getDrillingCriteria());
			updateDataEx();
		    // yData has at most five entries, so pl is always five and unused slots get zero bars
		    // and null labels.
		    int pl = Math.max(yData.length, numberToShow);
	    	double[][] dataXSer = new double[1][pl];
	    	double[][] dataYSer = new double[3][pl];
			for(int i = 0; i < pl; i++)
			{
				dataXSer[0][i] = 20*i + 10;
				String text;
				if(i < yData.length)
				{
					double data = yData[i];
					dataYSer[0][i] = dataYSer[1][i] = dataYSer[2][i] = 0;
					if(data < 60)
						dataYSer[0][i] = data;
					else if(data < 100)
						dataYSer[1][i] = data;
					else
						dataYSer[2][i] = data;
					text = new String(" " + Long.toString(iterations[i]) + "x ");
				}
				else
				{
					dataYSer[0][i] = dataYSer[1][i] = dataYSer[2][i] = 0;
					text = null;
				}
				theChart.setChartLabel(i, text, dataXSer[0][i],
					dataYSer[0][i] + dataYSer[1][i] + dataYSer[2][i]);
			}
			for(int i = 0; i < xLabels.length; i++)
			{
				// Shortening happens after the chart labels are placed; names of 25 characters or
				// fewer pass through unchanged.
				xLabels[i] = formatLabel(25, 10, 10, xLabels[i]);
			}
			setPointLabels(xLabels);
			setData(dataXSer, dataYSer);
		}
		catch(Exception e)
		{
			log.logException(e);
		}
	}

	protected void updateDataEx()
	{
		int size = Math.min(numberToShow, graphData.size());
        xData = new double[size];
		xLabels = new String[size];
	    yData = new double[size];
		iterations = new long[size];

		InstructionData inst = null;

		for(int i = 0; i < size; i++)
		{
			try
			{
				// Takes entries from the start of the list, unlike the load chart; a failure only
				// prints a message and leaves that slot at its default values.
				inst = (InstructionData)graphData.get(i);
				xData[i] = 20*i + 10;
				xLabels[i] = inst.getName();
				yData[i] = inst.getPercentThreshold();
				iterations[i] = inst.iterations;
			}
			catch(Exception e)
			{
				System.err.println(e.getMessage());
			}
		}
	}

}
