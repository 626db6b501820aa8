package com.bravoria.blackwidow.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tests and their scenarios, service level and user load, as a user builds them in the console.
 */
public class TestsAndScenariosTest extends WebAppTestCase {

    @BeforeClass
    public static void writeScripts() throws Exception {
        new File(serverRoot, "scripts").mkdirs();
        for (String name : new String[] {"browse", "buy"}) {
            try (FileWriter w = new FileWriter(new File(serverRoot, "scripts/" + name + ".xml"))) {
                w.write("<script title=\"" + name + "\"><action type=\"go\" url=\"http://localhost/\"/></script>");
            }
        }
    }

    /** Makes a test from scripts with one scenario, as from the tests page; returns its name. */
    private String newTest(String scenario, String... scripts) throws Exception {
        get("/widow/Stest");
        String html = get("/widow/Sscript?cmd=creDefTest");
        assertTrue(html, html.contains("<OPTION VALUE=\"browse.xml\">") && html.contains("<OPTION VALUE=\"buy.xml\">"));
        List<String> fields = new ArrayList<String>(List.of("scenario_name", scenario));
        for (String script : scripts) {
            fields.add("added");
            fields.add(script);
        }
        return find("<P class=\"header\">Test ([^<]*)</P>", post("/widow/Sview", fields.toArray(new String[0]))).get(0);
    }

    private String addScenario(String test, String scenario, String script) throws Exception {
        get("/widow/Saddscenario?tname=" + test + ".xml");
        return post("/widow/Sview", "scenario_name", scenario, "added", script);
    }

    private static List<String> find(String regex, String html) {
        List<String> found = new ArrayList<String>();
        Matcher m = Pattern.compile(regex).matcher(html);
        while (m.find()) {
            found.add(m.group(1));
        }
        return found;
    }

    /** The scenarios of the test view as title=percent[scripts]. */
    private static String scenarios(String html) {
        List<String> rows = new ArrayList<String>();
        for (String row : html.split("<TR>")) {
            if (row.contains("Seditscenario")) {
                List<String> cells = find("<TD class=\"text\">([^<]*)<", row);
                rows.add(cells.get(0) + "=" + cells.get(1) + find("sname=([^&]*)&", row));
            }
        }
        return rows.toString();
    }

    @Test
    public void newTestFromScripts() throws Exception {
        String test = newTest("Browse", "browse.xml", "buy.xml");
        assertEquals("[Browse=100%[browse.xml, buy.xml]]", scenarios(get("/widow/Sview?tname=" + test + ".xml")));
        assertTrue(get("/widow/Stest").contains("tname=" + test + ".xml\">" + test + "</A>"));
    }

    @Test
    public void addedScenariosShareTheUsersAndGetUniqueNames() throws Exception {
        String[] shares = {"", "100", "50 50", "40 30 30", "30 30 20 20", "20 20 20 20 20", "20 20 20 20 10 10",
            "20 20 20 10 10 10 10", "20 20 10 10 10 10 10 10", "20 10 10 10 10 10 10 10 10",
            "10 10 10 10 10 10 10 10 10 10", "10 10 10 10 10 10 10 10 10 10 0"};
        String test = newTest("Browse", "browse.xml");
        String html = addScenario(test, "Buy", "buy.xml");
        assertTrue(scenarios(html), scenarios(html).startsWith("[Browse=50%[browse.xml], Buy=50%[buy.xml]"));
        for (int n = 3; n <= 11; n++) {
            html = addScenario(test, "S" + n, "buy.xml");
            assertEquals(shares[n], String.join(" ", find("<TD class=\"text\">(\\d+)%</TD>", html)));
        }
        html = addScenario(test, "Buy", "buy.xml");
        assertTrue(html.contains("alert(\"You cannot change a scenario name to the name of an existing scenario. A unique"));
        assertTrue(scenarios(html), scenarios(html).endsWith("S11=0%[buy.xml], Scenario1=0%[buy.xml]]"));
    }

    @Test
    public void editScenarioNameAndScripts() throws Exception {
        String test = newTest("Browse", "browse.xml", "buy.xml");
        addScenario(test, "Buy", "buy.xml");
        get("/widow/Seditscenario?tname=" + test + ".xml&stitle=Buy");
        String html = post("/widow/Sview", "scenario_name", "Pay", "added", "browse.xml", "added", "buy.xml");
        assertEquals("[Browse=50%[browse.xml, buy.xml], Pay=50%[browse.xml, buy.xml]]", scenarios(html));
        get("/widow/Seditscenario?tname=" + test + ".xml&stitle=Pay");
        html = post("/widow/Sview", "scenario_name", "Browse", "added", "browse.xml");
        assertTrue(html.contains("alert(\"You cannot change a scenario name to the name of an existing scenario.\")"));
        assertEquals("[Browse=50%[browse.xml, buy.xml], Pay=50%[browse.xml]]", scenarios(html));
    }

    @Test
    public void deletedScenarioLeavesTheOthersRebalanced() throws Exception {
        String test = newTest("Browse", "browse.xml");
        addScenario(test, "Buy", "buy.xml");
        addScenario(test, "Pay", "buy.xml");
        String html = get("/widow/Sview?tname=" + test + ".xml&stitle=Buy");
        assertEquals("[Browse=50%[browse.xml], Pay=50%[buy.xml]]", scenarios(html));
        String saved = Files.readString(new File(serverRoot, "tests/" + test + ".xml").toPath());
        assertEquals(2, saved.split("\"50%\"").length - 1);
    }

    @Test
    public void renameTestUnlessTheNameIsTaken() throws Exception {
        String test = newTest("Browse", "browse.xml");
        get("/widow/Stestname?tname=" + test + ".xml");
        assertTrue(post("/widow/Sview", "test_name", "Shop").contains("<P class=\"header\">Test Shop</P>"));
        assertTrue(get("/widow/Stest").contains("tname=Shop.xml\">Shop</A>"));
        String other = newTest("Browse", "browse.xml");
        get("/widow/Stestname?tname=" + other + ".xml");
        String html = post("/widow/Sview", "test_name", "Shop.xml");
        assertTrue(html.contains("alert(\"You cannot change a test name to the name of an existing test.\")"));
        assertTrue(get("/widow/Stest").contains("tname=" + other + ".xml\">" + other + "</A>"));
    }

    @Test
    public void serviceLevelAndUserLoad() throws Exception {
        String test = newTest("Browse", "browse.xml");
        get("/widow/Sedit_slr?tname=" + test + ".xml");
        String html = post("/widow/Sview_slr", "SLR", "4", "SLR_percent", "90");
        assertTrue(html, html.contains("(seconds)</TD><TD class=\"text\">4<") && html.contains("pages)</TD><TD class=\"text\">90<"));
        get("/widow/Sedit_ul?tname=" + test + ".xml");
        html = post("/widow/Sview", "max_users", "10", "ramp_users", "2", "ramp_interval", "30");
        assertEquals("[10, 2, 30]", find("(?:users|step|steps)</TD><TD class=\"text\">(\\d*)<", html).toString());
    }

    @Test
    public void deleteTestWithItsResults() throws Exception {
        String test = newTest("Browse", "browse.xml");
        File results = new File(serverRoot, "results/" + test + ".xml/123");
        results.mkdirs();
        get("/widow/Stest");
        assertFalse(get("/widow/Stest?tname=" + test + ".xml").contains("tname=" + test + ".xml\""));
        assertFalse(new File(serverRoot, "tests/" + test + ".xml").exists() || results.getParentFile().exists());
    }
}
