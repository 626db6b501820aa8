package com.bravoria.blackwidow.result;

import java.io.Serializable;
import java.util.Vector;

/**
 * The page results of an engine: for each page load, the page name, its start time and response
 * time in ms, whether it loaded, the user load at the time and the scenario's title.
 */
public class InstructionResultList implements Serializable {
    private Vector results = new Vector();

    private static class Result implements Serializable {
        String page;
        long startTime;
        long responseTime;
        boolean ok;
        long userLoad;
        String scenario;
    }

    public synchronized void add(String page, long startTime, long responseTime, boolean ok,
                                 long userLoad, String scenario) {
        Result r = new Result();
        r.page = page;
        r.startTime = startTime;
        r.responseTime = responseTime;
        r.ok = ok;
        r.userLoad = userLoad;
        r.scenario = scenario;
        results.addElement(r);
    }

    public synchronized int size() {
        return results.size();
    }

    private synchronized Result get(int i) {
        return (Result) results.elementAt(i);
    }

    public String getPage(int i) {
        return get(i).page;
    }

    public long getStartTime(int i) {
        return get(i).startTime;
    }

    public long getResponseTime(int i) {
        return get(i).responseTime;
    }

    public boolean isOk(int i) {
        return get(i).ok;
    }

    public long getUserLoad(int i) {
        return get(i).userLoad;
    }

    public String getScenario(int i) {
        return get(i).scenario;
    }
}
