package com.bravoria.blackwidow.servlet.persistence;

import com.bravoria.blackwidow.server.Console;

import java.io.File;

/**
 * The test manager of the console: the tests folder of the server root.
 */
public class GlobalTestManager extends TestManager {
    private static GlobalTestManager instance = null;

    private GlobalTestManager(File testDir) {
        super(testDir);
    }

    /**
     * The test manager of the current server root.
     */
    public static synchronized GlobalTestManager getInstance() {
        File testDir = new File(Console.getInstance().getHomeDirectory(), "tests");

        if (instance == null || !instance.testDir.equals(testDir)) {
            instance = new GlobalTestManager(testDir);
        }
        return instance;
    }
}
