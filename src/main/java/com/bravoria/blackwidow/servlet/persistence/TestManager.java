package com.bravoria.blackwidow.servlet.persistence;

import com.bravoria.blackwidow.exception.NotFoundException;
import com.bravoria.blackwidow.server.BWServerLog;
import com.bravoria.blackwidow.xml.parser.PersistenceHandler;
import com.bravoria.blackwidow.xml.parser.WebsiteHandler;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Keeps the tests of one folder by their file name (with ".xml").  A test is a
 * &lt;test title=&gt; document with the test options (SLR, SLR_percent,
 * max_users, ramp_users, ramp_interval) and &lt;scenario title=&gt; elements;
 * a scenario has its options (user_percent, user_browser, modem_speed) and
 * one &lt;script name=&gt; element per script it plays, in order.
 */
public class TestManager {
    protected File      testDir;
    protected Hashtable documents = new Hashtable();

    /**
     * @param testDir the folder that holds the test files
     */
    public TestManager(File testDir) {
        this.testDir = testDir;
        testDir.mkdirs();
    }

    /**
     * The document of a test, loaded from its file on first use.
     * @param tname the test's file name
     * @return PersistenceHandler
     */
    protected synchronized PersistenceHandler getDocument(String tname) throws Exception {
        PersistenceHandler handler = (PersistenceHandler) documents.get(tname);

        if (handler == null) {
            if (!documentExists(tname)) {
                throw new NotFoundException("No test " + tname);
            }
            handler = new PersistenceHandler(new File(testDir, tname), "test");
            documents.put(tname, handler);
        }
        return handler;
    }

    /**
     * A new test under an unused name, with the service level of the website's
     * test options and one scenario that has all the users.  It is not saved:
     * the caller writes it and then adds it.
     * @return PersistenceHandler
     */
    public synchronized PersistenceHandler createDefaultTest() throws Exception {
        int i = 1;

        while (documentExists("Test" + i + ".xml")) {
            i++;
        }
        PersistenceHandler handler = new PersistenceHandler(new File(testDir, "Test" + i + ".xml"), "test");
        Element            scenario = handler.getDocument().createElement("scenario");

        handler.setTitle("Test" + i + ".xml");
        handler.setOption("SLR", WebsiteHandler.getInstance().getOption("SLR"));
        handler.setOption("SLR_percent", WebsiteHandler.getInstance().getOption("SLR_percent"));
        scenario.setAttribute("title", "Scenario1");
        handler.getRoot().appendChild(scenario);
        setScenarioOption(null, scenario, "user_percent", "100%");
        return handler;
    }

    /**
     * Registers a test, such as a new default test: its document is read
     * again from its file.
     * @param tname the test's file name
     */
    public synchronized void addTest(String tname) throws Exception {
        documents.remove(tname);
        getDocument(tname);
    }

    /**
     * Deletes a test and its file.
     * @param tname the test's file name
     */
    public synchronized void deleteDocument(String tname) throws Exception {
        documents.remove(tname);
        new File(testDir, tname).delete();
    }

    public boolean documentExists(String tname) {
        return documents.containsKey(tname) || new File(testDir, tname).exists();
    }

    /**
     * The file names of all tests, sorted.
     * @return String[]
     */
    public String[] getTestNames() {
        String[] names = testDir.list();

        if (names == null) {
            names = new String[0];
        }
        Arrays.sort(names);
        return names;
    }

    /**
     * Saves a test under a new file name, which is also its new title.
     * @param oldName the test's file name
     * @param newName the new file name
     */
    public synchronized void renameTest(String oldName, String newName) throws Exception {
        PersistenceHandler handler = getDocument(oldName);

        handler.setTitle(newName);
        handler.writeDocument();
        if (!new File(testDir, oldName).renameTo(new File(testDir, newName))) {
            throw new IOException("Cannot rename test " + oldName + " to " + newName);
        }
        documents.remove(oldName);
    }

    public void writeDocument(String tname, BWServerLog log) throws Exception {
        getDocument(tname).writeDocument();
        log.logMessage("Test saved: " + tname);
    }

    /**
     * The value of a test option, null if it is not set.
     */
    public String getOption(String tname, String name) throws Exception {
        return getDocument(tname).getOption(name);
    }

