package com.bravoria.blackwidow.servlet.persistence;

import com.bravoria.blackwidow.servlet.BWServletLog;
import com.bravoria.blackwidow.xml.parser.ScriptHandler;

import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Keeps the test scripts of the scripts folder by their file name.  A script is a
 * &lt;script title=&gt; document with one &lt;action&gt; element per recorded
 * action, in the order they were recorded.
 */
public class ScriptManager {
    protected File      scriptDir;
    protected Hashtable documents = new Hashtable();

    /**
     * @param scriptDir the scripts folder of the server root
     */
    public ScriptManager(File scriptDir) {
        this.scriptDir = scriptDir;
        scriptDir.mkdirs();
    }

    /**
     * The document of a script, loaded from its file on first use.  A new
     * script is titled after its file name.
     * @param sname the script's file name
     * @return ScriptHandler
     */
    public synchronized ScriptHandler getDocument(String sname) throws Exception {
        ScriptHandler handler = (ScriptHandler) documents.get(sname);

        if (handler == null) {
            handler = new ScriptHandler(sname);
            documents.put(sname, handler);
        }
        return handler;
    }

    /**
     * Registers a script, such as a new recording: its document is read
     * again from its file.
     * @param sname the script's file name
     */
    public synchronized void addScript(String sname) throws Exception {
        documents.remove(sname);
        getDocument(sname);
    }

    /**
     * Deletes a script and its file.
     * @param sname the script's file name
     */
    public synchronized void deleteDocument(String sname) throws Exception {
        documents.remove(sname);
        new File(scriptDir, sname).delete();
    }

    /**
     * The file names of all scripts, sorted.
     * @return String[]
     */
    public String[] getScriptNames() {
        String[] names = scriptDir.list();

        if (names == null) {
            names = new String[0];
        }
        Arrays.sort(names);
        return names;
    }

    public String getTitle(String sname) throws Exception {
        return getDocument(sname).getTitle();
    }

    /**
     * Tells whether a script has the given title.
     * @param title
     * @return boolean
     */
    public boolean nameExists(String title) throws Exception {
        String[] names = getScriptNames();

        for (int i = 0; i < names.length; i++) {
            if (getTitle(names[i]).equals(title)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives a script a new title and saves it.  The file name stays.
     * @param sname the script's file name
     * @param title the new title
     */
    public void renameScript(String sname, String title) throws Exception {
        ScriptHandler handler = getDocument(sname);

        handler.setTitle(title);
        handler.writeDocument();
    }

    /**
     * The action elements of a script, in order: the index is the action's
     * ordinality.
     * @param sname the script's file name
     * @return Element[]
     */
    public Element[] getActions(String sname) throws Exception {
        return getDocument(sname).getElements("action");
    }

    public void writeDocument(String sname, BWServletLog log) throws Exception {
        getDocument(sname).writeDocument();
        log.logMessage("Script saved: " + sname);
    }
}
