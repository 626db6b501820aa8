package com.bravoria.blackwidow.rmi;

import java.io.PrintStream;
import java.rmi.ConnectException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * Exports the agent's Control object and binds it as "Control" + agentNum in the registry at
 * host:port. When no registry answers there, one is created in this VM.
 */
public class Bind extends Thread {
    private PrintStream out;
    private String host;
    private String agentNum;
    private int port;
    private int os;

    public Bind(PrintStream out, String host, String agentNum, int port, int os) {
        this.out = out;
        this.host = host;
        this.agentNum = agentNum;
        this.port = port;
        this.os = os;
    }

    public void run() {
        String name = "Control" + agentNum;

        try {
            ControlImpl control = new ControlImpl(out);

            Registry registry = LocateRegistry.getRegistry(host, port);
            try {
                registry.rebind(name, control);

            } catch(ConnectException ex) {
                out.println("No registry at " + host + ":" + port + ", creating one");
                registry = LocateRegistry.createRegistry(port);
                registry.rebind(name, control);
            }
            out.println(name + " (OS " + os + ") bound in the registry at " + host + ":" + port);
            out.flush();

            // The agent runs as long as this thread: a launcher may end the VM when main returns
            join();

        } catch(Exception ex) {
            out.println("Error binding " + name + ": " + ex);
            ex.printStackTrace(out);
            out.flush();
        }
    }
}
