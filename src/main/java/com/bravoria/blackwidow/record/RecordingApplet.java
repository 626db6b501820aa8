package com.bravoria.blackwidow.record;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;
import com.bravoria.blackwidow.test.TestScriptDelayAction;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

/**
 * This class is the user interface for the Test Manager
 */
public class RecordingApplet extends Applet implements BrowserListener {
	private List testScriptList = new List(10, false);
	private Button record = new Button("Record");
	private Button save = new Button("Save");
	private Button discard = new Button("Discard");
	private Button play = new Button("Play");

	private RecordingManager recordingManager;
	private BrowserEventManager eventManager;

	private String filename = "testscript.xml";
	private URL url;
	
	//	Set this to true to obtain log files
	private boolean debug = false;

	private PlayManager playManager;
	
	private String agent = "";
	private String initialPage = "";
/**
 * Add items to the List
 */
private void addToDisplayList(String item) {
	// Splits on newlines so each line becomes its own row; empty lines add no row.
	StringTokenizer tokens = new StringTokenizer(item, "\n", false);
	while (tokens.hasMoreElements()) 
		testScriptList.add((String)tokens.nextElement());
}
/**
 * Called by the browser or applet viewer to inform
 * this applet that it is being reclaimed.
 */
public void destroy() {
	super.destroy();
}

/**
 * Returns information about this applet.
 * @return String -- a description of the applet.
 */
public String getAppletInfo() {
	return "Record the Test Script";
}
/**
 * Parse the Applet Parameters
 */
private void getAppletParameters() {
	filename = getParameter("filename");
	// A missing parameter, or one given as the text null, falls back to script.xml.
	if (filename == null || filename.equals("null"))
		filename = "script.xml";
	url = getCodeBase();
	// Boolean.valueOf is true only for "true" in any case; null or any other text gives false.
	debug = Boolean.valueOf(getParameter("debug")).booleanValue();

	agent = getParameter("user_agent");

	initialPage = getParameter("initial_url");
}
/**
 * Parse the application parameters
 */
private void getApplicationParameters(String parms[]) {
	try {
		// Exactly four arguments are required, in the order URL, user agent, debug, initial page;
		// anything else exits.
		if (parms.length != 4) {
			System.out.println("Invalid Parms: URL, UserAgent, debug, InitialPage");
			System.exit(-1);
		} else {
			url = new URL(parms[0]);
			agent = parms[1];
			debug = Boolean.valueOf(parms[2]).booleanValue();
			initialPage = parms[3];
		}
	} catch (MalformedURLException e) {
			System.out.println("The URL entered is not valid");
			System.exit(-1);
	}

}
/**
 * Get the browser event.  Add the item to the TestScriptList
 */
public void handleBrowserEvent(BrowserEvent event) {
	switch (event.getId()) {
		case 1: { // recorded test action
			// Delay actions are recorded but not shown in the list.
			if ((event.getTestScriptAction() instanceof TestScriptDelayAction) == false) {
				addToDisplayList(event.getTestScriptAction().toString());
			}
			break;
		}
		case 2: {
			handleStopRequest();
			break;
		}
	}
}
/**
 * Handle discarding of the Test Script
 */
private void handleDiscardRequest() {
	try {
		RecordingLog.getInstance().logMessage("Discard Script");		
		testScriptList.removeAll();
		if (recordingManager != null) {
			// Stops without sending anything, then resets the buttons so a new recording can
			// start.
			recordingManager.stop(false);
			recordingManager = null;
		}

		record.setEnabled(true);
		save.setEnabled(false);
		discard.setEnabled(false);
		play.setEnabled(false);
		
		record.requestFocus();		
	} catch (Exception e) {
		handleError(e);
	}
}
private void handleError(Exception e) {
	RecordingLog.getInstance().logException(e);
}
/**
 * Handle playing the Test Script
 */
private void handlePlayRequest() {
	if (recordingManager != null) {
		try {
			// Recording is stopped without sending before the recorded actions are played in a
			// visual browser.
			recordingManager.stop(false);
			playManager = new PlayManager(true);
			playManager.playScript(recordingManager.getRecordedActions());
		} catch (Exception e) {
			handleError(e);
		}
	}
}
/**
 * Handle starting recording
 */
private void handleRecordRequest() {
	try {
		RecordingLog.getInstance().logMessage("Start Applet URL: " + url);
		testScriptList.removeAll();

		// Each recording gets new event and recording managers, and this applet listens to the new
		// event manager.
		eventManager = new BrowserEventManager();
		recordingManager = new RecordingManager(eventManager, url, initialPage);
		eventManager.addBrowserListener(this);

		recordingManager.start(filename);

		record.setEnabled(false);
		save.setEnabled(true);
		discard.setEnabled(true);
		play.setEnabled(true);

		save.requestFocus();		
	} catch (Exception e) {		
		handleError(e);
	}
}
/**
 * Handle storing the Test Script to the Server
 */
private void handleSaveRequest() {
	try {
		RecordingLog.getInstance().logMessage("Stop Applet: " + url);
		if (recordingManager != null)
			recordingManager.stop(true);
		record.setEnabled(false);
		save.setEnabled(false);
		discard.setEnabled(false);
		play.setEnabled(true);
		// A later log call reopens the file, which overwrites it.
		RecordingLog.getInstance().close();		
	} catch (Exception e) {
		handleError(e);
	}
}
/**
 * Handle stop recording
 */
private void handleStopRequest() {
	try {
		if (recordingManager != null)
			recordingManager.stop(false);

		record.setEnabled(false);
		save.setEnabled(true);
		discard.setEnabled(true);
		play.setEnabled(true);		
	} catch (Exception e) {
		handleError(e);
	}
}
/**
 * Initialize the applet: read the parameters, set up the browser
 * properties and build the user interface.
 */
public void init() {
	super.init();

	// As an application, main has already filled the parameters from the command line.
	if (UIManager.getInstance().isApplication() == false)
		getAppletParameters();

	// Set before any logging, because the log file opens on the first message.
	RecordingLog.getInstance().setDebugMode(debug);
	
	UIManager.getInstance().setBrowserProperties(agent);
	UIManager.getInstance().setBaseUrl(url);
	UIManager.getInstance().setImageAnimation(true);
	UIManager.getInstance().setVisual(true);

	setLayout(new BorderLayout());

	// testscript.xml shows testscript; a name with no dot is shown whole.
	String displayFilename = filename.lastIndexOf(".") < 0 ? filename : filename.substring(0, filename.lastIndexOf("."));
	Label label = new Label("Recording: " + displayFilename, Label.LEFT);
	
	Font labelFont = new Font("SansSerif", Font.BOLD, 12);
	Font buttonFont = new Font("SansSerif", Font.PLAIN, 12);
	label.setFont(labelFont);	
	label.setForeground(Color.black);
	add(label, "North");
	add(testScriptList, "Center");

	record.setFont(buttonFont);
	record.setBackground(Color.lightGray);
	record.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			handleRecordRequest();
		}
	});
	save.setFont(buttonFont);
	save.setBackground(Color.lightGray);	
	save.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			handleSaveRequest();
		}
	});
	play.setFont(buttonFont);
	play.setBackground(Color.lightGray);
	play.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			handlePlayRequest();
		}
	});
	discard.setFont(buttonFont);
	discard.setBackground(Color.lightGray);
	discard.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			handleDiscardRequest();
		}
	});

	Panel panel = new Panel();
	panel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 10));

	panel.add(record);
	panel.add(play);
	panel.add(save);
	panel.add(discard);

	add(panel, "South");
}
public static void main(String[] args) {
	UIManager.getInstance().setApplication(true);
	
	// Must create AFTER setApplication.
	final RecordingApplet applet = new RecordingApplet();
	applet.getApplicationParameters(args);
	Frame frame = new Frame("Record a Test Script");
	frame.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent event) {
			// stop saves and sends the script before the JVM exits.
			applet.stop();
			System.exit(0);
		}
	});
	frame.add(applet, "Center");
	applet.init();
	applet.start();
	frame.setSize(300, 300);
	frame.setVisible(true);
}
/**
 * Called by the browser or applet viewer to inform
 * this applet that it should start its execution. It is called after
 * the init method and each time the applet is revisited in a Web
 * page.  Starts recording.
 */
