/*
 * Checks the website settings handler against a temporary server root: the default options exist
 * before any file is written, options survive a write and reload, and agents added or removed show
 * up both as XML elements and through AgentManager. setUp points the console home at the new root
 * before each test. reload makes WebsiteHandler read website.xml again without a restart, and
 * AgentManager.loadAgentNames must be called after each write so that its lookups match the file.
 */
package com.bravoria.blackwidow.server;

import static org.junit.Assert.*;

import com.bravoria.blackwidow.exception.NotFoundException;
import com.bravoria.blackwidow.xml.parser.WebsiteHandler;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

/**
 * The website settings in website.xml and the agents that AgentManager holds from them.
 */
public class WebsiteSettingsTest {
    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    @Before
    public void setUp() {
        Console.getInstance().setHomeDirectory(root.getRoot().getPath());
    }

    /** Loads website.xml again from the server root, as a restarted console does. */
    private WebsiteHandler reload() throws Exception {
        String home = Console.getInstance().getHomeDirectory();

        // Asking for the instance while the home points elsewhere and then asking again under the
        // real home is what makes the second call load website.xml from the root afresh, rather
        // than hand back the handler already held.
        Console.getInstance().setHomeDirectory(new File(home, "other").getPath());
        WebsiteHandler.getInstance();
        Console.getInstance().setHomeDirectory(home);
        return WebsiteHandler.getInstance();
    }

    @Test
    public void defaultOptionsAreWrittenAndReadBack() throws Exception {
        WebsiteHandler website = WebsiteHandler.getInstance();
        String[] osTypes = {"linux", "nt", "solaris", "aix", "hpux"};

        // A new root starts with no agents.
        assertEquals(0, website.getAgentElements().length);
        for (int i = 0; i < osTypes.length; i++) {
            assertNotEquals("", website.getOptionValue("os", osTypes[i]).getAttribute("agent_exe"));
        }
        assertNull(website.getOptionValue("os", "beos"));
        assertNotNull(website.getOption("agent_exe_url"));
        // The defaults stay in memory only; no file exists until writeDocument runs.
        assertFalse(new File(root.getRoot(), "website.xml").exists());

        website.setOption("monitor_interval", "5");
        website.setOption("SLR", "3");
        website.setOption("SLR_percent", "75");
        website.writeDocument();

        website = reload();
        assertEquals("5", website.getOption("monitor_interval"));
        assertEquals("3", website.getOption("SLR"));
        assertEquals("75", website.getOption("SLR_percent"));
        assertNotNull(website.getOptionValue("os", "linux"));
    }

    @Test
    public void agentTypeAndStatusAsXmlAndAsAgent() throws Exception {
        WebsiteHandler website = WebsiteHandler.getInstance();

        website.addAgent(website.newAgentElement("host1", "L", true));
        website.addAgent(website.newAgentElement("host2", "M", false));
        website.writeDocument();
        website = reload();
        // AgentManager builds its agents from the file just reloaded, so it has to run after the
        // write and reload.
        AgentManager.loadAgentNames();

        Element[] agents = website.getAgentElements();
        assertEquals(2, agents.length);
        assertEquals("L", agents[0].getAttribute("type"));
        assertEquals("false", agents[1].getAttribute("enabled"));
        // Type "L" in the XML is reported as "load" and "M" as "resource"; the enabled flag maps
        // to isEnabled.
        assertEquals("load", AgentManager.getAgent("host1").getType());
        assertTrue(AgentManager.getAgent("host1").isEnabled());
        assertEquals("resource", AgentManager.getAgent("host2").getType());
        assertFalse(AgentManager.getAgent("host2").isEnabled());

        // The element removed is the one returned by getAgentElements, and the change counts only
        // after writeDocument and a new loadAgentNames.
        website.removeAgent(agents[0]);
        website.writeDocument();
        AgentManager.loadAgentNames();
        assertEquals(1, reload().getAgentElements().length);
        try {
            // The lookup must throw NotFoundException; reaching the empty catch is the passing
            // case.
            AgentManager.getAgent("host1");
            fail("a removed agent is still held");
        } catch (NotFoundException e) {
        }
    }
}
