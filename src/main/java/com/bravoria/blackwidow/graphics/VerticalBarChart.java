package com.bravoria.blackwidow.graphics;

import com.klg.jclass.chart.ChartText;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCAxisTitle;
import com.bravoria.blackwidow.server.BWServerLog;

import java.awt.Font;
import java.io.File;

/**
 * This class generates the vertical bar chart
 */
public class VerticalBarChart extends BWBarChart {

	/**
	 * VerticalBarChart constructor
	 *
	 *@param  dataSource BWBarDataSource object
	 *@param  chartDesc HilightChartDescription for the chart 
	 *@param  serverLog BWServerLog for the chart 
	 */

	public VerticalBarChart(BWBarDataSource dataSource,HilightChartDescription chartDesc,BWServerLog serverLog)
		{
		super(dataSource,chartDesc,serverLog);

        // Not inverted, so the X axis stays horizontal and the bars stand upright.
        chart.getDataView(0).setInverted(false);

        JCAxis axis = chart.getChartArea().getYAxis(0);
        axis.setTitle(new JCAxisTitle(dataSource.getYTitle()));
        ChartText txt = axis.getTitle();
        // rotate the Y axis title
        txt.setRotation(3);
        axis.getTitle().setLeft(5);
        axis.getTitle().setPlacement(1);
        
        axis.setFont(new Font("Tahoma",Font.PLAIN,14));
        axis.getTitle().setFont(new Font("Tahoma",Font.BOLD,14));
        axis.setAnnotationMethod(0);
        // The Y axis is fixed at 0 to 100 with labels and ticks every 20, giving 0, 20, 40, 60,
        // 80, 100.
        axis.setMin(0);
        axis.setNumSpacing(20);
        axis.setTickSpacing(20);
        axis.setMax(100);

        axis = chart.getChartArea().getXAxis(0);
        axis.setTitle(new JCAxisTitle(dataSource.getXTitle()));
        axis.setFont(new Font("Tahoma",Font.PLAIN,14));
        axis.getTitle().setFont(new Font("Tahoma",Font.BOLD,14));
        axis.getTitle().setWidth(axis.getTitle().getWidth()+32);

        axis.setMin(0);
        // The X axis range is fixed at 0 to 140, whatever the data.
        axis.setMax(140);
        axis.setGap(-999);		
		}



	/**
	* Get the Chart Type for generation of the chart title
	*
	*@return The chart type
	*/

	protected int getChartType()
		{
		return 0;
		}


	/**
	 * Get the File Name Prefix for the chart
	 *
	 *@return   The file name
	 */

	protected String getFileNamePrefix()
		{
		// Example: an imageFileDir of charts gives charts/VerticalBarChart on Unix.
		return chartDesc.imageFileDir+File.separator+"VerticalBarChart";
		}

}
