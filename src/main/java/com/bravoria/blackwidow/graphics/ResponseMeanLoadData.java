/*
 * Feeds the response-vs-user-load bar chart with at most five loads. updateData fetches the result
 * data and the per-load page data, and updateDataEx picks entries from the end of the result list.
 * Each bar goes into one of three series by its percent-of-threshold value and is labelled with
 * its page count.
 */
package com.bravoria.blackwidow.graphics;

import com.bravoria.blackwidow.server.BWServerLog;
import com.bravoria.blackwidow.server.InstructionData;
import com.bravoria.blackwidow.server.InstructionManager;

import java.util.ArrayList;

/**
 * Data source for the response vs. user load chart.
 */
class ResponseMeanLoadData  extends BWBarDataSource
{
	private static int numberToShow = 5;
    private static String name = "Response Time";

    protected double[] xData = null;


	protected String[] xLabels = null;


    protected double[] yData = null;

	ArrayList graphData = null;
	ArrayList Pages = null;


	/**
	 * Create the data source.
	 */
	public ResponseMeanLoadData(GraphicsProvider prov)
	{
		super(Long.valueOf(prov.testRunId), prov.chartDescription.updateInterval);
		log = prov.log;
		init();
	}

	public ResponseMeanLoadData(String testRunId, long updateIt, BWServerLog theLog)
	{
		super(Long.valueOf(testRunId), updateIt);
		log = theLog;
		init();
	}

	/**
	 * Return the String containing the title to use for the x axis.
	 */
	public String getXTitle() { return "User Load"; }

	/**
	 * Return the String containing the title to use for the y axis.
	 */
	public String getYTitle() { return super.getYTitle(); }

	protected void init()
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
        InstructionManager instr = InstructionManager.getInstance();
        try
        {
            Pages = instr.GetPagesPerUserLoad(getDrillingCriteria());
            graphData =  instr.GetResultData(getDrillingCriteria());

			updateDataEx();
	    	// yData never has more than numberToShow entries, so there are always five slots;
	    	// slots beyond the data get zero bars and no label.
	    	int pl =  Math.max(numberToShow, yData.length);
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
					// Values below 60 go to series 0, 60 up to 100 to series 1, and 100 and above
					// to series 2, so each band gets its own colour.
					if(data < 60)
						dataYSer[0][i] = data;
					else if(data < 100)
						dataYSer[1][i] = data;
					else
						dataYSer[2][i] = data;

					// Pages is read from the end, like graphData; a shorter Pages list yields "No
					// data" instead of an exception.
					try { text = Pages.get(Pages.size()-i-1).toString() + " pp."; }
					catch(IndexOutOfBoundsException e) { text =  "No data";	}
				}
				else
				{
					dataYSer[0][i] = dataYSer[1][i] = dataYSer[2][i] = 0;
					text = null;
				}

				theChart.setChartLabel(i, text, dataXSer[0][i], dataYSer[0][i] + dataYSer[1][i] + dataYSer[2][i]);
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

		InstructionData inst = null;

		for(int i = 0; i < size; i++)
		{
			try
			{
				// Reads backwards: with eight results, slots 0 to 4 take entries 7, 6, 5, 4 and 3,
				// at bar positions 10, 30, 50, 70 and 90.
				inst = (InstructionData)graphData.get(graphData.size()-i-1);
				xData[i] = 20*i + 10;
				xLabels[i] = new String(String.valueOf(inst.userload));
				yData[i] = inst.getPercentThreshold();
			}
			catch(IndexOutOfBoundsException e)
			{
				xData[i] = 20*i + 10;
				xLabels[i] = null;
				yData[i] = -1;
			}
			catch(Exception e)
			{
				System.err.println(e.getMessage());
			}
		}
	}

}
