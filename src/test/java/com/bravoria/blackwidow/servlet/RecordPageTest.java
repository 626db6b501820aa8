/*
 * Opens the record page, takes the first scenario it offers, stores a script the way the
 * recorder's save does, and then posts that scenario to the view servlet. The test passes when the
 * new test file lists the script under that scenario and the scripts page names it.
 */
package com.bravoria.blackwidow.servlet;

import static org.junit.Assert.assertTrue;

import com.bravoria.blackwidow.test.PersistenceFacade;
import com.bravoria.blackwidow.test.TestScriptGoAction;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class RecordPageTest extends WebAppTestCase {

    @Test
    public void theRecordedScriptJoinsTheScenarioChosenOnTheRecordPage() throws Exception {
        get("/widow/Stest");
        // The creDefTest command creates a default test; the page must carry the exec arguments
        // with a localhost URL and the filename parameter testscript.xml.
        String html = get("/widow/Srecord?cmd=creDefTest");
        assertTrue(html, html.contains("-Dexec.args=\"http://localhost:") && html.contains("<PARAM NAME=\"filename\" VALUE=\"testscript.xml\">"));
        // The first OPTION value is the scenario title; the match ignores case, so tags in either
        // case are accepted.
        Matcher scenario = Pattern.compile("<OPTION[^>]* VALUE=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(html);
        assertTrue(html, scenario.find());

        // the script as the recorder's save stores it
        new TestScriptGoAction("http://localhost/").persist("testscript.xml");
        PersistenceFacade.getInstance("testscript.xml").writeDocument();
        post("/widow/Sview", "scenario_list", scenario.group(1));
        // The tests folder is expected to hold a single file at this point, the one creDefTest
        // made.
        File test = new File(serverRoot, "tests").listFiles()[0];
        String xml = new String(Files.readAllBytes(test.toPath()));
        // (?s) lets .* cross line breaks, so the scenario and the script element can sit on
        // different lines.
        assertTrue(xml, xml.matches("(?s).*<scenario[^>]*title=\"" + scenario.group(1) + "\".*<script name=\"testscript.xml\".*"));
        assertTrue(get("/widow/Stestscripts").contains("testscript"));
    }
}
