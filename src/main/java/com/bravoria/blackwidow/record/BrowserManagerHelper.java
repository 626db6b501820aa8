package com.bravoria.blackwidow.record;

import com.bravoria.blackwidow.test.DOMContext;

import ice.storm.Viewport;

/**
 * This class reports the page loads of one browser window
 */
public class BrowserManagerHelper {
	private BrowserEventManager eventManager;
	private int windowId;

public BrowserManagerHelper(BrowserEventManager p, int windowId) {
	super();
	eventManager = p;
	this.windowId = windowId;
}
/**
 * The page could not be loaded
 */
public void fireContentError() {
	eventManager.fireBrowserEvent(new BrowserEvent(3));
}
/**
 * The page is loaded: its document with the context of this window, then the load completion.
 * The document comes first, so a player woken by the completion finds it.
 */
public void fireContentLoaded(Viewport viewport, boolean visual) {
	eventManager.fireBrowserEvent(new BrowserEvent(5, viewport.getDocument(), new DOMContext(windowId)));
	eventManager.fireBrowserEvent(new BrowserEvent(7));
}
}
