/*
 * Builds a two-view plot. View 0 holds the resource series from ResourceLoadData, and view 1 holds
 * the hit rate from HitRateData, which gets its own y axis but reuses the x axis of view 0. The
 * constructor wires both views before calling setState, init and the output-file steps. Any
 * failure in those last steps is logged, not thrown.
 */
package com.bravoria.blackwidow.graphics;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCAxisTitle;

import java.awt.Font;
import java.io.File;

/**
 * Shows the resource values together with the hit rate
 */
public class ResourceLoadChart extends BWPlotChart
{
	public ResourceLoadChart(GraphicsProvider prov, boolean state)
	{
		super(new ResourceLoadData(prov), prov.chartDescription, prov.log);

		HitRateDataView hrDataView = new HitRateDataView(this);

		// set-up the hit rate y axis
		JCAxis yaxis = new JCAxis();
		yaxis.setFont(new Font("Tahoma", Font.PLAIN, 14));
		yaxis.setForeground(hrDataView.HitRateColor);
		yaxis.setVertical(true);
		yaxis.setPlacement(2);

		// set-up axis title and font
		JCAxisTitle yTitle = new JCAxisTitle("Hit Rate");
		yTitle.setRotation(3);
		yTitle.setPlacement(1);
		yTitle.setFont(new Font("Tahoma", Font.BOLD, 14));
		yaxis.setEditable(false);
		yaxis.setTitle(yTitle);
		yaxis.setVisible(true);

		hrDataView.setChartType(0);
		hrDataView.setDataSource(new HitRateData(prov, this));

		// second data view shares the x axis of the first one
		chart.setDataView(1, hrDataView);
		chart.getDataView(1).setYAxis(yaxis);
		// Sharing the x axis of view 0 keeps the hit-rate points aligned with the resource time
		// labels.
		chart.getDataView(1).setXAxis(chart.getDataView(0).getXAxis());
		chart.getChartArea().setYAxis(1, yaxis);

		this.setState(state);
		try
		{
			init();
			createOutputFiles(prov);
			updateHtmlFile();
		} catch (Exception e)
		{
			log.logException("ResourceLoadChart: ", e);
		}
	}

	protected int getChartType()
	{
		return 3;
	}

	protected String getFileNamePrefix()
	{
		return chartDesc.imageFileDir + File.separator + "ResourceLoadChart";
	}

	protected void init()
	{
		chart.getLegend().setAnchor(17);
		chart.getLegend().setFont(new java.awt.Font("Tahoma", Font.PLAIN, 10));
		chart.getLegend().setOrientation(1);
	}

	public void updateData()
	{
		// Refreshes both sources; the cast relies on the constructor having put a HitRateData into
		// view 1.
		dataSource.updateData();
		((HitRateData)chart.getDataView(1).getDataSource()).updateData();
	}

}
