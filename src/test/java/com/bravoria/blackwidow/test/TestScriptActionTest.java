/*
 * Records one action of each kind into a script file, writes it out, and reads it back with
 * ScriptHandler, checking the stored attributes, the order, each action's text and DOM context. It
 * then records again under the same name to check that the old actions are dropped. The console
 * home is a fresh temporary folder, so earlier runs leave nothing behind.
 */
package com.bravoria.blackwidow.test;

import static org.junit.Assert.assertEquals;

import com.bravoria.blackwidow.server.Console;
import com.bravoria.blackwidow.xml.parser.ScriptHandler;

import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;
import org.w3c.dom.Element;

public class TestScriptActionTest {

    @Test
    public void actionsPersistedAreReadBackInOrderWithTheirAttributes() throws Exception {
        Console.getInstance().setHomeDirectory(Files.createTempDirectory("bw").toString());
        TestScriptAction[] recorded = {
            new TestScriptGoAction("http://localhost/a.html"),
            new TestScriptDelayAction(1500, "Home"),
            new TestScriptLinkAction(new DOMContext(0), 2, "b.html", "Next"),
            new TestScriptFieldAction(new DOMContext(0), 1, "user", "a b&c"),
            new TestScriptSubmitAction(new DOMContext(0), 1, "post.html", -1) };
        for (int i = 0; i < recorded.length; i++) {
            // Each persist adds one action to the same in-memory document; nothing reaches the
            // disk until writeDocument.
            recorded[i].persist("rec.xml");
        }
        PersistenceFacade.getInstance("rec.xml").writeDocument();

        // The script title is the file name without its .xml ending.
        ScriptHandler script = new ScriptHandler("rec.xml");
        assertEquals("rec", script.getTitle());
        Element field = script.getElements("action")[3];
        assertEquals("field", field.getAttribute("type"));
        // Field data is stored form-encoded: the space becomes + and the & becomes %26.
        assertEquals("a+b%26c", field.getAttribute("data"));
        // The delay of 1500 is stored in the action's for attribute.
        assertEquals("1500", script.getElements("action")[1].getAttribute("for"));
        Vector actions = script.getActions();
        assertEquals(recorded.length, actions.size());
        for (int i = 0; i < recorded.length; i++) {
            assertEquals(recorded[i].toString(), actions.elementAt(i).toString());
            assertEquals(recorded[i].getDOMContext(), ((TestScriptAction) actions.elementAt(i)).getDOMContext());
        }

        // a new recording of the same name replaces the actions
        recorded[0].persist("rec.xml");
        PersistenceFacade.getInstance("rec.xml").writeDocument();
        assertEquals(1, new ScriptHandler("rec.xml").getActions().size());
    }
}
