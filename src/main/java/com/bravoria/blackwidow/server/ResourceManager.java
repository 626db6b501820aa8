package com.bravoria.blackwidow.server;

import com.bravoria.blackwidow.xml.parser.ResultsHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The resource samples of the runs, by agent and resource, as the resource chart reads them.
 * Besides the machine's own resources each agent reports two counts of its own.
 */
public class ResourceManager
{
    /** The virtual users active on the agent. */
    public static final String USER_LOAD = "User Load";

    /** The pages the agent has loaded so far in the run. */
    public static final String PAGE_LOADS = "Page Loads";

    private static ResourceManager instance = null;

    /** Run id -> agent -> resource -> ArrayList of ResData, oldest first. */
    private static HashMap runs = new HashMap();

    public static synchronized ResourceManager getInstance()
    {
        if (instance == null)
            instance = new ResourceManager();
        return instance;
    }

    /**
     * Reads the samples of a run again, so a run that is still collecting shows its newest.
     */
    public static synchronized void loadResults(Long testRunId) throws Exception
    {
        TreeMap agents = new TreeMap();
        ArrayList samples = ResultsHandler.readResourceSamples(testRunId.toString());
        for (int i = 0; i < samples.size(); i++) {
            String[] s = (String[]) samples.get(i);
            TreeMap resources = (TreeMap) agents.get(s[0]);
            if (resources == null)
                agents.put(s[0], resources = new TreeMap());
            ArrayList list = (ArrayList) resources.get(s[1]);
            if (list == null)
                resources.put(s[1], list = new ArrayList());
            list.add(new ResData(Long.parseLong(s[2]), Double.parseDouble(s[3])));
        }
        runs.put(testRunId, agents);
    }

    private static synchronized TreeMap getAgents(Long testRunId) throws Exception
    {
        if (!runs.containsKey(testRunId))
            loadResults(testRunId);
        return (TreeMap) runs.get(testRunId);
    }

    public static String[] getAgentNames(Long testRunId) throws Exception
    {
        return (String[]) getAgents(testRunId).keySet().toArray(new String[0]);
    }

    /**
     * The resources that any agent of the run reported.
     */
    public static String[] getResourceNames(Long testRunId) throws Exception
    {
        TreeSet names = new TreeSet();
        TreeMap agents = getAgents(testRunId);
        for (java.util.Iterator i = agents.values().iterator(); i.hasNext(); )
            names.addAll(((TreeMap) i.next()).keySet());
        return (String[]) names.toArray(new String[0]);
    }

    /**
     * The samples of one resource of an agent, oldest first; null when there are none or the
     * run is not loaded.
     */
    public synchronized ArrayList getResults(Long testRunId, String agent, String resource)
    {
        TreeMap agents = (TreeMap) runs.get(testRunId);
        if (agents == null || agents.get(agent) == null)
            return null;
        return (ArrayList) ((TreeMap) agents.get(agent)).get(resource);
    }
}
