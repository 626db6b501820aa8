/*
 * Builds the shared base for line charts that plot load over test duration, which concrete
 * subclasses finish. The constructor links chart and data source both ways, since the data source
 * reads back from `theChart`. It replaces data view 0 with a `PlotHilightDataView` and sets up the
 * time (X) and load (Y) axes. Subclasses can then create numbered floating labels with
 * `initChartLabels` and move, retext or hide them by index with `setChartLabel`. `resizeChartArea`
 * can grow the plot area upward.
 */
package com.bravoria.blackwidow.graphics;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCDataCoord;
import com.bravoria.blackwidow.server.BWServerLog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;

public abstract class BWPlotChart extends BWChart
{
  protected java.lang.Long ownerTestId;

  public BWPlotChart(BWPlotDataSource ds, HilightChartDescription desc, BWServerLog log)
  {
    super(ds, desc, log);

	// Set before any data is produced, because `BWPlotDataSource.makeResults` reads
	// `theChart.m_newChart` to decide whether to cap the point count.
	ds.theChart = this;

	chart.setBackground(java.awt.Color.white);
	chart.setForeground(m_textColor);
	// The default data view is removed so that slot 0 can hold the highlighting plot view, which
	// applies series colours and labels.
	chart.removeDataView(0);

	chart.setDataView(0, new PlotHilightDataView(this));
	chart.getDataView(0).setChartType(0);

    // The field is assigned before it is handed to the view, so base-class code that reads
    // `dataSource` sees the same object the view draws from.
    dataSource = ds;
    chart.getDataView(0).setDataSource(dataSource);


    //configure the axes
	JCAxis XAxis = chart.getChartArea().getXAxis(0);
	XAxis.setFont(new Font("Tahoma", Font.PLAIN, 12));
	XAxis.setAnnotationMethod(3);
	XAxis.setAnnotationRotation(1);
	JCAxisTitle xtitle = new JCAxisTitle("Test duration");
	xtitle.setFont(new Font("Tahoma", Font.BOLD, 14));
	XAxis.setTitle(xtitle);
	XAxis.setOrigin(0.0);
	XAxis.setMin(0.0);
	XAxis.setGap(3);
	// Both axes get the same light grid styling through `SetGridProperties`.
	SetGridProperties(XAxis);

    JCAxis yAxis = chart.getChartArea().getYAxis(0);
	yAxis.setMin(0.0);
	yAxis.setFont(new Font("Tahoma", Font.PLAIN, 12));
	JCAxisTitle ytitle = new JCAxisTitle("Load");
	ytitle.setFont(new Font("Tahoma", Font.BOLD, 14));
	ytitle.setRotation(3);
	ytitle.setPlacement(2);
	yAxis.setTitle(ytitle);
	chart.getDataView(0).setYAxis(yAxis);
	SetGridProperties(yAxis);

  }

  /**
   * Makes the grid of the given axis visible, with a pale green-grey line one pixel wide. The
   * constructor calls it once per axis.
   */
  void SetGridProperties(JCAxis axis)
  {
	axis.setGridVisible(true);
	axis.getGridStyle().getLineStyle().setColor(new java.awt.Color(210,220,210));
	axis.getGridStyle().setLineWidth(1);
	axis.getGridStyle().getLineStyle().setPattern(1);
	axis.getGridStyle().getLineStyle().setCap(0);
	axis.getGridStyle().setLineJoin(1);
  }

  /**
   * Adds `max` labels, each with its index as placeholder text and anchored at data coordinate
   * (0,0). Because they are added in order, index i here is the index `setChartLabel` later uses.
   * A `max` of zero or less adds nothing.
   */
  protected void initChartLabels(int max)
  {
	for(int i = 0; i < max; ++i) {
		JCChartLabel marker = new JCChartLabel(java.lang.Integer.toString(i));
		marker.setAttachMethod(2);
		marker.setDataView(chart.getDataView(0));
		marker.setDataCoord(new JCDataCoord(0.0, 0.0));
		// The label sits 5 pixels on one side of its point when the view is upright and 5 pixels
		// on the other side when it is inverted, so it stays on the same visual side of a bar
		// after the axes swap.
		if(!chart.getDataView(0).isInverted()) {
			marker.setOffset(new Point(0, -5));
		} else {
			marker.setOffset(new Point(0, 5));
		}
		marker.setAnchor(2);
		marker.getComponent().setOpaque(true);
		marker.getComponent().setBackground(new java.awt.Color(0, 16, 164));
		marker.getComponent().setForeground(Color.white);
		marker.getComponent().setBorder(BorderFactory.createEtchedBorder());

		chart.getChartLabelManager().addChartLabel(marker);
	}
  }

  /**
   * Grows the chart area's height by `y` and moves its top up by the same amount, so the bottom
   * edge stays fixed. For example, top 50 and height 300 with y=20 give top 30 and height 320, and
   * the bottom stays at 350. The `x` argument is not used.
   */
  protected void resizeChartArea(int x, int y, boolean repaint)
  {
	System.err.println("resize called");
	java.awt.Dimension d = chart.getChartArea().getSize();
    System.err.println("setting size " + d.toString());
	d.setSize(d.width, d.height + y);
    System.err.println("setting size " + d.toString());
	chart.getChartArea().setSize(d);
	d = chart.getChartArea().getSize();
        System.err.println("setting size " + d.toString());
	java.awt.Point p = chart.getChartArea().getLocation();
    System.err.println("setting location " + p.toString());
 	p.setLocation(p.x, p.y - y);
    System.err.println("setting location " + p.toString());
	chart.getChartArea().setLocation(p);
	p = chart.getChartArea().getLocation();
    System.err.println("setting location " + p.toString());

    // The redraw happens only when the caller asks for it, so several changes can be batched
    // before one update.
    if(repaint)
		chart.update();
  }
  /**
   * Returns false only when no label exists at `index`. Null text hides the label and still
   * returns true, keeping its old text and position. Any other text shows the label and moves it
   * to (x,y) in data coordinates.
   */
  boolean setChartLabel(int index, String text, double x, double y)
  {
	JCChartLabel marker = chart.getChartLabelManager().getChartLabels(index);
	if(marker == null)
		return false;
	if(text == null) {
		marker.getComponent().setVisible(false);
        return true;
	}

	marker.getComponent().setVisible(true);
	marker.setText(text);
	marker.setDataCoord(new JCDataCoord(x,y));

    return true;
  }
}
