/*
 * Exercises the agent's Control interface: first over RMI through Bind on a free port, then on a
 * ControlImpl built directly. Class setup serves a two-page site and points the Console home at a
 * temporary root. It then writes a datapool and site.xml under that root. scenario() reads the
 * script through ScriptHandler, so the home must be set before any scenario is built. The checks
 * cover adding users, page results, datapool values sent in queries, resource samples, pause and
 * resume, removal, and the error cases.
 */
package com.bravoria.blackwidow.rmi;

import static org.junit.Assert.*;

import com.bravoria.blackwidow.exception.EntryExistsException;
import com.bravoria.blackwidow.exception.NotFoundException;
import com.bravoria.blackwidow.result.InstructionResultList;
import com.bravoria.blackwidow.result.ResourceResultList;
import com.bravoria.blackwidow.server.Console;
import com.bravoria.blackwidow.test.Scenario;
import com.bravoria.blackwidow.xml.parser.ScriptHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.util.Iterator;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The agent over a loopback registry, playing a script of a two-page site served in the test.
 */
public class ControlTest {
    private static HttpServer site;
    /**
     * Holds the query of every request, or "null" when there is none. It is a Vector because the
     * server's threads add to it.
     */
    private static Vector queries = new Vector();
    @ClassRule
    public static TemporaryFolder root = new TemporaryFolder();

    /**
     * Serves two pages that link to each other, the second with a form, and writes the script of a
     * visit whose field entry comes from a datapool.
     */
    @BeforeClass
    public static void serveSite() throws Exception {
        site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", exchange -> {
            queries.addElement(String.valueOf(exchange.getRequestURI().getQuery()));
            // Paths ending in two.html get a link back and a form with field q. Every other path
            // gets a link to two.html.
            String page = exchange.getRequestURI().getPath().endsWith("two.html")
                ? "<a href=\"one.html\">one</a><form action=\"one.html\"><input name=\"q\"></form>"
                : "<a href=\"two.html\">two</a>";
            byte[] body = ("<html><body>" + page + "</body></html>").getBytes();
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        site.start();
        // ScriptHandler resolves script names under <home>/scripts, so the home is set before the
        // script is written and read.
        Console.getInstance().setHomeDirectory(root.getRoot().getPath());
        root.newFolder("scripts");
        root.newFolder("datapools");
        // Two data rows under a name,city header. The field action takes column "name" from pool
        // "names", and the test expects both Ada and Grace to be sent as q.
        Files.write(new File(root.getRoot(), "datapools/names.csv").toPath(), "name,city\nAda,London\nGrace,Arlington\n".getBytes());
        Files.write(new File(root.getRoot(), "scripts/site.xml").toPath(), ("<script title=\"site\">"
            + "<action type=\"go\" url=\"http://127.0.0.1:" + site.getAddress().getPort() + "/one.html\"/>"
            + "<action type=\"delay\" for=\"100\" user_page=\"one.html\"/>"
            + "<action type=\"link\" window=\"0\" link=\"0\" href=\"two.html\" text=\"two\"/>"
            + "<action type=\"delay\" for=\"100\" user_page=\"two.html\"/>"
            + "<action type=\"field\" window=\"0\" form=\"0\" name=\"q\" data=\"x\" pool=\"names\" pcol=\"name\"/>"
            + "<action type=\"submit\" window=\"0\" form=\"0\" action=\"one.html\"/></script>").getBytes());
    }

    @AfterClass
    public static void stopSite() {
        site.stop(0);
    }

    private static Scenario scenario(String title) throws Exception {
        Scenario s = new Scenario(title, "100%");
        s.addScript(new ScriptHandler("site.xml").getActions());
        return s;
    }

