package com.bravoria.blackwidow.server;

import com.bravoria.blackwidow.exception.NotFoundException;
import com.bravoria.blackwidow.xml.parser.WebsiteHandler;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * The agents of the website configuration, held in memory by name. They are loaded from
 * website.xml when the manager is first used.
 */
public class AgentManager {
    private static AgentManager instance = null;
    private static Hashtable    agents   = new Hashtable();

    private AgentManager() {
    }

    public static synchronized AgentManager getInstance() throws Exception {
        if (instance == null) {
            instance = new AgentManager();
            loadAgentNames();
        }
        return instance;
    }

    /**
     * Reads the agents again from the website document. An agent already held keeps its object.
     */
    public static synchronized void loadAgentNames() throws Exception {
        Hashtable loaded   = new Hashtable();
        Element[] elements = WebsiteHandler.getInstance().getAgentElements();

        for (int i = 0; i < elements.length; i++) {
            String  name    = elements[i].getAttribute("name");
            String  type    = elements[i].getAttribute("type").equals("L") ? "load" : "resource";
            boolean enabled = elements[i].getAttribute("enabled").equals("true");
            Agent   agent   = (Agent) agents.get(name);

            if (agent == null) {
                agent = new Agent(name, type, enabled);
            }
            agent.setType(type);
            agent.enable(enabled);
            loaded.put(name, agent);
        }
        agents = loaded;
    }

    /**
     * @param   type    "load" or "resource"
     */
    public static synchronized void add(String name, String type, boolean enabled) throws Exception {
        getInstance();
        agents.put(name, new Agent(name, type, enabled));
    }

    /**
     * @exception   NotFoundException   when the website configuration has no agent of that name
     */
    public static synchronized Agent getAgent(String name) throws Exception, NotFoundException {
        getInstance();
        Agent agent = (Agent) agents.get(name);

        if (agent == null) {
            throw new NotFoundException("Agent '" + name + "' not found");
        }
        return agent;
    }

    /**
     * The agents held, in no order.
     */
    public static synchronized Vector getAgents() throws Exception {
        getInstance();
        return new Vector(agents.values());
    }
}
