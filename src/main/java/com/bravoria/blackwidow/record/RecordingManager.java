package com.bravoria.blackwidow.record;

import com.bravoria.blackwidow.test.DOMContext;
import com.bravoria.blackwidow.test.TestScriptAction;
import com.bravoria.blackwidow.test.TestScriptDelayAction;
import com.bravoria.blackwidow.test.TestScriptFieldAction;
import com.bravoria.blackwidow.test.TestScriptGoAction;
import com.bravoria.blackwidow.test.TestScriptLinkAction;
import com.bravoria.blackwidow.test.TestScriptSubmitAction;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLFormElement;

/**
 * This class records what the user does in the browser window: the initial page as a go action,
 * each link followed, form field entered and form submitted as an action on the page's document,
 * and the time spent on each page as a delay action.  Each action goes to the Recorder and
 * is announced as event 1.
 */
public class RecordingManager implements BrowserListener {
	private BrowserEventManager eventManager;
	private BrowserManager browserManager;
	private Recorder recorder;
	private String initialPage;
	// Time the current page was loaded; 0 once its browse time is recorded
	private long pageStart;
	private String pageName;

/**
 * RecordingManager constructor
 */
public RecordingManager(BrowserEventManager p, URL baseUrl, String initialPage) throws MalformedURLException {
	super();
	eventManager = p;
	this.initialPage = initialPage;
	browserManager = new BrowserManager(p);
	recorder = new Recorder(browserManager, baseUrl);
	p.addBrowserListener(this);
}
public Vector getRecordedActions() {
	return recorder.getActions();
}
/**
 * Listen on each loaded document for the user's actions
 */
public synchronized void handleBrowserEvent(BrowserEvent event) {
	if (event.getId() == 5 && event.getDocument() != null) {
		HTMLDocument doc = (HTMLDocument) event.getDocument();
		EventListener listener = new DocumentListener(doc, event.getDOMContext());
		// Capturing: the action is recorded before the browser leaves the page
		((EventTarget) doc).addEventListener("click", listener, true);
		((EventTarget) doc).addEventListener("change", listener, true);
		((EventTarget) doc).addEventListener("submit", listener, true);
		pageStart = System.currentTimeMillis();
		pageName = doc.getTitle().length() > 0 ? doc.getTitle() : doc.getDocumentURI();
	}
}
private void record(TestScriptAction action) {
	recorder.record(action);
	eventManager.fireBrowserEvent(new BrowserEvent(1, action));
}
/**
 * Record an action on the page, after the time spent on the page before the first one
 */
private synchronized void recordOnPage(TestScriptAction action) {
	if (pageStart > 0) {
		record(new TestScriptDelayAction(System.currentTimeMillis() - pageStart, pageName));
		pageStart = 0;
	}
	record(action);
}
/**
 * Start recording the script and open the initial page
 */
public void start(String filename) throws Exception {
	recorder.startRecording(filename);
	record(new TestScriptGoAction(initialPage));
	browserManager.openURL(initialPage);
}
/**
 * Stop recording and close the browser; send the script to the server if asked
 */
public void stop(boolean send) throws IOException {
	recorder.stopRecording(send);
	browserManager.close();
}
/**
 * The index of a node in a collection, -1 if it is not there
 */
private static int indexOf(HTMLCollection items, Node node) {
	for (int i = 0; i < items.getLength(); i++)
		if (items.item(i) == node)
			return i;
	return -1;
}
private class DocumentListener implements EventListener {
	private HTMLDocument document;
	private DOMContext context;

DocumentListener(HTMLDocument doc, DOMContext context) {
	document = doc;
	this.context = context;
}
public void handleEvent(Event event) {
	Node target = (Node) event.getTarget();
	if (event.getType().equals("click")) {
		while (target != null && !(target instanceof Element && ((Element) target).hasAttribute("href")))
			target = target.getParentNode();
		if (target != null)
			recordOnPage(new TestScriptLinkAction(context, indexOf(document.getLinks(), target),
				((Element) target).getAttribute("href"), target.getTextContent().trim()));
	}
	else {
		Node form = target;
		while (form != null && !(form instanceof HTMLFormElement))
			form = form.getParentNode();
		if (form == null)
			return;
		int formIndex = indexOf(document.getForms(), form);
		if (event.getType().equals("submit"))
			recordOnPage(new TestScriptSubmitAction(context, formIndex, ((HTMLFormElement) form).getAction(),
				indexOf(((HTMLFormElement) form).getElements(), target)));
		else
			recordOnPage(new TestScriptFieldAction(context, formIndex, ((Element) target).getAttribute("name"),
				TestScriptFieldAction.getValue(target)));
	}
}
}
}
