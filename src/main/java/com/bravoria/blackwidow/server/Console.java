package com.bravoria.blackwidow.server;

import java.io.File;

/**
 * The console's server side. It knows the server root, the folder that holds the console's
 * data (website.xml, tests, scripts, datapools, results and logs).
 */
public class Console {
    private static Console instance = null;

    private String homeDirectory = "server";

    private Console() {
    }

    public static synchronized Console getInstance() {
        if (instance == null) {
            instance = new Console();
        }
        return instance;
    }

    /**
     * Sets the server root. A null value keeps the default, "server" under the working directory.
     */
    public void setHomeDirectory(String dir) {
        if (dir != null) {
            homeDirectory = dir;
        }
        new File(homeDirectory).mkdirs();
    }

    public String getHomeDirectory() {
        return homeDirectory;
    }
}
