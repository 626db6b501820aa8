/*
 * Checks the chart data built by a GraphicsProvider for run "2000" in a temporary server root. It
 * covers the hit rate derived from "Page Loads" samples, drawing the resource chart when page
 * loads or agents are missing, and the shortening of page and time labels. setUp runs before every
 * test. It points the Console home at a fresh temporary folder, so samples written through
 * ResultsHandler in one test are not seen by another.
 */
package com.bravoria.blackwidow.graphics;

import com.bravoria.blackwidow.server.BWServerLog;
import com.bravoria.blackwidow.server.Console;
import com.bravoria.blackwidow.xml.parser.ResultsHandler;

import java.io.File;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the chart data rest on: hit rate and labels.
 */
public class ChartDataTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private GraphicsProvider prov;

    @Before
    public void setUp() throws Exception {
        // The home directory is set before the provider is built, so the provider and every sample
        // written afterwards use the fresh temporary root.
        Console.getInstance().setHomeDirectory(tmp.getRoot().getPath());
        prov = new GraphicsProvider("2000", new HilightChartDescription(tmp.newFolder("charts").getPath(), 0),
                                    new BWServerLog(), new HashMap());
    }

    @Test
    public void hitRateIsTheMovingAverageOfPageLoadIncreases() throws Exception {
        // The samples are cumulative counts, written with timestamps 0, 1000, … 5000.
        double[] pageLoads = {0, 5, 12, 12, 10, 20};
        for (int i = 0; i < pageLoads.length; i++) {
            ResultsHandler.writeResourceSample("shop.xml", "2000", "agent1", "Page Loads", i * 1000, pageLoads[i]);
            // A constant CPU series of 50 is written next to the page loads for the same agent and
            // run.
            ResultsHandler.writeResourceSample("shop.xml", "2000", "agent1", "CPU", i * 1000, 50);
        }
        ResourceLoadChart chart = new ResourceLoadChart(prov, false);
        // The cast shows that data view 1 of the resource chart is the hit-rate series.
        HitRateData hits = (HitRateData) chart.chart.getDataView(1).getDataSource();

        // The first row holds the increase between neighbouring samples, and a drop counts as 0:
        // 0, 5−0=5, 12−5=7, 12−12=0, 10−12 gives 0, 20−10=10.
        assertArrayEquals(new double[] {0, 5, 7, 0, 0, 10}, hits.ydata[0], 1e-9);
        // window of 3, each point then averaged with the next but for the last two
        assertArrayEquals(new double[] {17.0 / 6, 4, 19.0 / 6, 17.0 / 6, 10.0 / 3, 20.0 / 3},
                          hits.ydata[1], 1e-9);
    }

    /** Without page loads of its first agent, or without agents, the resource chart is drawn without hit rate. */
    @Test
    public void resourceChartIsDrawnWithoutPageLoads() throws Exception {
        // agent1 has only CPU samples and agent2 only page loads, so the first agent of run 2000
        // has no page loads. Run 3000 gets a single page result and no resource samples.
        for (int i = 0; i < 3; i++) {
            ResultsHandler.writeResourceSample("shop.xml", "2000", "agent1", "CPU", i * 1000, 50);
            ResultsHandler.writeResourceSample("shop.xml", "2000", "agent2", "Page Loads", i * 1000, i);
        }
        ResultsHandler.writePageResult("shop.xml", "3000", "home", 0, 1000, true, 2, "Buyers", "agent1");
        // Each run gets its own provider and chart folder. The only check is that the PNG file was
        // written.
        for (String trid : new String[] {"2000", "3000"}) {
            File charts = tmp.newFolder("charts" + trid);
            new ResourceLoadChart(new GraphicsProvider(trid, new HilightChartDescription(charts.getPath(), 0),
                                                       prov.log, new HashMap()), false);
            assertTrue(trid, new File(charts, "ResourceLoadChart.png").exists());
        }
    }

    @Test
    public void pageLabelsAreShortened() {
        // The expected results show four cases. A name under 25 characters is kept as it is. A URL
        // keeps only its last path segment. Text with spaces keeps its first and last word around
        // " ... ". A long name without spaces keeps its first 10 and last 10 characters around "
        // ...".
        ResponseMeanPageData data = new ResponseMeanPageData("2000", 0, prov.log);
        assertEquals("index.html", data.formatLabel(25, 10, 10, "index.html"));
        assertEquals("cart.jsp", data.formatLabel(25, 10, 10, "http://www.shop.com/cart.jsp"));
        assertEquals("Checkout ... page", data.formatLabel(25, 10, 10, "Checkout step two confirm order page"));
        assertEquals("a_very_lon ...spaces.jsp",
                     data.formatLabel(25, 10, 10, "http://www.shop.com/a_very_long_name_without_spaces.jsp"));
    }

    @Test
    public void timeLabelsShowHoursOnlyForRunsOfAnHour() {
        ResourceLoadData data = new ResourceLoadData(prov);
        // firstProbe is subtracted from each x value: 70000 − 5000 = 65000, shown as 01:05. When
        // the last x is 3730000, the span is 3725000, over an hour, so every label gets hours:
        // 00:01:05 and 01:02:05.
        data.firstProbe = 5000;
        data.xdata = new double[][] {{5000, 70000}};
        assertEquals("01:05", data.formatLabel(1));
        data.xdata = new double[][] {{5000, 70000, 3730000}};
        assertEquals("00:01:05", data.formatLabel(1));
        assertEquals("01:02:05", data.formatLabel(2));
    }
}
