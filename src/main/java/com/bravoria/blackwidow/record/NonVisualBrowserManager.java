package com.bravoria.blackwidow.record;

import ice.net.URLStreamHandlerFactory;
import ice.storm.StormBase;
import ice.storm.StormCallback;
import ice.storm.Viewport;

import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * This class handles the non-visual browser
 */
public class NonVisualBrowserManager extends AbstractBrowserManager {
	private BrowserEventManager eventManager;
	private static JFrame theWindow;
	private static JPanel thePanel;
	private static int numberOfInstances = 0;

static {
	// This block runs once, when the class is first initialized. URL.setURLStreamHandlerFactory
	// may be called only once per JVM; a second call throws an Error.
	UIManager.getInstance().setApplication(true);
	UIManager.getInstance().setBrowserProperties("");
	UIManager.getInstance().setImageAnimation(false);
	UIManager.getInstance().setVisual(false);
	URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory());
	// Every viewport of every instance renders into this one hidden frame and panel.
	createRenderingComponent();
}
/**
 * NonVisualBrowserManager constructor
 */
public NonVisualBrowserManager(BrowserEventManager p) {
	super(p);
	// Set the browser toolkit as Swing.
	getStormBase().setComponentToolkitName("swing");
	this.eventManager = p;
	// The static count of live instances decides when cleanup disposes the shared frame.
	incrementNumberOfInstances();
}
/**
 * Cleanup all resources allocated in this class
 */
protected synchronized void cleanup() {
	super.cleanup();
	// The count is shared by all instances, so it is changed under the class lock.
	synchronized (NonVisualBrowserManager.class) {
		numberOfInstances --;
		// When the last instance is cleaned up, the hidden frame is disposed and a new one is
		// built, so instances created later still have a panel.
		if (numberOfInstances == 0) {
			System.out.println("Dispose of Main Container");
			theWindow.dispose();
			createRenderingComponent();
		}
	}
}
/**
 * Create a component that will be used by each viewport for rendering
 */
private static void createRenderingComponent() {
	theWindow = new JFrame();
	thePanel = new JPanel();
	theWindow.getContentPane().add(thePanel);
	theWindow.setVisible(false);
}
/**
 * Get the callback used to listen to viewport requests.
 * @return com.bravoria.blackwidow.record.NonVisualBrowserManager.Callback
 */
protected StormCallback getCallback() {
	// Each call makes a new Callback with its own listener table.
	return new Callback();
}
 
/**
 * Helper method to increment the number of NonVisual Browser instances
 */
private static synchronized void incrementNumberOfInstances() {
	numberOfInstances ++;
}
private class Callback implements StormCallback {
	private StormBase base;
	private Hashtable listeners = new Hashtable();
Callback() {
	super();
}

/**
 * Show a message to the user, asking to confirm an action.
 * This is used to handle the javascript "confirm(message)" call.
 *
 * Returns:
 *	true 	to confirm
 *	false	to cancel
 */
public boolean confirm(Viewport viewport, String message) {
	// JavaScript confirm() is always answered true and no dialog is shown.
	return true;
}
/**
 * Create the top level container for the viewport.
 * This is the placeholder for the browser contents.
 * A top level window is a frame, dialog box, etc.
 *
 * Parms:
 *	viewport viewport to be created
 */
public Container createTopLevelContainer(Viewport viewport) {
	String id = viewport.getId();
	// The window id returned here is what the listener reports page loads under.
	int windowId = addBrowser(id);
	StormBaseListener listener = new StormBaseListener(windowId);
	listeners.put(id, listener);
	// base is set by init, which must have run before any viewport is created.
	base.addPropertyChangeListener(listener, id);
	System.out.println("Create TopLevel Viewport: " + id);
	// All viewports share the same hidden panel.
	return NonVisualBrowserManager.thePanel;
}
/**
 * Dispose the top level container for a viewport.
 * This method is called when a viewport is closed.
 * A top level window is a frame, dialog box, etc.
 *
 * Parms:
 *	viewport	Viewport to be disposed
 */
public void disposeTopLevelContainer(Viewport viewport) {
	String id = viewport.getId();
	closeViewport(id);

	// The lookup uses the viewport id that createTopLevelContainer stored.
	StormBaseListener listener = (StormBaseListener) listeners.get(id);
	base.removePropertyChangeListener(listener, id);
	listeners.remove(id);

	System.out.println("Dispose TopLevel Viewport: " + id);
}
//	This method is called once, when the StormBase is created.
//	This gives the application an opportunity to view the StormBase object and all of its properties.
//	An application can even add its own property change listener to the StormBase, in order to get
//	event notifications, such as when a page has been loaded.
public void init(StormBase p) {
	base = p;
}
/**
 * Show a message to the user.
 * This is used to handle the javascript "alert(message)" call.
 *
 * Parms:
 *	viewport Get the component or Frame of the viewport, in order to parent the dialog.
 *	message The actual text of the message to be displayed to the user.
 */
public void message(Viewport viewport, String message) {
}
/**
 * Show a dialog to the user, and get a value.
 * This is used to handle the javascript "prompt(message)" call.
 *
 * Returns:
 *	value	(String) of the text entered
 *	null	if the user cancels the dialog
 */
public String prompt(Viewport viewport, String message, String defaultValue) {
	// Null is the cancel result, so prompt() always behaves as cancelled.
	return null;
}
}
private class StormBaseListener implements PropertyChangeListener {
	private int windowId;
	private BrowserManagerHelper browserManagerHelper;
/**
 * Create a listener that reports the page load events of a browser window.
 */
public StormBaseListener(int windowId) {
	super();
	this.windowId = windowId;
	browserManagerHelper = new BrowserManagerHelper(eventManager, windowId);
}
/**
 * Listen for page load events.
 */
public synchronized void propertyChange(PropertyChangeEvent event) {
	Viewport viewport = (Viewport) event.getSource();
	String property = event.getPropertyName();
	String value = (String) event.getNewValue();
	
	// Only contentLoading changes to end or error are reported; the new value is cast to String.
	if ((property.equals("contentLoading")) && (value.equals("end")))
		browserManagerHelper.fireContentLoaded(viewport, false);
	else if ((property.equals("contentLoading")) && (value.equals("error")))
		browserManagerHelper.fireContentError();
}
}
}
