/*
 * Fetches console pages through the web app started by WebAppTestCase and checks their links,
 * images, version line and server root with regular expressions. find gathers group 1 of each
 * match into a TreeSet, so matches come back sorted and without duplicates, which keeps the
 * toString comparisons stable.
 */
package com.bravoria.blackwidow.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravoria.blackwidow.server.Console;

import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The console's home page, version line, menus and server root, through the web app.
 */
public class ConsoleFrameTest extends WebAppTestCase {

    private static Set<String> find(String regex, String html) {
        Set<String> found = new TreeSet<String>();
        Matcher m = Pattern.compile(regex).matcher(html);
        while (m.find()) {
            found.add(m.group(1));
        }
        return found;
    }

    @Test
    public void homePageLinksToTestsAndResultsAndItsFilesLoad() throws Exception {
        String html = get("/widow/Sindex");
        // Exactly two /widow/ links are expected, shown in sorted order.
        assertEquals("[/widow/Stest, /widow/Stestresults]", find("HREF=\"(/widow/[^\"]*)\"", html).toString());
        // Picks out the gif and css files the page refers to relative to ../, then fetches each of
        // them from the web root.
        Set<String> files = find("\"\\.\\./([^\"]*\\.(?:gif|css))\"", html);
        assertTrue(files.contains("bw.css") && files.contains("images/gears_01-over.gif"));
        for (String file : files) {
            get("/" + file);
        }
    }

    @Test
    public void versionLineNamesTheLicence() throws Exception {
        String html = get("/widow/Sversion");
        assertTrue(html, html.contains("(Build 123)<br>0 virtual tester license</P>"));
    }

    @Test
    public void menusLinkToTheirPages() throws Exception {
        // Only links whose text is followed straight away by another tag are collected.
        Set<String> options = find("HREF=\"(/widow/[^\"]*)\">[^<]*</A><", get("/widow/Soptions"));
        assertTrue(options.toString(), options.contains("/widow/Stestoptions")
            && options.contains("/widow/Stestagents") && options.contains("/widow/Stestscripts"));
        assertTrue(get("/widow/Sresults").contains("<A HREF=\"/widow/Stestresults\">Test Results</A>"));
    }

    @Test
    public void startupSetsTheServerRootItIsGiven() {
        // startOutput and serverRoot come from WebAppTestCase; the startup log must name the same
        // root the Console now uses.
        assertTrue(startOutput, startOutput.contains("Setting BlackWidow serverRoot to " + serverRoot));
        assertEquals(serverRoot.toString(), Console.getInstance().getHomeDirectory());
    }
}
