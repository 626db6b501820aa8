/*
 * Checks that actions recorded from DOM events on one parsed page can be found again and played on
 * a second parse of the same markup, and covers playback results through PlayManager against a
 * live TestSite. Pages are parsed with the NekoHTML parser into HTML DOM documents, so links,
 * forms and DOM events are available. A RecordingManager listens on a BrowserEventManager. It
 * first receives the page through an event of id 5, then records the events dispatched on that
 * page. The second test checks the thread and order of a load's events and three playback results.
 */
package com.bravoria.blackwidow.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bravoria.blackwidow.test.DOMContext;
import com.bravoria.blackwidow.test.TestScriptAction;
import com.bravoria.blackwidow.test.TestScriptDelayAction;
import com.bravoria.blackwidow.test.TestScriptGoAction;
import com.bravoria.blackwidow.test.TestScriptLinkAction;

import java.io.StringReader;
import java.net.URL;
import java.util.Vector;

import org.cyberneko.html.parsers.DOMParser;
import org.junit.Test;
import org.w3c.dom.events.DocumentEvent;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLInputElement;
import org.xml.sax.InputSource;

public class RecordRulesTest {

    /**
     * The document-class-name property makes the parser build an HTMLDocumentImpl, which the cast
     * to HTMLDocument and the event calls below depend on.
     */
    private static HTMLDocument parse(String page) throws Exception {
        DOMParser parser = new DOMParser();
        parser.setProperty("http://apache.org/xml/properties/dom/document-class-name", "org.apache.html.dom.HTMLDocumentImpl");
        parser.parse(new InputSource(new StringReader(page)));
        return (HTMLDocument) parser.getDocument();
    }

    /**
     * Creates a generic event that bubbles and can be cancelled, and dispatches it on the target,
     * standing in for a user's click, change or submit.
     */
    private static void dispatch(HTMLDocument doc, Object target, String type) {
        Event event = ((DocumentEvent) doc).createEvent("Events");
        event.initEvent(type, true, true);
        ((EventTarget) target).dispatchEvent(event);
    }

    @Test
    public void domActionsRecordedOnOnePageAreFoundAgainByTheirContextOnANewDocument() throws Exception {
        final Vector recorded = new Vector();
        BrowserEventManager events = new BrowserEventManager();
        // The manager is not kept; recording depends only on what its constructor attaches to
        // events.
        new RecordingManager(events, new URL("http://127.0.0.1/"), "");
        events.addBrowserListener(e -> {
            // Delay actions are filtered out, so only the click, the field change and the submit
            // are counted, which gives the 3 asserted below.
            if (e.getId() == 1 && !(e.getTestScriptAction() instanceof TestScriptDelayAction)) recorded.add(e.getTestScriptAction());
        });
        // INDEX and FORM are parsed as one page. Its links are form.html (0), missing.html (1) and
        // index.html (2).
        HTMLDocument page = parse(TestSite.INDEX + TestSite.FORM);
        // The page must be handed over with context 1 before any event is dispatched on it.
        events.fireBrowserEvent(new BrowserEvent(5, page, new DOMContext(1)));
        dispatch(page, page.getLinks().item(1), "click");
        HTMLInputElement who = (HTMLInputElement) page.getElementsByTagName("INPUT").item(0);
        who.setValue("Ada");
        dispatch(page, who, "change");
        dispatch(page, page.getForms().item(0), "submit");
        assertEquals(3, recorded.size());

        DOMManager documents = new DOMManager();
        HTMLDocument again = parse(TestSite.INDEX + TestSite.FORM);
        // An unrelated document is registered first at context 0, so the lookup below must go by
        // context and not by order.
        documents.addDOM(parse(TestSite.INDEX + TestSite.FORM), new DOMContext(0));
        documents.addDOM(again, new DOMContext(1));
        final Vector targets = new Vector();
        ((EventTarget) again).addEventListener("click", e -> targets.add(e.getTarget()), true);
        ((EventTarget) again).addEventListener("submit", e -> targets.add(e.getTarget()), true);
        for (int i = 0; i < recorded.size(); i++) {
            TestScriptAction action = (TestScriptAction) recorded.elementAt(i);
            assertSame(again, documents.getDOM(action.getDOMContext()));
            // The change action leaves no event target; it only sets the field's value, so the
            // click and the submit give targets 0 and 1.
            assertTrue(action.play(again));
        }
        assertSame(again.getLinks().item(1), targets.elementAt(0));
        assertEquals("Ada", ((HTMLInputElement) again.getElementsByTagName("INPUT").item(0)).getValue());
        assertSame(again.getForms().item(0), targets.elementAt(1));

        // the same link is found by its href when the page has changed, and not at all when it is gone
        assertTrue(new TestScriptLinkAction(new DOMContext(1), 0, "missing.html", "").play(again));
        // Index 0 with href missing.html does not match link 0 (form.html), so the link is found
        // by its href instead, which is link 1.
        assertSame(again.getLinks().item(1), targets.elementAt(2));
        // Index 1 is not gone.html and no link has that href, so playback fails.
        assertFalse(new TestScriptLinkAction(new DOMContext(1), 1, "gone.html", "").play(again));
    }

    @Test
    public void aLoadFiresTheDocumentBeforeItsCompletionFromAnotherThreadAndAMissingPageAnError() throws Exception {
        TestSite site = new TestSite();
        final Vector ids = new Vector();
        final Thread caller = Thread.currentThread();
        BrowserEventManager events = new BrowserEventManager();
        // The listener stores "caller" for any event fired on the test thread. "[5, 7]" therefore
        // proves both events came from another thread, the document (5) before its completion (7).
        events.addBrowserListener(e -> ids.add(Thread.currentThread() == caller ? "caller" : Integer.valueOf(e.getId())));
        PlayManager player = new PlayManager(false);
        AbstractBrowserManager browser = new NonVisualBrowserManager(events);
        browser.openURL(site.url("index.html"));
        // Polls up to 100 × 50 ms, about 5 s, for the two events.
        for (int i = 0; i < 100 && ids.size() < 2; i++) Thread.sleep(50);
        assertEquals("[5, 7]", ids.toString());

        // the agent's playback: a page, a link to a missing page, a link that is not on the page
        assertEquals(PlayManager.SUCCESS, player.playScriptAction(new TestScriptGoAction(site.url("index.html"))));
        // Link 1 leads to missing.html, which TestSite answers with 404.
        assertEquals(PlayManager.CONTENT_LOADING_ERROR, player.playScriptAction(new TestScriptLinkAction(new DOMContext(0), 1, "missing.html", "")));
        // No link has index 5 or href gone.html.
        assertEquals(PlayManager.MATCH_NOT_FOUND, player.playScriptAction(new TestScriptLinkAction(new DOMContext(0), 5, "gone.html", "")));
        player.cleanup();
        browser.cleanup();
        site.stop();
    }
}
