/*
 * Runs a test end to end through the console's web pages against an agent bound in this VM. setup
 * writes website.xml, a script and a test under serverRoot and serves the site that the script
 * visits. The first test follows the start and pause links found in the returned HTML, then waits
 * for the run to end and checks the result files. The second covers a start with no load agent and
 * a stop. The third checks how users are split by percentage.
 */
package com.bravoria.blackwidow.result;

import static org.junit.Assert.*;

import com.bravoria.blackwidow.rmi.Bind;
import com.bravoria.blackwidow.server.AgentManager;
import com.bravoria.blackwidow.servlet.WebAppTestCase;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Test runs from the console on an agent bound in this VM, at port 1099 as the console expects,
 * playing a script of a two-page site served in the test.
 */
public class TestRunsTest extends WebAppTestCase {
    private static HttpServer site;

    @BeforeClass
    public static void startAgentAndSite() throws Exception {
        site = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Every path gets the same page with a link to two.html, so both one.html and two.html of
        // the script load.
        site.createContext("/", exchange -> {
            byte[] body = ("<html><body><a href=\"two.html\">two</a></body></html>").getBytes();
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        site.start();
        // One enabled load agent, "localhost", which the bound agent must answer to.
        write("website.xml", "<website><option name=\"monitor_interval\" value=\"1\"/>"
              + "<agent name=\"localhost\" type=\"L\" enabled=\"true\"/></website>");
        // The script goes to one.html, tags it "One" with a delay, follows link 0 to two.html and
        // tags it "Two".
        write("scripts/site.xml", "<script title=\"site\"><action type=\"go\" url=\"http://localhost:"
              + site.getAddress().getPort() + "/one.html\"/><action type=\"delay\" for=\"100\" user_page=\"One\"/>"
              + "<action type=\"link\" window=\"0\" link=\"0\" href=\"two.html\" text=\"two\"/>"
              + "<action type=\"delay\" for=\"100\" user_page=\"Two\"/></script>");
        // All users go to the "Browse" scenario. The pages are later expected at user loads 2 and
        // 4, matching ramp_users 2 and max_users 4.
        write("tests/Run.xml", "<test title=\"Run.xml\"><option name=\"SLR\" value=\"4\"/>"
              + "<option name=\"max_users\" value=\"4\"/><option name=\"ramp_users\" value=\"2\"/>"
              + "<option name=\"ramp_interval\" value=\"2\"/><scenario title=\"Browse\">"
              + "<option name=\"user_percent\" value=\"100%\"/><script name=\"site.xml\"/></scenario></test>");
        Bind bind = new Bind(System.out, "localhost", "1", 1099, 1);
        bind.setDaemon(true);
        bind.start();
        // Polls every 200 ms until the console sees controls for the agent. A ConnectException
        // while the registry is not yet up is tolerated for 50 tries, about 10 s; any other
        // exception ends setup.
        for (int i = 0; ; i++) {
            try {
                if (!AgentManager.getAgent("localhost").getControls().isEmpty()) {
                    break;
                }
            } catch (java.rmi.ConnectException e) {
                assertTrue("agent not bound", i < 50);
            }
            Thread.sleep(200);
        }
    }

    @AfterClass
    public static void stopSite() {
        site.stop(0);
    }

    private static void write(String name, String text) throws Exception {
        File file = new File(serverRoot, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    private static String results(String trid, String name) throws Exception {
        return new String(Files.readAllBytes(new File(serverRoot, "results/Run.xml/" + trid + "/" + name).toPath()));
    }

    @Test
    public void runFromTheTestViewRampsPausesAndEnds() throws Exception {
        String view = get("/widow/Sview?tname=Run.xml");
        // The whole page is replaced by the captured href of the start link.
        String run = view.replaceAll("(?s).*HREF=\"(/widow/Sreport[^\"]*cmd=startTest)\".*", "$1");
        assertTrue(get(run).contains("Running"));
        assertTrue(ResultsManager.isOpen("Run.xml"));
        String trid = ResultsManager.getRunId("Run.xml");
        // Waits up to about 10 s for the first page results of the run.
        for (int i = 0; !new File(serverRoot, "results/Run.xml/" + trid + "/pages.txt").exists(); i++) {
            assertTrue("no page results", i < 50);
            Thread.sleep(200);
        }
        String load = get("/widow/Sload");
        String pause = load.replaceAll("(?s).*HREF=\"(/widow/Sload[^\"]*cmd=pauseTest)\".*", "$1");
        assertTrue(get(pause).contains("Paused"));
        // The first 1.5 s lets pages already in progress finish. Equal lengths across the next 1.5
        // s show that a paused run writes no page lines.
        Thread.sleep(1500);
        int paused = results(trid, "pages.txt").length();
        Thread.sleep(1500);
        assertEquals(paused, results(trid, "pages.txt").length());
        assertTrue(get(pause.replace("pauseTest", "resumeTest")).contains("Running"));
        // After resuming, the run must close by itself within 100 × 200 ms, about 20 s.
        for (int i = 0; ResultsManager.isOpen("Run.xml"); i++) {
            assertTrue("run did not end", i < 100);
            Thread.sleep(200);
        }
        String pages = results(trid, "pages.txt");
        // Page lines are tab-separated. Lines for page "One" and for user loads 2 and 4, each with
        // scenario Browse and agent localhost, must appear.
        assertTrue(pages, pages.contains("One\t") && pages.contains("\t2\tBrowse\tlocalhost")
                   && pages.contains("\t4\tBrowse\tlocalhost"));
        assertTrue(results(trid, "resources.txt").contains("localhost\tUser Load\t"));
        assertTrue(get("/widow/Stestresults").contains("trid=" + trid));
    }

    @Test
    public void startWithoutLoadAgentOpensNoRunAndStopCloses() throws Exception {
        // As a resource agent, localhost leaves the test with no load agent. The finally block
        // restores it so the other tests see a load agent whatever their order.
        AgentManager.getAgent("localhost").setType("resource");
        try {
            String html = get("/widow/Sreport?tname=Run.xml&cmd=startTest");
            assertFalse(ResultsManager.isOpen("Run.xml"));
            assertTrue(html, html.contains("alert(\"No load agent answers for the test Run.xml\")") && !html.contains("Completed"));
        } finally {
            AgentManager.getAgent("localhost").setType("load");
        }
        // With a run already open, startTest from the web reports Running and keeps the same run
        // id.
        String trid = ResultsManager.startTest("Run.xml", new com.bravoria.blackwidow.server.BWServerLog());
        assertTrue(get("/widow/Sreport?tname=Run.xml&cmd=startTest").contains("Running"));
        assertEquals(trid, ResultsManager.getRunId("Run.xml"));
        assertTrue(get("/widow/Sload?tname=Run.xml&trid=" + trid + "&cmd=stopTest").contains("Completed"));
        assertFalse(ResultsManager.isOpen("Run.xml"));
    }

    @Test
    public void usersSplitByPercentAddUpToTheLoad() {
        // The shares always add up to the total. For 2 users, 40/30/30 gives 0.8, 0.6 and 0.6, and
        // the expected split is 1, 0, 1.
        assertEquals("[4, 3, 3]", Arrays.toString(ResultsManager.splitUsers(10, new int[] {40, 30, 30})));
        assertEquals("[1, 0, 1]", Arrays.toString(ResultsManager.splitUsers(2, new int[] {40, 30, 30})));
        assertEquals("[2]", Arrays.toString(ResultsManager.splitUsers(2, new int[] {100})));
    }
}
