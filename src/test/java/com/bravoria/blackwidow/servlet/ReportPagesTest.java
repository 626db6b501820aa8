/*
 * Writes the page results and resource samples of a run into the server root, then walks the
 * report pages of the web app. Each chart image is fetched and checked against the size its IMG
 * tag gives, and the summary figures are checked against the written data. writeRun stores the
 * test with an SLR of 4 s so that the reports have a requirement to measure against. The test of a
 * run with no results also checks the console log.
 */
package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.xml.parser.PersistenceHandler;
import com.bravoria.blackwidow.xml.parser.ResultsHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The reports of a run of a test with an SLR of 4 s, through the web app.
 */
public class ReportPagesTest extends WebAppTestCase {

    private void writeRun(String tname, String trid) throws Exception {
        PersistenceHandler test = new PersistenceHandler(new File(serverRoot, "tests/" + tname), "test");
        test.setOption("SLR", "4");
        test.writeDocument();
        // Each row is {user load, response ms}; responses under 5000 are named home and the rest
        // cart, so home gets 1000, 1000 and 2000 and cart gets 5000 and 6000, written one second
        // apart.
        long[][] results = {{2, 1000}, {2, 1000}, {2, 5000}, {4, 2000}, {4, 6000}};
        for (int i = 0; i < results.length; i++)
            ResultsHandler.writePageResult(tname, trid, results[i][1] < 5000 ? "home" : "cart", i * 1000,
                                           results[i][1], true, (int) results[i][0], "Buyers", "agent1");
        for (int i = 0; i < 5; i++) {
            // The user load is 2 for the first three samples and 4 after that, page loads count 0
            // to 4, and CPU runs from 40 to 44.
            ResultsHandler.writeResourceSample(tname, trid, "agent1", "User Load", i * 1000, i < 3 ? 2 : 4);
            ResultsHandler.writeResourceSample(tname, trid, "agent1", "Page Loads", i * 1000, i);
            ResultsHandler.writeResourceSample(tname, trid, "agent1", "CPU", i * 1000, 40 + i);
        }
    }

    /** The chart image of the page exists and has the size its IMG gives; returns its bytes. */
    private String assertChart(String html, String chart) throws Exception {
        // Group 1 is the path of the png under charts/<digits>, without the numeric query that
        // follows it; groups 2 and 3 are the width and height from the tag.
        Matcher img = Pattern.compile("<IMG SRC=\"\\.\\.(/charts/\\d+/" + chart
                                      + "\\.png)\\?\\d+\" WIDTH=\"(\\d+)\" HEIGHT=\"(\\d+)\"").matcher(html);
        assertTrue(html, img.find());
        String bytes = get(img.group(1));
        // ISO-8859-1 turns each char below 256 back into one byte, which is the form ImageIO needs
        // in order to read the PNG.
        BufferedImage png = ImageIO.read(new ByteArrayInputStream(bytes.getBytes("ISO-8859-1")));
        assertEquals(Integer.parseInt(img.group(2)), png.getWidth());
        assertEquals(Integer.parseInt(img.group(3)), png.getHeight());
        return bytes;
    }

    @Test
    public void reportsOfARun() throws Exception {
        writeRun("shop.xml", "1700000000000");
        assertTrue(get("/widow/Stestresults").contains("/widow/Sreport?tname=shop.xml&trid=1700000000000"));
        assertChart(get("/widow/Sreport?tname=shop.xml&trid=1700000000000"), "VerticalBarChart");
        String all = assertChart(get("/widow/Sload"), "ResponseMeanLoadChart");
        get("/widow/Sload");
        String load = post("/widow/Sload", "scenario_list", "Buyers", "load_list", "4");
        assertTrue(load.contains("<OPTION VALUE=\"Buyers\" SELECTED>") && load.contains("<OPTION VALUE=\"4\" SELECTED>"));
        // Limiting the load chart to Buyers at load 4 has to produce an image that differs from
        // the unfiltered one.
        assertFalse(all.equals(assertChart(load, "ResponseMeanLoadChart")));
        assertChart(get("/widow/Spage"), "ResponseMeanPageChart");
        assertChart(get("/widow/Sresource"), "ResourceLoadChart");
        String summary = get("/widow/Ssummary?tname=shop.xml&trid=1700000000000");
        // Five pages were written; the mean response is (1000+1000+5000+2000+6000)/5 = 3000 ms,
        // shown as 3.0 s; 60.0 % matches three of the five responses being under the 4 s SLR.
        assertTrue(summary, summary.contains(">5<") && summary.contains("3.0 s") && summary.contains("60.0 %")
                   && summary.contains(">4<"));
    }

    @Test
    public void deletingTheLastRunDeletesTheTestsResults() throws Exception {
        writeRun("old.xml", "1");
        writeRun("old.xml", "2");
        get("/widow/Stestresults");
        // Requesting the results list with a tname and trid deletes that run, so the list no
        // longer links trid=1 and only run 2 stays on disk.
        assertFalse(get("/widow/Stestresults?tname=old.xml&trid=1").contains("trid=1\""));
        assertTrue(new File(serverRoot, "results/old.xml/2").exists());
        get("/widow/Stestresults?tname=old.xml&trid=2");
        // Deleting the last run of a test also removes the test's folder under results.
        assertFalse(new File(serverRoot, "results/old.xml").exists());
    }

    @Test
    public void aRunWithoutResultsHasNoChartAndTheLogSaysWhy() throws Exception {
        // No results were ever written for none.xml, so the report page must have no chart and
        // logs/console.log must give the reason.
        String html = get("/widow/Sreport?tname=none.xml&trid=42");
        assertFalse(html.contains("<IMG SRC=\"../charts"));
        String log = new String(Files.readAllBytes(new File(serverRoot, "logs/console.log").toPath()));
        assertTrue(log.contains("run 42 of none.xml has no results"));
    }
}