    /**
     * True if some result for a page whose name contains the text is OK with a non-negative
     * response time.
     */
    private static boolean hasPage(InstructionResultList list, String page) {
        for (int i = 0; i < list.size(); i++) {
            if (list.getPage(i).indexOf(page) >= 0 && list.isOk(i) && list.getResponseTime(i) >= 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void agentPlaysUsersForTheConsole() throws Exception {
        // A free port is found by opening a socket on port 0 and closing it again.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // The second argument "7" matches the registry name "Control7" looked up below.
        Bind bind = new Bind(System.out, "localhost", "7", port, 1);
        bind.setDaemon(true);
        bind.start();
        Control control = null;
        // Retries the lookup every 100 ms and rethrows the exception of the 51st failed attempt.
        for (int i = 0; control == null; i++) {
            try {
                control = (Control) LocateRegistry.getRegistry("localhost", port).lookup("Control7");
            } catch (Exception e) {
                if (i == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }

        assertTrue(control.ping());
        control.add(1, scenario("browse"));
        long engine = control.run(1);
        // Adds 2 users to scenario 1, and the new load of 2 is returned.
        assertEquals(2, control.increment(engine, 1, 2));
        assertEquals(2, control.getUserLoad(engine, 1));
        // Gives the two users 3 s to visit both pages and submit the form.
        Thread.sleep(3000);

        InstructionResultList results = control.getInstructionResultList(engine);
        assertTrue(hasPage(results, "one.html") && hasPage(results, "two.html"));
        assertEquals(2, results.getUserLoad(0));
        assertEquals("browse", results.getScenario(0));
        // Each of the two users got a different datapool row.
        assertTrue(queries.contains("q=Ada") && queries.contains("q=Grace"));
        ResourceResultList samples = control.getResourceResultList();
        Vector loads = new Vector();
        Vector resources = new Vector();
        // Every "User Load" sample must be 2. "Page Loads" must grow from the first sample to the
        // last.
        for (int i = 0; i < samples.size(); i++) {
            resources.addElement(samples.getResource(i));
            if (samples.getResource(i).equals("User Load")) {
                assertEquals(2, samples.getValue(i), 0);
            } else if (samples.getResource(i).equals("Page Loads")) {
                loads.addElement(new Double(samples.getValue(i)));
            }
        }
        assertTrue(resources.contains("Processor Load") && resources.contains("Free Memory"));
        assertTrue((Double) loads.lastElement() > (Double) loads.firstElement());

        // Pausing, clearing the results and finding them still empty a second later shows that
        // paused users record nothing. After resuming, new results appear.
        control.pause(engine);
        Thread.sleep(500);
        control.setInstructionResultList(engine, new InstructionResultList());
        Thread.sleep(1000);
        assertEquals(0, control.getInstructionResultList(engine).size());
        control.resume(engine);
        Thread.sleep(1500);
        assertTrue(control.getInstructionResultList(engine).size() > 0);

        // After removal the load drops to 0 and the engine id is unknown. Scenario id 1 remains
        // registered, so adding it again fails.
        control.remove(engine);
        Thread.sleep(1000);
        assertEquals(0, control.getUserLoad(engine, 1));
        try {
            control.pause(engine);
            fail("pause of a removed engine");
        } catch (NotFoundException e) {
        }
        try {
            control.run(99);
            fail("run of an unknown scenario");
        } catch (NotFoundException e) {
        }
        try {
            control.add(1, scenario("again"));
            fail("add of an existing id");
        } catch (EntryExistsException e) {
        }
    }

    @Test
    public void samplesAreHandedOverOnceAndUsersCounted() throws Exception {
        ControlImpl control = new ControlImpl(System.out);
        control.add(1, scenario("one"));
        control.add(2, scenario("two"));
        long engine = control.run(1);
        // An engine id other than the one run gets no users, and 0 is returned.
        assertEquals(0, control.increment(engine + 1, 1, 2));
        assertEquals(1, control.increment(engine, 1, 1));
        // Users are counted per scenario: 1 for scenario 1 and 2 for scenario 2 in the same
        // engine, as the load for scenario 1 shows.
        assertEquals(2, control.increment(engine, 2, 2));
        assertEquals(1, control.getUserLoad(engine, 1));

        // One sample gives 4 rows, the first with value 3, which is the sum of 1 + 2 users.
        // Reading hands the rows over, so a second read is empty.
        control.sample();
        ResourceResultList samples = control.getResourceResultList();
        assertEquals(4, samples.size());
        assertEquals(3, samples.getValue(0), 0);
        assertEquals(0, control.getResourceResultList().size());

        // The iterator from getScenarios is sent through Java serialization, as an RMI call would
        // send it. It yields each of the two scenarios once.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(control.getScenarios(engine));
        Iterator it = (Iterator) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        Vector titles = new Vector();
        while (it.hasNext()) {
            titles.addElement(((Scenario) it.next()).getTitle());
        }
        assertTrue(titles.contains("one") && titles.contains("two") && titles.size() == 2);
        assertFalse(control.getScenarios(engine + 1).hasNext());

        Thread.sleep(1000);
        control.remove(engine);
        Thread.sleep(1000);
        assertEquals(0, control.getUserLoad(engine, 2));

        // the next run counts its page loads from 0; the users of a scenario without actions
        // end when they are removed
        Scenario empty = new Scenario("empty", "100%");
        empty.addScript(new Vector());
        control.add(3, empty);
        engine = control.run(3);
        assertEquals(2, control.increment(engine, 3, 2));
        // Samples left from the previous engine are drained first, so the next read holds only
        // this sample.
        control.getResourceResultList();
        control.sample();
        assertEquals(0, control.getResourceResultList().getValue(1), 0);
        control.remove(engine);
        Thread.sleep(500);
        // No thread of the ControlImpl$User class may remain after the empty scenario's engine has
        // been removed.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            assertFalse(t.getClass().getName().endsWith("ControlImpl$User"));
        }
    }
}
