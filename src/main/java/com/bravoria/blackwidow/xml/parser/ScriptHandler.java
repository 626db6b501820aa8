package com.bravoria.blackwidow.xml.parser;

import com.bravoria.blackwidow.server.Console;
import com.bravoria.blackwidow.test.TestScriptAction;

import java.io.File;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * A test script: <script title=> with one <action type=> element per recorded action, in the
 * order they were recorded.
 */
public class ScriptHandler extends PersistenceHandler {

    /**
     * The script of the given file name in the scripts folder of the server root, loaded if it
     * exists. A new script is titled after its file name.
     */
    public ScriptHandler(String filename) throws Exception {
        super(new File(new File(Console.getInstance().getHomeDirectory(), "scripts"), filename), "script");
        if (getTitle().length() == 0) {
            setTitle(filename.indexOf('.') > 0 ? filename.substring(0, filename.lastIndexOf('.')) : filename);
        }
    }

    /**
     * Appends an <action> element of the given type to the script.
     */
    public Element newActionElement(String type) {
        Element action = document.createElement("action");

        action.setAttribute("type", type);
        getRoot().appendChild(action);
        return action;
    }

    /**
     * The script's actions, built from its <action> elements, in order.
     */
    public Vector getActions() {
        Element[] elements = getElements("action");
        Vector actions = new Vector();

        for (int i = 0; i < elements.length; i++) {
            actions.addElement(TestScriptAction.createAction(elements[i]));
        }
        return actions;
    }
}
