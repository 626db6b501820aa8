/*
 * Draws an inverted (horizontal) bar chart on a percentage scale of 0 to 140, in steps of 20. Each
 * step's label also shows the time in seconds that the percentage stands for, derived from the
 * data source's requirement. Five floating labels are created for later placement.
 */
package com.bravoria.blackwidow.graphics;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.chart.JCValueLabel;
import com.bravoria.blackwidow.server.BWServerLog;

import java.awt.Font;
import java.text.NumberFormat;

public class HorizontalBarChart extends BWBarChart
{
    public HorizontalBarChart(BWBarDataSource ds, HilightChartDescription desc,
			      BWServerLog log)
    {
	super(ds, desc, log);
	// The view is inverted before `init`, so `initChartLabels` sees the inverted state and picks
	// the matching offset.
	chart.getDataView(0).setInverted(true);

	init();
    }

    protected int getChartType()
    {
	return 1;
    }

    protected String getFileNamePrefix()
    {
	return chartDesc.imageFileDir + java.io.File.separator + "HorizontalBarChart";
    }

    protected void init()
    {
	JCAxis yAxis = chart.getChartArea().getYAxis(0);

	yAxis.setAnnotationMethod(1);
	yAxis.setMin(0.0);
	yAxis.setMax(140.0);
	yAxis.setNumSpacing(20.0);
	yAxis.setTickSpacing(20.0);

	JCAxis xAxis = chart.getChartArea().getXAxis(0);
	xAxis.setMin(0.0);
	xAxis.setMax(100.0);

	yAxis.setTitle(new JCAxisTitle(((BWBarDataSource)dataSource).getYTitle()));
	xAxis.setTitle(new JCAxisTitle(((BWBarDataSource)dataSource).getXTitle()));
	// Widens the Y title by 32 beyond its computed width.
	yAxis.getTitle().setWidth(yAxis.getTitle().getWidth() + 32);
	yAxis.setFont(new Font("Tahoma", Font.PLAIN, 14));
	yAxis.getTitle().setFont(new Font("Tahoma", Font.BOLD, 14));
	xAxis.setFont(new Font("Tahoma", Font.PLAIN, 14));
	xAxis.getTitle().setFont(new Font("Tahoma", Font.BOLD, 14));



	// Value labels show the percentage and the matching time in seconds
	double min = ((BWBarDataSource)dataSource).GetRequirement() / 10.0;

	// Labels are HTML: the percentage on the first line and a smaller seconds figure on the second
	// line.
	String base = new String("<html><p align='center'><font" +
				 GetFontFamily() + GetTextColor() + "size='2'>");

	String unitLabel = new String("</html>");
	NumberFormat formatter = NumberFormat.getInstance();
	formatter.setMaximumFractionDigits(1);
	formatter.setMinimumFractionDigits(1);
	formatter.setParseIntegerOnly(false);
	// Eight labels cover 0 to 140. Seconds are requirement/10 × i × 2, which equals requirement ×
	// percent / 100. For example, a requirement of 50 puts "(30.0s)" under 60.
	for(int i = 0; i < 8; i++) {
		String buffer = base + Long.toString(i * 20);
		buffer += ("<br><p align='center'><font"
				+ GetFontFamily() + "size='1'>("
				+ formatter.format(min * i * 2.0));
		buffer += "s)";
		buffer += unitLabel;
		yAxis.setValueLabels(i,
				new JCValueLabel(i * 20, buffer));
	}
	yAxis.setGap(-999);

	// Five labels are created here so that `setChartLabel` indices 0 to 4 exist.
	initChartLabels(5);

	chart.update();

    }
}
