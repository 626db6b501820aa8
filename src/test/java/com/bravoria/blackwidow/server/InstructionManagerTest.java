/*
 * Checks how the instruction manager turns the page results of one run into response-time buckets,
 * per-user-load means and per-page means, each measured against the SLR of 4 s stored in the test.
 * setUp points the console home at a fresh temporary folder and writes tests/shop.xml there with
 * that SLR. page then writes each result under run "1000" of shop.xml, the same number the
 * criteria is built from. Each test reads the results back through the InstructionManager
 * singleton.
 */
package com.bravoria.blackwidow.server;

import com.bravoria.blackwidow.graphics.DrillingCriteria;
import com.bravoria.blackwidow.xml.parser.PersistenceHandler;
import com.bravoria.blackwidow.xml.parser.ResultsHandler;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The page results of a run measured against its test's SLR of 4 s.
 */
public class InstructionManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit makes a new instance per test method, so each test gets its own criteria; showAllPages
     * and showSlowestPages change it in place.
     */
    private DrillingCriteria criteria = new DrillingCriteria(Long.valueOf(1000L));

    @Before
    public void setUp() throws Exception {
        Console.getInstance().setHomeDirectory(tmp.getRoot().getPath());
        PersistenceHandler test = new PersistenceHandler(new File(tmp.getRoot(), "tests/shop.xml"), "test");
        test.setOption("SLR", "4");
        test.writeDocument();
    }

    /**
     * Every result is written at time 0 for scenario "Buyers" on agent1; only the page name,
     * response in ms, success flag and user load vary.
     */
    private void page(String name, long response, boolean ok, int load) throws Exception {
        ResultsHandler.writePageResult("shop.xml", "1000", name, 0, response, ok, load, "Buyers", "agent1");
    }

    @Test
    public void bucketsAreFifthsOfTheRequirementAndCountLoadedPages() throws Exception {
        // With an SLR of 4000 ms, a fifth is 800 ms wide: 0 and 799 land in bucket 0, 800 in
        // bucket 1, 3999 in bucket 4, 4000 in bucket 5, and 4800 and 10000 both in bucket 6, which
        // takes everything from 4800 up.
        long[] responses = {0, 799, 800, 3999, 4000, 4800, 10000};
        for (int i = 0; i < responses.length; i++)
            page("a", responses[i], true, 2);
        // This failed page is not counted; otherwise bucket 0 would hold 3 rather than 2.
        page("a", 100, false, 2);
        assertArrayEquals(new long[] {2, 1, 0, 0, 1, 1, 2},
                          InstructionManager.getInstance().GetPagesPerBucket(criteria));
    }

    @Test
    public void loadsAndPagesTakeTheMeanAsPercentOfTheRequirement() throws Exception {
        page("A", 1000, true, 2);
        page("A", 3000, true, 2);
        page("B", 6000, true, 2);
        page("B", 4000, true, 4);
        page("A", 2000, true, 4);
        InstructionManager im = InstructionManager.getInstance();

        ArrayList loads = im.GetResultData(criteria);
        assertEquals(2, ((InstructionData) loads.get(0)).userload);
        // Load 2 has 1000, 3000 and 6000 ms, a mean of 10000/3 ms, which is 250/3 % of 4000 ms;
        // load 4 has 4000 and 2000, a mean of 3000, which is 75 %.
        assertEquals(250.0 / 3, ((InstructionData) loads.get(0)).getPercentThreshold(), 1e-9);
        assertEquals(75.0, ((InstructionData) loads.get(1)).getPercentThreshold(), 1e-9);
        // Three results were written at load 2 and two at load 4.
        assertEquals("[3, 2]", im.GetPagesPerUserLoad(criteria).toString());

        criteria.showAllPages();
        assertEquals("A", ((InstructionData) im.GetPagesData(criteria).get(0)).getName());
        // B has a mean of 5000 ms over 2 results (125 % of 4000) and A a mean of 2000 ms over 3
        // results (50 %), so B sorts first.
        criteria.showSlowestPages();
        ArrayList pages = im.GetPagesData(criteria);
        InstructionData slowest = (InstructionData) pages.get(0);
        assertEquals("B", slowest.getName());
        assertEquals(125.0, slowest.getPercentThreshold(), 1e-9);
        assertEquals(2, slowest.iterations);
        assertEquals(50.0, ((InstructionData) pages.get(1)).getPercentThreshold(), 1e-9);
    }
}
