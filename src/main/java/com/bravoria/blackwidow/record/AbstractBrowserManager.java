package com.bravoria.blackwidow.record;

import ice.storm.StormBase;
import ice.storm.StormCallback;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class owns the browser and its windows.  The subclass supplies
 * the callback that places and watches each window.
 */
public abstract class AbstractBrowserManager {
	private BrowserEventManager eventManager;
	private StormBase stormBase;
	// Window id of each open viewport, by viewport id
	private Hashtable browsers = new Hashtable();

/**
 * Create the browser.  No window is opened yet.
 */
public AbstractBrowserManager(BrowserEventManager p) {
	super();
	eventManager = p;
	stormBase = new StormBase(getCallback());
}
/**
 * Register a browser window.  The window id is the lowest one not in use,
 * so the first window of every browser is 0.
 */
protected synchronized int addBrowser(String viewportId) {
	int windowId = 0;
	while (browsers.containsValue(new Integer(windowId)))
		windowId++;
	browsers.put(viewportId, new Integer(windowId));
	return windowId;
}
/**
 * Cleanup all resources allocated in this class
 */
protected void cleanup() {
	close();
}
/**
 * Close all viewports
 */
protected void close() {
	Vector ids;
	synchronized (this) {
		ids = new Vector(browsers.keySet());
	}
	for (Enumeration e = ids.elements(); e.hasMoreElements();)
		stormBase.closeViewport((String) e.nextElement());
}
/**
 * Forget a browser window that was closed
 */
protected synchronized void closeViewport(String viewportId) {
	browsers.remove(viewportId);
}
/**
 * Get the callback used to listen to viewport requests.  Called once.
 */
protected abstract StormCallback getCallback();
protected BrowserEventManager getEventManager() {
	return eventManager;
}
protected StormBase getStormBase() {
	return stormBase;
}
/**
 * Open the URL in the first browser window, or in a new one
 */
public void openURL(String url) {
	stormBase.renderContent(url, null);
}
/**
 * Clear the cookies
 */
protected void resetCookies() {
	stormBase.resetCookies();
}
}
