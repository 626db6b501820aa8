/*
 * Starts one control agent process. The first argument is the agent number, and output is appended
 * to a log file under ../logs. The remaining arguments are parsed as -os, -host, -port and -help
 * switches. Values left unset become the local host name, port 1099 and OS code 4, and for code 4
 * two native libraries are loaded before a Bind is built from the log stream, host, agent number,
 * port and OS code and then started. Callers of getOutputStream get System.err until main has
 * replaced it with the log file stream.
 */
package com.bravoria.blackwidow.rmi;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.Date;

public class ControlServer {

    /**
     * Filled in by main as the lowercased local host name, and used as the default for -host; it
     * stays null when the lookup fails.
     */
    static String localHost       = null;
    /**
     * Starts as System.err so that messages written before the log file opens still appear
     * somewhere, and is reassigned once the file stream exists.
     */
    static PrintStream out        = System.err;

    static public PrintStream getOutputStream() {
        return out;
    }

    /**
     * args[0] is always taken as the agent number, and switches are read only from index 1, so "3
     * -os linux -port 2000" gives log ControlServer-3.log, OS code 1 and port 2000.
     */
    public static void main(String [] args) {
        String    host             = null;
        int       port             = 0;
        int       os               = 0;
        String    agentNum         = "0";

        if(args.length > 0) {
            agentNum   = args[0];
        }

        //
        // Redirect the output to a file..
        //
        String logDir  = "..";
        
        // The agent number keeps each agent's log separate; for example, agent 2 writes
        // ControlServer-2.log.
        String logFile = "ControlServer-" + agentNum + ".log";

        // The path is relative to the working directory, so on Unix it becomes "../logs/".
        logDir += File.separatorChar + "logs" + File.separatorChar;

        File dir = new File(logDir);

        if(!dir.isDirectory()) {
            try {
                dir.mkdirs();

            } catch(Exception ioex) {
                out.println("Error creating log directory.\n" + ioex);

                out.println("Cannot create ControlServer.log file.\n" +  ioex);
            }
        }

        FileOutputStream fos = null;
        try {
            // Append mode keeps earlier runs in the same log. If the open fails, out is still
            // System.err, and the error message goes there.
            fos = new FileOutputStream(logDir + logFile, true);

            out = new PrintStream(fos);

        } catch(FileNotFoundException ex) {
            out.println("FileNotFound Exception creating OutputStream");
        }

        out.println();
        out.println("Starting ControlServer " + agentNum + " at: " + new Date());

        try {
            // Lowercased to match the lowercasing applied to a -host value.
            localHost = InetAddress.getLocalHost().getHostName().toLowerCase();

        } catch(Exception ex) {
            out.println("Error getting hostname??? - " + ex);
        }

        //
        // Determine if the user specified a host, port, id, etc...
        // OS codes: 1 = Linux, 2 = HP-UX, 3 = AIX, 4 = NT, 5 = Solaris
        //
        for(int i = 1; i < args.length ; i++) {
            // Each switch that takes a value advances i past it, so the loop resumes after the
            // value. A missing value or an unrecognized switch exits with status 1.
            if(args[i].toLowerCase().equals("-os")) {
                i++;
                if(i < args.length) {
                    // NT is the default..
                    if(args[i].toLowerCase().equals("nt")) {
                        os = 4;
                        out.println("Setting OS to NT");
                    }
                    if(args[i].toLowerCase().equals("linux")) {
                        os = 1;
                        out.println("Setting OS to Linux");
                    }
                    if(args[i].toLowerCase().equals("aix")) {
                        os = 3;
                    }
                    if(args[i].toLowerCase().equals("solaris")) {
                        os = 5;
                        out.println("Setting OS to Solaris");
                    }
                    if(args[i].toLowerCase().equals("hpux")) {
                        os = 2;
                    }
                    // The names are compared in lowercase, so "Linux" and "linux" both match, and
                    // os is still 0 here only when none of the five names matched.
                    if(os == 0) {
                        out.println("Valid OS types are: linux aix solaris nt hpux");
                        System.exit(1);
                    }

                } else {
                    out.println("Sorry, I couldn't make out that OS type.");
                    System.exit(1);
                }

            } else if(args[i].toLowerCase().equals("-host")) {
                i++;
                if(i < args.length) {
                    host = args[i].toLowerCase();
                    out.println("Setting host to " + host);

                } else {
                    out.println("Sorry, I didn't hear that host name.");
                    System.exit(1);
                }

            } else if(args[i].toLowerCase().equals("-port")) {
                i++;
                if(i < args.length) {
                    try {
                        // A non-numeric value exits. A value of 0 counts as unset, so "-port 0"
                        // later becomes 1099.
                        port = new Integer(args[i]).intValue();

                        out.println("Setting port to " + port);

                    } catch(java.lang.NumberFormatException nfe) {
                        out.println("Sorry, that port number is out of my range.");
                        System.exit(1);
                    }

                } else {
                    out.println("Sorry, I had trouble hearing that port number.");
                    System.exit(1);
                }

            } else if(args[i].toLowerCase().equals("-help")
                      || args[i].toLowerCase().equals("-?")) {
                out.println("Usage: ControlServer agent_num [options]");
                out.println("  -help            " + "this help message");
                out.println("  -host hostname   " + "the host where the registry resides");
                out.println("  -port portnum    " + "the port on the host where the registry resides");
                out.println("  -os ostype       " + "OS type: one of 'linux', 'nt', 'solaris', 'aix', 'hpux'");
                // Usage goes to out, which is the log file when it opened, and main returns
                // without binding.
                return;

            } else {
                out.println("Unrecognized switch: " + args[i]);
                System.exit(1);
            }
        }

        out.println("Just to reiterate...");

        if(host == null) {
            host = localHost;

            out.println("Setting host to " + host);
        }

        if(port == 0) {
            // 1099 is the standard RMI registry port.
            port = 1099;
            out.println("Setting port to " + port);
        }

        if(os == 0) {
            os = 4;
            out.println("Setting OS to NT");
        }

        //
        // Load the libraries for the OS
        //
        if(os == 4) {
            // Native libraries are loaded only for NT. Catching Error covers a failed load such as
            // UnsatisfiedLinkError, and the process then exits with status 1.
            try {
                // We need these libraries on NT..
                out.println("Loading libraries: bwperf, sqa71res");

                System.loadLibrary("bwperf");
                System.loadLibrary("sqa71res");

                out.println("Loaded libraries: bwperf, sqa71res");

            } catch(Error e) {
                out.println("Fatal error loading libraries: bwperf & sqa71res");
                out.println("Exiting");
                System.exit(1);
            }
        }
        
        //
        // Bind to the Control Server
        //
        new Bind(out, host, agentNum, port, os).start();
    }
}
