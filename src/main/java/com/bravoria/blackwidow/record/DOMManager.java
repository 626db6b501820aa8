package com.bravoria.blackwidow.record;

import com.bravoria.blackwidow.test.DOMContext;

import java.util.Hashtable;

import org.w3c.dom.html.HTMLDocument;

/**
 * This class keeps the document last loaded in each browser window
 */
public class DOMManager {
	private Hashtable documents = new Hashtable();

public DOMManager() {
	super();
}
/**
 * Add the document loaded in the window of the context; it replaces the page before
 */
public void addDOM(HTMLDocument document, DOMContext context) {
	documents.put(context, document);
}
/**
 * Get the document of the window of the context, null if none was loaded
 */
public HTMLDocument getDOM(DOMContext context) {
	return context == null ? null : (HTMLDocument) documents.get(context);
}
public void reset() {
	documents.clear();
}
}
