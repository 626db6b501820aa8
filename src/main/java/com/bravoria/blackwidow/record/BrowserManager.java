/*
 * Shows each browser viewport in its own Swing window and turns page-load property changes into
 * browser events. The browser calls Callback to create and dispose each viewport's window.
 * Creation takes a window id from addBrowser and registers a StormBaseListener, which reports
 * loads for that id through a BrowserManagerHelper. Callback's windows and listeners tables, keyed
 * by viewport id, are filled on creation and emptied on disposal. init must set base before any
 * window is created.
 */
package com.bravoria.blackwidow.record;

import ice.storm.StormBase;
import ice.storm.StormCallback;
import ice.storm.Viewport;

import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This class handles the visual browser: each viewport is a window.
 * Closing a window asks to stop recording (event 2).
 */
public class BrowserManager extends AbstractBrowserManager {

/**
 * BrowserManager constructor
 */
public BrowserManager(BrowserEventManager p) {
	super(p);
	getStormBase().setComponentToolkitName("swing");
}
/**
 * Get the callback used to listen to viewport requests.
 */
protected StormCallback getCallback() {
	// The superclass constructor calls this before this constructor's body runs, so the callback
	// must not rely on state set there.
	return new Callback();
}
/**
 * Write the browser cookies
 */
public void writeCookies(ObjectOutputStream os) throws IOException {
	os.writeObject(getStormBase().getCookies());
}
private class Callback implements StormCallback {
	private StormBase base;
	private Hashtable windows = new Hashtable();
	private Hashtable listeners = new Hashtable();

public boolean confirm(Viewport viewport, String message) {
	return JOptionPane.showConfirmDialog((JFrame) windows.get(viewport.getId()), message, "Confirm",
		JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
}
/**
 * Open a window for the viewport
 */
public Container createTopLevelContainer(Viewport viewport) {
	final String id = viewport.getId();
	// This is the lowest free window id, so a closed window's id is reused by the next window.
	int windowId = addBrowser(id);
	StormBaseListener listener = new StormBaseListener(windowId);
	listeners.put(id, listener);
	base.addPropertyChangeListener(listener, id);

	JFrame window = new JFrame("Browser " + windowId);
	// Closing is left to the handler below. It fires event 2 first so listeners stop recording,
	// then asks the browser to close the viewport; the frame itself is disposed in
	// disposeTopLevelContainer.
	window.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	window.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent event) {
			getEventManager().fireBrowserEvent(new BrowserEvent(2));
			base.closeViewport(id);
		}
	});
	window.setSize(640, 480);
	window.setLocation(320, 0);
	window.setVisible(true);
	windows.put(id, window);
	return window.getContentPane();
}
/**
 * Close the window of the viewport
 */
public void disposeTopLevelContainer(Viewport viewport) {
	String id = viewport.getId();
	// This frees the window id and drops both table entries for the viewport.
	closeViewport(id);
	base.removePropertyChangeListener((PropertyChangeListener) listeners.remove(id), id);
	((JFrame) windows.remove(id)).dispose();
}
public void init(StormBase p) {
	base = p;
}
public void message(Viewport viewport, String message) {
	JOptionPane.showMessageDialog((JFrame) windows.get(viewport.getId()), message);
}
public String prompt(Viewport viewport, String message, String defaultValue) {
	return JOptionPane.showInputDialog((JFrame) windows.get(viewport.getId()), message, defaultValue);
}
}
private class StormBaseListener implements PropertyChangeListener {
	private BrowserManagerHelper browserManagerHelper;

public StormBaseListener(int windowId) {
	super();
	browserManagerHelper = new BrowserManagerHelper(getEventManager(), windowId);
}
/**
 * Listen for page load events.
 */
public synchronized void propertyChange(PropertyChangeEvent event) {
	// A load ending in "end" fires events 5 and 7, one ending in "error" fires event 3, and other
	// values are ignored.
	if (event.getPropertyName().equals("contentLoading") && event.getNewValue().equals("end"))
		browserManagerHelper.fireContentLoaded((Viewport) event.getSource(), true);
	else if (event.getPropertyName().equals("contentLoading") && event.getNewValue().equals("error"))
		browserManagerHelper.fireContentError();
}
}
}
