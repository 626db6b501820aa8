package com.bravoria.blackwidow.xml.parser;

import com.bravoria.blackwidow.server.Console;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.w3c.dom.Element;

/**
 * The website settings of the console, website.xml under the server root: the options and the
 * agent machines. When the server root has no website.xml the default one is loaded; it is
 * written to the server root with the first change.
 */
public class WebsiteHandler extends PersistenceHandler {
    private static WebsiteHandler instance = null;

    private WebsiteHandler(File file, InputStream in) throws Exception {
        super(file, in);
    }

    /**
     * The website document of the current server root.
     */
    public static synchronized WebsiteHandler getInstance() throws Exception {
        File file = new File(Console.getInstance().getHomeDirectory(), "website.xml");

        if (instance == null || !instance.getFile().equals(file)) {
            InputStream in = file.exists() ? new FileInputStream(file)
                                           : WebsiteHandler.class.getResourceAsStream("website.xml");
            try {
                instance = new WebsiteHandler(file, in);
            } finally {
                in.close();
            }
        }
        return instance;
    }

    /**
     * The <optionvalue> of an option with the given value, null if there is none.
     */
    public Element getOptionValue(String option, String value) {
        Element element = getOptionElement(option);

        if (element != null) {
            Element[] values = getChildElements(element, "optionvalue");

            for (int i = 0; i < values.length; i++) {
                if (values[i].getAttribute("value").equals(value)) {
                    return values[i];
                }
            }
        }
        return null;
    }

    public Element[] getAgentElements() {
        return getElements("agent");
    }

    /**
     * A new agent element, not yet in the document.
     *
     * @param   type    "L" for a load agent, "M" for a resource agent
     */
    public Element newAgentElement(String name, String type, boolean enabled) {
        Element agent = document.createElement("agent");

        agent.setAttribute("name", name);
        agent.setAttribute("type", type);
        agent.setAttribute("enabled", String.valueOf(enabled));
        return agent;
    }

    public void addAgent(Element agent) {
        getRoot().appendChild(agent);
    }

    public void removeAgent(Element agent) {
        getRoot().removeChild(agent);
    }
}
