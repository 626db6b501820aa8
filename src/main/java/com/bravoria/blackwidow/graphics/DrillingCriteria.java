package com.bravoria.blackwidow.graphics;

import com.bravoria.blackwidow.server.ResourceManager;

/**
 * What a chart shows of its run: the page order, the resources to chart, and the scenario and the
 * user load whose pages it shows. The charts show every agent and resource server of the run.
 */
public class DrillingCriteria
{
    /** Set by the sources of the resource charts. */
    public boolean uses_resources = false;

    /** Pages ordered slowest first, rather than in the order they were first loaded. */
    public boolean slowestPages = false;

    /** The scenario and the user load shown, as the results name them; null for all. */
    public String scenario = null;
    public String load = null;

    private java.lang.Long testRunId;

    public DrillingCriteria(java.lang.Long testRunId)
    {
        this.testRunId = testRunId;
    }

    public java.lang.Long GetTestRunId()
    {
        return testRunId;
    }

    public String getName()
    {
        return "run " + testRunId;
    }

    public void showAllLoads()
    {
        load = null;
    }

    public void showAllAgents() {}

    public void showAllScenarios()
    {
        scenario = null;
    }

    public void showAllServers() {}

    public void showAllPages()
    {
        slowestPages = false;
    }

    public void showSlowestPages()
    {
        slowestPages = true;
    }

    /** The resource chart adds the agent's user load. */
    public boolean showResourceUsers()
    {
        return true;
    }

    /** The resource chart adds the page hit rate. */
    public boolean showPageHitRate()
    {
        return true;
    }

    public boolean useAgent(String agent)
    {
        return true;
    }

    /**
     * The machine resources the run's agents reported; the user load and page loads are charted
     * on their own. Null when the samples cannot be read.
     */
    public String[] resourceArray()
    {
        try {
            java.util.ArrayList names = new java.util.ArrayList(
                java.util.Arrays.asList(ResourceManager.getResourceNames(testRunId)));
            names.remove(ResourceManager.USER_LOAD);
            names.remove(ResourceManager.PAGE_LOADS);
            return (String[]) names.toArray(new String[0]);
        } catch (Exception e) {
            return null;
        }
    }
}
