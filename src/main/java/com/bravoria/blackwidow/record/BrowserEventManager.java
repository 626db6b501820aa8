package com.bravoria.blackwidow.record;

import java.util.Vector;

/**
 * This class delivers the browser events to the listeners
 */
public class BrowserEventManager {
	private Vector listeners = new Vector();

public BrowserEventManager() {
	super();
}
public void addBrowserListener(BrowserListener listener) {
	listeners.addElement(listener);
}
/**
 * Deliver the event to every listener, in the order they were added
 */
public void fireBrowserEvent(BrowserEvent event) {
	Object items[] = listeners.toArray();
	for (int i = 0; i < items.length; i++)
		((BrowserListener) items[i]).handleBrowserEvent(event);
}
}
