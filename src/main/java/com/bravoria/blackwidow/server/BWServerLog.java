/*
 * Writes each message, prefixed with the current date, to stdout and appends it to console.log in
 * the logs folder under the console's server root. The exception methods log the message with the
 * exception, then print its stack trace to stdout.
 */
package com.bravoria.blackwidow.server;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * The console's log. Every message goes to stdout and to logs/console.log under the server root.
 */
public class BWServerLog {

    public void logMessage(String msg) {
        String line = new Date() + " " + msg;

        System.out.println(line);
        // Locking on the class serializes appends from all instances, since each servlet builds
        // its own log.
        synchronized (BWServerLog.class) {
            File dir = new File(Console.getInstance().getHomeDirectory(), "logs");
            dir.mkdirs();
            try (PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "console.log"), true))) {
                pw.println(line);
            } catch (IOException e) {
                System.out.println("Cannot write the log: " + e);
            }
        }
    }

    public void logException(Exception e) {
        logException("Exception", e);
    }

    public void logException(String msg, Exception e) {
        logMessage(msg + ": " + e);
        e.printStackTrace(System.out);
    }
}
