package com.bravoria.blackwidow.servlet.persistence;

import com.bravoria.blackwidow.server.Console;

import java.io.File;

/**
 * The test manager of the console: the tests folder of the server root.
 */
public class GlobalTestManager extends TestManager {
    private static GlobalTestManager instance = null;

    private GlobalTestManager() {
        super(new File(Console.getInstance().getHomeDirectory(), "tests"));
    }

    public static synchronized GlobalTestManager getInstance() {
        if (instance == null) {
            instance = new GlobalTestManager();
        }
        return instance;
    }
}
