package com.bravoria.blackwidow.record;

import com.bravoria.blackwidow.test.DOMContext;
import com.bravoria.blackwidow.test.TestScriptAction;

/**
 * An event of the browser.  The ids:
 *	1	an action was recorded
 *	2	the browser window was closed: stop recording
 *	3	the page failed to load
 *	5	a document was loaded, with the context of its window
 *	7	the page load is complete
 */
public class BrowserEvent {
	private int id;
	private TestScriptAction testScriptAction;
	private Object document;
	private DOMContext domContext;

public BrowserEvent(int id) {
	super();
	this.id = id;
}
public BrowserEvent(int id, TestScriptAction action) {
	this(id);
	testScriptAction = action;
}
public BrowserEvent(int id, Object document, DOMContext context) {
	this(id);
	this.document = document;
	domContext = context;
}
public DOMContext getDOMContext() {
	return domContext;
}
/**
 * The loaded document, an org.w3c.dom.html.HTMLDocument
 */
public Object getDocument() {
	return document;
}
public int getId() {
	return id;
}
public TestScriptAction getTestScriptAction() {
	return testScriptAction;
}
}
