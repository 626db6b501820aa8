package com.bravoria.blackwidow.xml.parser;

import com.bravoria.blackwidow.server.Console;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The results of the test runs: results/<test>/<run id>/ under the server root, one folder a run.
 * A run's page results and resource samples are lines of tab-separated fields, appended to two
 * text files of its folder while the run collects them.
 */
public class ResultsHandler
{
    /** Page name, start time (ms), response time (ms), ok, user load, scenario, agent. */
    public static final String PAGE_RESULTS = "pages.txt";

    /** Agent, resource, time (ms), value. */
    public static final String RESOURCE_SAMPLES = "resources.txt";

    public static File getResultsFolder()
    {
        return new File(Console.getInstance().getHomeDirectory(), "results");
    }

    /**
     * The folder of a run. Run ids are unique across tests, so it is found by its id alone; null
     * when the run has no results.
     */
    public static File getRunFolder(String trid)
    {
        File[] tests = getResultsFolder().listFiles();
        for (int i = 0; tests != null && i < tests.length; i++) {
            String[] runs = tests[i].list();
            if (runs != null && Arrays.asList(runs).contains(trid))
                return new File(tests[i], trid);
        }
        return null;
    }

    public static synchronized void writePageResult(String tname, String trid, String page,
        long start, long response, boolean ok, int userLoad, String scenario, String agent)
        throws IOException
    {
        append(tname, trid, PAGE_RESULTS, page + "\t" + start + "\t" + response + "\t" + ok + "\t"
               + userLoad + "\t" + scenario + "\t" + agent);
    }

    public static synchronized void writeResourceSample(String tname, String trid, String agent,
        String resource, long time, double value) throws IOException
    {
        append(tname, trid, RESOURCE_SAMPLES, agent + "\t" + resource + "\t" + time + "\t" + value);
    }

    private static void append(String tname, String trid, String name, String line)
        throws IOException
    {
        File run = new File(new File(getResultsFolder(), tname), trid);
        run.mkdirs();
        FileWriter out = new FileWriter(new File(run, name), true);
        try {
            out.write(line + "\n");
        } finally {
            out.close();
        }
    }

    /**
     * The page results of a run, each a String[] of the fields of PAGE_RESULTS.
     */
    public static ArrayList readPageResults(String trid) throws IOException
    {
        return read(trid, PAGE_RESULTS);
    }

    /**
     * The resource samples of a run, oldest first, each a String[] of the fields of
     * RESOURCE_SAMPLES.
     */
    public static ArrayList readResourceSamples(String trid) throws IOException
    {
        return read(trid, RESOURCE_SAMPLES);
    }

    private static synchronized ArrayList read(String trid, String name) throws IOException
    {
        ArrayList lines = new ArrayList();
        File run = getRunFolder(trid);
        if (run == null || !new File(run, name).exists())
            return lines;
        BufferedReader in = new BufferedReader(new FileReader(new File(run, name)));
        try {
            for (String line = in.readLine(); line != null; line = in.readLine())
                if (line.length() > 0)
                    lines.add(line.split("\t"));
        } finally {
            in.close();
        }
        return lines;
    }

    /**
     * The run ids of a test, oldest first; null when the test has no results.
     */
    public static String[] getResultsFolderNames(String tname)
    {
        String[] names = new File(getResultsFolder(), tname).list();
        if (names != null)
            Arrays.sort(names);
        return names;
    }

    /** Deletes all results of a test. */
    public static void deleteResults(String tname)
    {
        delete(new File(getResultsFolder(), tname));
    }

    /** Deletes the results of one run of a test. */
    public static void deleteResults(String tname, String trid)
    {
        delete(new File(new File(getResultsFolder(), tname), trid));
    }

    /** Moves the results of a test to its new name. */
    public static void renameResults(String oldName, String newName)
    {
        File results = new File(getResultsFolder(), oldName);
        if (results.exists())
            results.renameTo(new File(getResultsFolder(), newName));
    }

    private static void delete(File f)
    {
        File[] files = f.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
            delete(files[i]);
        f.delete();
    }
}
