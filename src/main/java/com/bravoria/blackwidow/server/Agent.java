package com.bravoria.blackwidow.server;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Vector;

/**
 * An agent machine of the console, as website.xml lists it: a load agent plays the test's
 * scenarios, a resource agent only reports its resource samples.
 */
public class Agent {
    private String  name;
    private String  type;
    private boolean enabled;

    /**
     * @param   type    "load" or "resource"
     */
    public Agent(String name, String type, boolean enabled) {
        this.name    = name;
        this.type    = type;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void enable(boolean enabled) {
        this.enabled = enabled;
    }

    public void disable() {
        enable(false);
    }

    /**
     * The agent's Control objects: the names that start with "Control" in the RMI registry of
     * the agent machine, on port 1099.
     */
    public Vector getControls() throws Exception {
        Registry registry = LocateRegistry.getRegistry(name, 1099);
        String[] names    = registry.list();
        Vector   controls = new Vector();

        for (int i = 0; i < names.length; i++) {
            if (names[i].startsWith("Control")) {
                controls.addElement(registry.lookup(names[i]));
            }
        }
        return controls;
    }
}
