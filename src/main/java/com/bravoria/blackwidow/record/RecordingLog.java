package com.bravoria.blackwidow.record;

/**
 * This class generates the RecordingLog output file
 */
public class RecordingLog extends Log {
	private static RecordingLog recordingLog;
/**
 * RecordingLog constructor
 */
private RecordingLog() {
	super();
}
/**
 * Create the log, only if it's needed.
 */
public static RecordingLog getInstance() {
	// Created on first use; every caller shares this instance, so setDebugMode and close affect
	// all of them.
	if (recordingLog == null)
		recordingLog = new RecordingLog();
	return recordingLog;
}
protected String getLogFile() {
	// The same fixed file is used every run.
	return "c:\\Recording.log";
}

}
