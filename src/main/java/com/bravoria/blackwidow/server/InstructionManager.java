package com.bravoria.blackwidow.server;

import com.bravoria.blackwidow.exception.NotFoundException;
import com.bravoria.blackwidow.graphics.DrillingCriteria;
import com.bravoria.blackwidow.xml.parser.PersistenceHandler;
import com.bravoria.blackwidow.xml.parser.ResultsHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The page results of the runs, measured against the service-level requirement (SLR) of the
 * run's test. Only pages that loaded count.
 */
public class InstructionManager
{
    private static InstructionManager instance = null;

    public static synchronized InstructionManager getInstance()
    {
        if (instance == null)
            instance = new InstructionManager();
        return instance;
    }

    /**
     * The requirement of the run's test in ms, from the test's SLR option in seconds.
     */
    public long GetRequirement(Long testRunId) throws Exception
    {
        File run = ResultsHandler.getRunFolder(testRunId.toString());
        if (run == null)
            throw new NotFoundException("No results for run " + testRunId);
        File test = new File(new File(Console.getInstance().getHomeDirectory(), "tests"),
                             run.getParentFile().getName());
        String slr = new PersistenceHandler(test, "test").getOption("SLR");
        return Math.round(Double.parseDouble(slr) * 1000);
    }

    /**
     * The pages that loaded, of the scenario and the user load of the criteria.
     */
    private ArrayList getLoadedPages(DrillingCriteria c) throws Exception
    {
        ArrayList results = ResultsHandler.readPageResults(c.GetTestRunId().toString());
        ArrayList loaded = new ArrayList();
        for (int i = 0; i < results.size(); i++) {
            String[] page = (String[]) results.get(i);
            if (Boolean.valueOf(page[3]).booleanValue()
                && (c.load == null || c.load.equals(page[4]))
                && (c.scenario == null || c.scenario.equals(page[5])))
                loaded.add(page);
        }
        return loaded;
    }

    /**
     * The page loads by response time: bucket i counts those within 20i% to 20(i+1)% of the
     * requirement, bucket 6 those of 120% and more.
     */
    public long[] GetPagesPerBucket(DrillingCriteria c) throws Exception
    {
        long requirement = GetRequirement(c.GetTestRunId());
        long[] buckets = new long[7];
        ArrayList pages = getLoadedPages(c);
        for (int i = 0; i < pages.size(); i++) {
            long response = Long.parseLong(((String[]) pages.get(i))[2]);
            buckets[(int) Math.min(6, response * 5 / requirement)]++;
        }
        return buckets;
    }

    /**
     * The page loads grouped by one field: 0 the page, 4 the user load (in increasing order).
     */
    private ArrayList group(DrillingCriteria c, int field) throws Exception
    {
        long requirement = GetRequirement(c.GetTestRunId());
        Map groups = (field == 4 ? (Map) new TreeMap() : new LinkedHashMap());
        ArrayList pages = getLoadedPages(c);
        for (int i = 0; i < pages.size(); i++) {
            String[] page = (String[]) pages.get(i);
            Object key = (field == 4 ? (Object) Integer.valueOf(page[4]) : page[0]);
            InstructionData data = (InstructionData) groups.get(key);
            if (data == null)
                groups.put(key, data = new InstructionData(page[field], Integer.parseInt(page[4]),
                                                           requirement));
            data.add(Long.parseLong(page[2]));
        }
        return new ArrayList(groups.values());
    }

    /**
     * One InstructionData for each user load of the run, in increasing order.
     */
    public ArrayList GetResultData(DrillingCriteria c) throws Exception
    {
        return group(c, 4);
    }

    /**
     * The count of page loads (Long) at each user load, in the order of GetResultData.
     */
    public ArrayList GetPagesPerUserLoad(DrillingCriteria c) throws Exception
    {
        ArrayList loads = group(c, 4);
        ArrayList pages = new ArrayList();
        for (int i = 0; i < loads.size(); i++)
            pages.add(Long.valueOf(((InstructionData) loads.get(i)).iterations));
        return pages;
    }

    /**
     * One InstructionData for each page, slowest first when the criteria ask for the slowest.
     */
    public ArrayList GetPagesData(DrillingCriteria c) throws Exception
    {
        ArrayList pages = group(c, 0);
        if (c.slowestPages)
            Collections.sort(pages, new Comparator() {
                public int compare(Object a, Object b) {
                    return Double.compare(((InstructionData) b).getPercentThreshold(),
                                          ((InstructionData) a).getPercentThreshold());
                }
            });
        return pages;
    }
}
