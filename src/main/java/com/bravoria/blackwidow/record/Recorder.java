package com.bravoria.blackwidow.record;

import com.bravoria.blackwidow.test.TestScriptAction;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class transmits the recorded actions to the server
 */
public class Recorder {
	private URL url;
	private Vector actions;
	private boolean recording;
	private String filename;
	private BrowserManager browserManager;
/**
 * Recorder constructor
 */
public Recorder(BrowserManager bm, URL baseUrl) throws MalformedURLException {
	super();
	// The absolute path replaces any path in baseUrl; protocol, host and port are kept.
	url = new URL(baseUrl, "/widow/RecorderServer");
	browserManager = bm;
}
/**
 * Get the actions
 * @return java.util.Vector
 */
public Vector getActions() {
	return actions;
}
/**
 * Open a connection to the server
 */
private URLConnection getConnection(URL url) throws IOException {
	// Establish connection.
	URLConnection conn = url.openConnection();

	// Send POST output.
	conn.setDoOutput(true);
	// The response is read, since the JDK sends the request only then.
	conn.setDoInput(true);
	conn.setUseCaches(false);
	conn.setAllowUserInteraction(false);
	
	RecordingLog.getInstance().logMessage("Connection: " + conn);

	return conn;
}
public void record(TestScriptAction action) {
	// Actions are dropped before startRecording and after a stop that sent results.
	if (recording && action != null) {
		RecordingLog.getInstance().logMessage("Record: " + action);
		actions.addElement(action);
	}
}
/**
 * Start recording
 */
public void startRecording(String fname) throws Exception {
	RecordingLog.getInstance().logMessage("Start Recording: " + fname);
	filename = fname;
	actions = new Vector();
	recording = true;
}
/**
 * Stop writing to the server
 */
public void stopRecording(boolean sendResults) throws IOException {
	RecordingLog.getInstance().logMessage("Stop Recording");
	// Stream order is filename, then an Integer count, then each action; the server must read them
	// in that order.
	if (recording && sendResults) {
		URLConnection conn = getConnection(url);
		ObjectOutputStream os = new ObjectOutputStream(conn.getOutputStream());
		try {
			writeFilename(os);
			writeActions(os);
			os.flush();
		} finally {
			os.close();
		}
		conn.getInputStream().close();
		// With sendResults false, recording stays true and later record calls still append.
		recording = false;
	}
}
/**
 * Write the list of recorded actions
 * @param os java.io.ObjectOutputStream
 */
private void writeActions(ObjectOutputStream os) throws IOException {
	RecordingLog.getInstance().logMessage("Send " + actions.size() + " actions");
	// The count tells the reader how many action objects follow.
	os.writeObject(new Integer(actions.size()));

	TestScriptAction action;
	for (Enumeration items = actions.elements(); items.hasMoreElements();) {
		action = (TestScriptAction)items.nextElement();
		RecordingLog.getInstance().logMessage("Send Action: " + action);		
		os.writeObject(action);
	}
}
/**
 * Write the browser cookies
 */
private void writeCookies(ObjectOutputStream os) throws IOException {
	browserManager.writeCookies(os);
}
/**
 * Write the name of the test script
 * @param os java.io.ObjectOutputStream
 */
private void writeFilename(ObjectOutputStream os) throws IOException {
	RecordingLog.getInstance().logMessage("Send Filename: " + filename);
	os.writeObject(filename);
}
}