public void start() {
	// Under Microsoft IE the system permission is asserted explicitly
	if (!UIManager.getInstance().isApplication()) {
		if (UIManager.getInstance().isMicrosoftIE(agent)) {
			try {
				// Class.forName never returns null; without the Microsoft VM it throws, and the
				// error is logged.
				if (Class.forName("com.ms.security.PolicyEngine") != null) {
					PolicyEngine.assertPermission(PermissionID.SYSTEM);
					System.out.println("MS Permissions successfuly granted");
				}
			} catch (Exception e) {
				handleError(e);
			}
		}
	}
	
	// Every start begins a fresh recording and clears the displayed list.
	handleRecordRequest();
}
/**
 * Called by the browser or applet viewer to inform
 * this applet that it should stop its execution.
 * Saves the recorded Test Script.
 */
public void stop() {
	// Under Microsoft IE the system permission is asserted explicitly
	if (!UIManager.getInstance().isApplication()) {
		if (UIManager.getInstance().isMicrosoftIE(agent)) {
			try {
				if (Class.forName("com.ms.security.PolicyEngine") != null) {
					PolicyEngine.assertPermission(PermissionID.SYSTEM);
					System.out.println("MS Permissions successfuly granted");
				}
			} catch (Exception e) {
				handleError(e);
			}
		}
	}
	
	// Every stop sends the recorded script to the server.
	handleSaveRequest();
}
}