    public void setOption(String tname, String name, String value) throws Exception {
        getDocument(tname).setOption(name, value);
    }

    /**
     * The scenarios of a test, in order; none gives an empty array.
     * @return Element[]
     */
    public Element[] getScenarioElements(String tname) throws Exception {
        return getDocument(tname).getElements("scenario");
    }

    /**
     * The first scenario of a test, null if it has none.
     */
    public Element getFirstScenario(String tname) throws Exception {
        Element[] scenarios = getScenarioElements(tname);

        return scenarios.length > 0 ? scenarios[0] : null;
    }

    /**
     * The scenario of a test with the given title.
     */
    private Element getScenario(String tname, String title) throws Exception {
        Element[] scenarios = getScenarioElements(tname);

        for (int i = 0; i < scenarios.length; i++) {
            if (getScenarioTitle(tname, scenarios[i]).equals(title)) {
                return scenarios[i];
            }
        }
        throw new NotFoundException("No scenario " + title + " in test " + tname);
    }

    public String getScenarioTitle(String tname, Element scenario) {
        return scenario.getAttribute("title");
    }

    public void setScenarioTitle(String tname, Element scenario, String title) {
        scenario.setAttribute("title", title);
    }

    /**
     * A scenario title that the test does not use yet.
     * @return String
     */
    public String genScenarioTitle(String tname) throws Exception {
        Element[] scenarios = getScenarioElements(tname);
        int       i         = 1;

        for (int j = 0; j < scenarios.length; j++) {
            if (getScenarioTitle(tname, scenarios[j]).equals("Scenario" + i)) {
                i++;
                j = -1;
            }
        }
        return "Scenario" + i;
    }

    /**
     * Adds an empty scenario at the end of the test.
     */
    public void addScenario(String tname, String title) throws Exception {
        PersistenceHandler handler  = getDocument(tname);
        Element            scenario = handler.getDocument().createElement("scenario");

        scenario.setAttribute("title", title);
        handler.getRoot().appendChild(scenario);
    }

    public void removeScenario(String tname, String title) throws Exception {
        Element scenario = getScenario(tname, title);

        scenario.getParentNode().removeChild(scenario);
    }

    /**
     * The value of a scenario option, null if it is not set.
     */
    public String getScenarioOption(String tname, Element scenario, String name) {
        Element[] options = PersistenceHandler.getChildElements(scenario, "option");

        for (int i = 0; i < options.length; i++) {
            if (options[i].getAttribute("name").equals(name)) {
                return options[i].getAttribute("value");
            }
        }
        return null;
    }

    public void setScenarioOption(String tname, Element scenario, String name, String value) {
        Element[] options = PersistenceHandler.getChildElements(scenario, "option");
        Element   option  = null;

        for (int i = 0; i < options.length && option == null; i++) {
            if (options[i].getAttribute("name").equals(name)) {
                option = options[i];
            }
        }
        if (option == null) {
            option = scenario.getOwnerDocument().createElement("option");
            option.setAttribute("name", name);
            scenario.appendChild(option);
        }
        option.setAttribute("value", value);
    }

    /**
     * A script element of the test's document, to be added to a scenario.
     * @param sname the script's file name
     * @param text the element's text, none if empty
     */
    public Element newScriptElement(String tname, String sname, String text) throws Exception {
        Element script = getDocument(tname).getDocument().createElement("script");

        script.setAttribute("name", sname);
        if (text.length() > 0) {
            script.appendChild(script.getOwnerDocument().createTextNode(text));
        }
        return script;
    }

    /**
     * Appends scripts to a scenario.
     */
    public void addScripts(String tname, String title, Element[] scripts) throws Exception {
        Element scenario = getScenario(tname, title);

        for (int i = 0; i < scripts.length; i++) {
            scenario.appendChild(scripts[i]);
        }
    }

    public void addScript(String tname, String title, String sname, String text) throws Exception {
        addScripts(tname, title, new Element[] {newScriptElement(tname, sname, text)});
    }

    /**
     * Removes every script of a scenario.
     */
    public void clearScripts(String tname, String title) throws Exception {
        Element   scenario = getScenario(tname, title);
        Element[] scripts  = PersistenceHandler.getChildElements(scenario, "script");

        for (int i = 0; i < scripts.length; i++) {
            scenario.removeChild(scripts[i]);
        }
    }
}
