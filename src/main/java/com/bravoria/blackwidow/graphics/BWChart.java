package com.bravoria.blackwidow.graphics;

import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCDataCoord;
import com.bravoria.blackwidow.server.BWServerLog;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;

/**
 * Base of all charts. It owns the chart and draws it into an image file, with a page that shows
 * the image, in the folder of its description. Drawing into an image needs no display.
 */
public abstract class BWChart
{
  /** The size of the chart images. */
  public static final int WIDTH = 600;
  public static final int HEIGHT = 400;

  /** The chart titles, by chart type. */
  static final String[] TITLES = {"Response Distribution", "User Load", "Page", "Resource"};

  protected JCChart chart;
  protected BWChartDataSource dataSource;
  protected HilightChartDescription chartDesc;
  protected BWServerLog log;
  protected Color m_textColor = Color.black;

  /** Set while the run collects results: a plot then shows only its newest points. */
  protected boolean m_newChart = false;

  public BWChart(BWChartDataSource ds, HilightChartDescription desc, BWServerLog log)
  {
	dataSource = ds;
	chartDesc = desc;
	this.log = log;
	chart = new JCChart();
	chart.setSize(WIDTH, HEIGHT);
  }

  /** The font face attribute for the HTML of labels, with a space on each side. */
  public static String GetFontFamily()
  {
	return " face='Tahoma' ";
  }

  /** The text colour attribute for the HTML of labels, with a space on each side. */
  public static String GetTextColor()
  {
	return " color='#000000' ";
  }

  /**
   * True while the run is still collecting results.
   */
  public void setState(boolean state)
  {
	m_newChart = state;
  }

  DrillingCriteria drillingCriteria()
  {
	return dataSource.getDrillingCriteria();
  }

  protected void updateData()
  {
	dataSource.updateData();
  }

  protected abstract String getFileNamePrefix();

  /**
   * 0 response distribution, 1 response time by user load, 2 by page, 3 resources.
   */
  protected abstract int getChartType();

  /**
   * Reads the newest data of the provider's scenario and user load and draws the chart into the
   * image file, prefix.png.
   */
  public void createOutputFiles(GraphicsProvider prov) throws IOException
  {
	drillingCriteria().scenario = prov.scenario;
	drillingCriteria().load = prov.load;
	updateData();
	File png = new File(getFileNamePrefix() + ".png");
	png.getParentFile().mkdirs();
	BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
	Graphics2D g = image.createGraphics();
	chart.paint(g);
	g.dispose();
	ImageIO.write(image, "png", png);
  }

  /**
   * Writes prefix.html, a plain page with the chart's title and image, for printing.
   */
  public void updateHtmlFile() throws IOException
  {
	File prefix = new File(getFileNamePrefix());
	String title = TITLES[getChartType()];
	FileWriter out = new FileWriter(prefix.getPath() + ".html");
	try {
		out.write("<HTML><HEAD><TITLE>" + title + "</TITLE></HEAD>\n<BODY><P><B>" + title
			+ "</B></P>\n<IMG SRC=\"" + prefix.getName() + ".png\" WIDTH=\"" + WIDTH
			+ "\" HEIGHT=\"" + HEIGHT + "\">\n</BODY></HTML>\n");
	} finally {
		out.close();
	}
  }

  /**
   * Creates max labels, numbered 0 to max-1, all parked at data point (0,0) on view 0.
   * setChartLabel later moves or hides them by index. The inversion must be set first.
   */
  protected void initChartLabels(int max)
  {
	for(int i = 0; i < max; ++i) {
		JCChartLabel marker = new JCChartLabel(java.lang.Integer.toString(i));
		marker.setAttachMethod(2);
		marker.setDataView(chart.getDataView(0));
		marker.setDataCoord(new JCDataCoord(0.0, 0.0));
		marker.setOffset(new Point(0, chart.getDataView(0).isInverted() ? 5 : -5));
		marker.setAnchor(2);
		marker.getComponent().setOpaque(true);
		marker.getComponent().setBackground(new java.awt.Color(0, 16, 164));
		marker.getComponent().setForeground(Color.white);
		marker.getComponent().setBorder(BorderFactory.createEtchedBorder());
		marker.getComponent().setVisible(false);
		chart.getChartLabelManager().addChartLabel(marker);
	}
  }

  /**
   * Returns false if no label exists at index. Null text hides the label and still returns true.
   * Otherwise the label is shown with the text at data point (x,y).
   */
  boolean setChartLabel(int index, String text, double x, double y)
  {
	JCChartLabel marker = chart.getChartLabelManager().getChartLabels(index);
	if(marker == null)
		return false;
	marker.getComponent().setVisible(text != null);
	if(text != null) {
		marker.setText(text);
		marker.setDataCoord(new JCDataCoord(x, y));
	}
	return true;
  }
}
