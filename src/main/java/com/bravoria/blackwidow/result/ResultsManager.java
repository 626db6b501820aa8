package com.bravoria.blackwidow.result;

import java.util.Hashtable;

/**
 * The console's test runs, each open run under the name of its test.
 */
public class ResultsManager {
    private static Hashtable runs = new Hashtable();

    /**
     * Tells whether a run of the test is open.
     * @param tname the test's file name
     * @return boolean
     */
    public static boolean isOpen(String tname) {
        return runs.containsKey(tname);
    }
}
