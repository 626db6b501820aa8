package com.bravoria.blackwidow.test;

import com.bravoria.blackwidow.xml.parser.ScriptHandler;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * The script document a recording is stored in while its actions arrive: persist(filename) of each
 * action appends to it and writeDocument writes it. A recording starts a new script of its file
 * name: the actions a script of that name held are dropped, its title stays.
 */
public class PersistenceFacade {
    private static Hashtable instances = new Hashtable();
    private String filename;
    private ScriptHandler scriptHandler;

    private PersistenceFacade(String filename) throws Exception {
        this.filename = filename;
        scriptHandler = new ScriptHandler(filename);

        Element[] actions = scriptHandler.getElements("action");
        for (int i = 0; i < actions.length; i++) {
            scriptHandler.getRoot().removeChild(actions[i]);
        }
    }

    /**
     * The document of the recording of the given file name, begun by the first call after the
     * last writeDocument.
     */
    public static synchronized PersistenceFacade getInstance(String filename) throws Exception {
        PersistenceFacade facade = (PersistenceFacade) instances.get(filename);

        if (facade == null) {
            facade = new PersistenceFacade(filename);
            instances.put(filename, facade);
        }
        return facade;
    }

    public ScriptHandler getScriptHandler() {
        return scriptHandler;
    }

    /**
     * Writes the script to its file; the recording of that name is done.
     */
    public void writeDocument() throws Exception {
        synchronized (PersistenceFacade.class) {
            instances.remove(filename);
        }
        scriptHandler.writeDocument();
    }
}
