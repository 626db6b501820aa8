/*
 * Drives the agent and test option pages through the running web app, checking each change three
 * ways: in the HTML reply, in website.xml under serverRoot, and for agents in the server's
 * AgentManager. Every test class shares one server and one serverRoot, so agents added by one test
 * stay for the next; each test uses its own agent names to stay independent of test order. The
 * helpers fetch pages in the order a browser would, so each request carries the session cookie
 * and, as Referer, the page fetched before it.
 */
package com.bravoria.blackwidow.servlet;

import static org.junit.Assert.*;

import com.bravoria.blackwidow.server.AgentManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The agent and test option jobs, through the web app.
 */
public class WebsiteSettingsPagesTest extends WebAppTestCase {

    /**
     * Reads the settings file as it is on disk, so a test sees only what the server has written
     * out.
     */
    private static String website() throws Exception {
        return new String(Files.readAllBytes(new File(serverRoot, "website.xml").toPath()), "UTF-8");
    }

    /** Adds an agent with the form of the agent information page; returns the install page. */
    private String addAgent(String name, String type) throws Exception {
        get("/widow/Stestagents");
        // The information page is fetched after the list page, and the install form is posted
        // after it, so each request has the page before it as Referer.
        assertTrue(get("/widow/Sinfo_testagents").contains("ACTION=\"/widow/Sinstall_agents\""));
        return post("/widow/Sinstall_agents", "tcpip_name", name, "agent_type", type, "os", "linux");
    }

    /**
     * Matches only the first three cells of a list row, so other cells after the status do not
     * affect a match.
     */
    private static String row(String name, String type, String status) {
        return "<TR><TD>" + name + "</TD><TD>" + type + "</TD><TD>" + status + "</TD>";
    }

    @Test
    public void addedAgentsAreListedAndTheInstallPageLinksTheDownload() throws Exception {
        // No agent yet starts with "added", which rules out a leftover from another test making
        // the later checks pass.
        assertFalse(get("/widow/Stestagents").contains("<TR><TD>added"));
        assertTrue(addAgent("added1", "L").contains("<A HREF=\"/agents/agent_linux.tar.gz\">linux Agent Download</A>"));
        addAgent("added2", "M");
        String html = get("/widow/Stestagents");
        assertTrue(html, html.contains(row("added1", "Load", "Enabled")) && html.contains(row("added2", "Resource", "Enabled")));
    }

    @Test
    public void editedAgentIsShownAndStoredAndAnUnknownOneIsNot() throws Exception {
        addAgent("edited", "L");
        get("/widow/Sedit_testagents?aname=edited");
        // The form names no agent; it edits the one chosen by the edit request just before, in the
        // same browser session.
        String html = post("/widow/Sview_testagents", "agent_type", "M", "agent_status", "false");
        assertTrue(html, html.contains(row("edited", "Resource", "Disabled")));
        assertTrue(get("/widow/Stestagents").contains(row("edited", "Resource", "Disabled")));
        assertTrue(website().contains("<agent enabled=\"false\" name=\"edited\" type=\"M\"/>"));
        // The test reads the server's own agent state, since with parent loader priority the web
        // app and the test share the AgentManager class.
        assertFalse(AgentManager.getAgent("edited").isEnabled());

        // An edit of an agent that does not exist must leave website.xml byte for byte the same
        // and only write a line to the console log.
        String before = website();
        get("/widow/Sedit_testagents?aname=unknown");
        post("/widow/Sview_testagents", "agent_type", "L", "agent_status", "true");
        assertEquals(before, website());
        assertTrue(new String(Files.readAllBytes(new File(serverRoot, "logs/console.log").toPath()))
            .contains("Agent 'unknown' not found in website configuration"));
    }

    @Test
    public void deletedAgentIsGone() throws Exception {
        addAgent("deleted", "L");
        get("/widow/Stestagents");
        // Asking the list page with aname removes that agent; its reply must no longer list it.
        assertFalse(get("/widow/Stestagents?aname=deleted").contains("<TR><TD>deleted<"));
        assertFalse(website().contains("\"deleted\""));
    }

    @Test
    public void editedTestOptionsAreShownAndStored() throws Exception {
        get("/widow/Stestoptions");
        // The option edit page offers SLR with its default of 8 before any change.
        assertTrue(get("/widow/Sedit_testoptions").contains("NAME=\"SLR\" VALUE=\"8\""));
        String html = post("/widow/Stestoptions", "monitor_interval", "5", "SLR", "4", "SLR_percent", "80");
        assertTrue(html, html.contains("<TD>5</TD>") && html.contains("<TD>4</TD>") && html.contains("<TD>80</TD>"));
        assertTrue(website().contains("<option name=\"SLR_percent\" value=\"80\"/>"));
    }
}
