package com.bravoria.blackwidow.record;

import java.io.File;

/**
 * This class generates the PlaybackLog output file
 */
public class PlaybackLog extends Log {
	private static String filename = "Playback";
	private static int fileNumber = 0;
	private static final int MAX_USERS = 1;
	private static int numOfUsers = 0;
	
public PlaybackLog() {
	// Only the first MAX_USERS instances write to a log file
	if (numOfUsers ++ < MAX_USERS)
		setDebugMode(true);
	else
		setDebugMode(false);
}
protected synchronized String getLogFile() {
	// Each open uses the next number, e.g. ../logs/Playback1.log, then Playback2.log.
	return ".." + File.separator + "logs" + File.separator + filename + ++fileNumber + ".log";
}
}
