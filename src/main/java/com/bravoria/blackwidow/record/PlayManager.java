package com.bravoria.blackwidow.record;

import com.bravoria.blackwidow.test.DOMContext;
import com.bravoria.blackwidow.test.TestScriptAction;
import com.bravoria.blackwidow.test.TestScriptDelayAction;
import com.bravoria.blackwidow.test.TestScriptGoAction;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.html.HTMLDocument;

/**
 * This class plays the test script
 */
public class PlayManager implements BrowserListener  {
	// Browser and DOM Managers
	private AbstractBrowserManager browserManager;
	private BrowserEventManager eventManager;
	private DOMManager domManager;
	// Thread for playback		
	private Playback playback;
	private Vector playList;
	// Page Load Completion
	private boolean contentLoaded = false;
	private boolean visual;

	// Completion Codes
	public static final int SUCCESS					= 0;
	public static final int CONTENT_LOADING_ERROR 	= 1;
	public static final int MATCH_NOT_FOUND 		= 2;
	public static final int NO_ACTION_TO_PLAY 		= 3;

/**
 * Control the playback.  Instantiate the VisualBrowserManager or the NonVisualBrowserManager
 */

public PlayManager(boolean p) {
	super();

	visual = p;

	eventManager = new BrowserEventManager();
	domManager = new DOMManager();

	if (visual)
		browserManager = new BrowserManager(eventManager);
	else {		
		try {
			// If any reflective step fails, the exception is logged and browserManager stays null.
			Class params[] = new Class[] { BrowserEventManager.class };
			Object args[] = new Object[] {eventManager};
			Class cls = Class.forName("com.bravoria.blackwidow.record.NonVisualBrowserManager");
			Constructor constructor = cls.getConstructor(params);
			browserManager =  (AbstractBrowserManager)constructor.newInstance(args);
		} catch (Exception e) {
			RecordingLog.getInstance().logException(e);
		}
	}

	// Call me back
	eventManager.addBrowserListener(this);
}


/**
 * Cleanup all resources allocated in this class
 */
public void cleanup() {
	System.out.println("Clean up all resources");
	browserManager.cleanup();
}	
/**
 * Close all viewports
 */
protected void close() {
	System.out.println("Close all viewports");
	browserManager.close();
}
/**
 * Get the browser event.  
 * Notify the DOMManager class if there is document information in this event
 */
public synchronized void handleBrowserEvent(BrowserEvent event) {
	// Ids 3 and 7 set contentLoaded to false or true and wake the waiting playScriptAction; id 5
	// queues a document.
	switch (event.getId()) {
		case 3: {
			pageLoaded(false);
			break;
		}
		case 7: {
			pageLoaded(true);
			break;
		}
		case 5: { // add this to the DOM Manager queue
			if (event.getDocument() != null) {
				HTMLDocument dom = (HTMLDocument) event.getDocument();
				DOMContext domContext = event.getDOMContext();
				
				domManager.addDOM(dom, domContext);
			}
			break;
		}
	}
}
private synchronized void pageLoaded(boolean loaded) {
	contentLoaded = loaded;
	// Wakes the one thread waiting in playScriptAction. The caller already holds this monitor.
	notify();
}
/**
 * This method plays a single action.
 */
private synchronized boolean playAction(TestScriptAction action) throws InterruptedException {
	boolean rc = false;
	if (action instanceof TestScriptGoAction)	{
		((TestScriptGoAction)action).setBrowserHandler(browserManager);
		rc = action.play(null);
	}
	else {
		if (action instanceof TestScriptDelayAction) {
			rc = action.play(null);
			// Thread.interrupted clears the flag. The thrown exception ends the Playback loop.
			if (Thread.interrupted()) throw new InterruptedException();
		}
		else {
			// No queued document for the action's context means the action is not played, and the
			// caller reports MATCH_NOT_FOUND.
			HTMLDocument htmlDoc = domManager.getDOM(action.getDOMContext());
			if (htmlDoc != null) {
				rc = action.play(htmlDoc);
			}
		}
	}

	return rc;
}
/**
 * This method plays the list of actions.
 * It starts a thread to process the actions.
 * The user gets control back immediately
 */
public void playScript(Vector actions) {
	if (actions != null) {
		System.out.println("Number of items to play: " + actions.size());
		playList = actions;	
		// Each call replaces playList and starts a new thread.
		playback = new Playback(this);
		playback.start();
	}
}
/**
 * This method is called by the user to play a single Action at the appropriate point in time
 */
public synchronized int playScriptAction(TestScriptAction playItem) throws InterruptedException {
	// Cleared so that a load result from an earlier action is not counted.
	contentLoaded = false;
	int rc = NO_ACTION_TO_PLAY;

	if (playItem != null) {
		System.out.println("Action: " + playItem + " Page Load: " + playItem.isPageLoaded());
		if (playAction(playItem)) {
			if (playItem.isPageLoaded()) {
				System.out.println("Wait on Page Load");
				// This method holds the monitor from playAction until wait, so a load event cannot
				// be handled before the wait begins. There is no timeout: without a load event
				// playback blocks.
				this.wait();
				rc = contentLoaded ? SUCCESS : CONTENT_LOADING_ERROR;
System.out.println(rc == SUCCESS ? "*******OK" : "*******Content Loading Error");
			}
			else {
				rc = SUCCESS;
System.out.println("*******OK");
			}
		}
		else {
			rc = MATCH_NOT_FOUND;
System.out.println("*******Matching Error");
		}
	}

	return rc;
}
/**
 * Reset the internal lists to their initial state
 */
protected void reset() {
	browserManager.resetCookies();
	domManager.reset();
}
	/**
	 * Playback a list of Recorded Actions
	 */
	private static class Playback extends Thread {
		private final PlayManager playManager;
		
		Playback(PlayManager p) {
			playManager = p;
		}
		
		    /**
		     * Actions run in order and their return codes are ignored; an interrupt stops the
		     * remaining actions.
		     */
		    public synchronized void run() {
			Enumeration items = playManager.playList.elements();
			while (items.hasMoreElements())  {
				try {
					playManager.playScriptAction((TestScriptAction)items.nextElement());
				} catch (InterruptedException e) {
					break;
				}
			}
		}
	}
}
