package com.bravoria.blackwidow.record;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * This abstract class provides for an output log
 */
public abstract class Log {
	private PrintWriter out;
	private boolean debug = true;

/**
 * Close the output file
 */
public void close() {
	if (out != null) {
		out.close();
		// Clearing the writer lets a later log call reopen the file, and FileWriter truncates it
		// on reopen.
		out = null;
	}
}

/**
 * Get the name of the log file
 * @return java.lang.String
 */
abstract protected String getLogFile();

/**
 * Get the log file for write
 */
private PrintWriter getPrintWriter() {
	if (out == null) {
		try {
			// Autoflush writes each println at once. If the open fails, out stays null and the
			// next call tries again.
			out = new PrintWriter(new FileWriter(getLogFile()), true);
		} catch (IOException e) { // ignore it 
		}
	}
	return out;
}

/**
 * Log an exception to the log file
 */
public void logException(Exception e) {
	// Console output happens even when debug mode is off.
	e.printStackTrace();
	if (debug) {
		PrintWriter writer = getPrintWriter();
		if (writer != null)
			e.printStackTrace(writer);
	}
}

/**
 * Log a message to the log file
 */
public void logMessage(String msg) {
	System.out.println(msg);
	if (debug) {
		PrintWriter writer = getPrintWriter();
		if (writer != null)
			writer.println(msg);
	}
}

/**
 * Set the debug mode.  By default, this is TRUE.
 */
public void setDebugMode(boolean debugParm) {
	debug = debugParm;
}
}
