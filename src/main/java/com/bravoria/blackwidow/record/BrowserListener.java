package com.bravoria.blackwidow.record;

/**
 * A listener for the events of a browser
 */
public interface BrowserListener {
/**
 * Get the browser event
 */
void handleBrowserEvent(BrowserEvent event);
}
