package com.bravoria.blackwidow.servlet.persistence;

import com.bravoria.blackwidow.server.Console;

import java.io.File;

/**
 * The script manager of the console: the scripts folder of the server root.
 */
public class GlobalScriptManager extends ScriptManager {
    private static GlobalScriptManager instance = null;

    private GlobalScriptManager(File scriptDir) {
        super(scriptDir);
    }

    /**
     * The script manager of the current server root.
     */
    public static synchronized ScriptManager getInstance() {
        File scriptDir = new File(Console.getInstance().getHomeDirectory(), "scripts");

        if (instance == null || !instance.scriptDir.equals(scriptDir)) {
            instance = new GlobalScriptManager(scriptDir);
        }
        return instance;
    }
}
