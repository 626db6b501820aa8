package com.bravoria.blackwidow.xml.parser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One XML document of the console (the website settings, a test, a script). The root element
 * carries the document's title; its <option name= value=> children are the document's options.
 */
public class PersistenceHandler {
    protected File     file;
    protected Document document;

    /**
     * Loads the document from the file, or starts a new one with the given root element when the
     * file does not exist.
     */
    public PersistenceHandler(File file, String rootName) throws Exception {
        this.file = file;
        if (file.exists()) {
            document = newBuilder().parse(file);
            removeIndentation(document.getDocumentElement());
        } else {
            document = newBuilder().newDocument();
            document.appendChild(document.createElement(rootName));
        }
    }

    /**
     * Loads the document from the stream; it is written to the file.
     */
    public PersistenceHandler(File file, InputStream in) throws Exception {
        this.file = file;
        document = newBuilder().parse(in);
        removeIndentation(document.getDocumentElement());
    }

    /**
     * Drops the whitespace between elements that writeDocument indents with, so that a document
     * read and written again keeps its layout.
     */
    private static void removeIndentation(Element parent) {
        NodeList nodes = parent.getChildNodes();

        for (int i = nodes.getLength() - 1; i >= 0; i--) {
            if (nodes.item(i) instanceof Element) {
                removeIndentation((Element) nodes.item(i));
            } else if (nodes.item(i).getNodeType() == Node.TEXT_NODE && nodes.item(i).getNodeValue().trim().length() == 0) {
                parent.removeChild(nodes.item(i));
            }
        }
    }

    private static DocumentBuilder newBuilder() throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder();
    }

    public Document getDocument() {
        return document;
    }

    public Element getRoot() {
        return document.getDocumentElement();
    }

    public File getFile() {
        return file;
    }

    public String getTitle() {
        return getRoot().getAttribute("title");
    }

    public void setTitle(String title) {
        getRoot().setAttribute("title", title);
    }

    /**
     * The child elements of the root with the given tag.
     */
    public Element[] getElements(String tag) {
        return getChildElements(getRoot(), tag);
    }

    /**
     * The child elements of a parent with the given tag, in document order.
     */
    public static Element[] getChildElements(Element parent, String tag) {
        ArrayList list  = new ArrayList();
        NodeList  nodes = parent.getChildNodes();

        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element && ((Element) nodes.item(i)).getTagName().equals(tag)) {
                list.add(nodes.item(i));
            }
        }
        return (Element[]) list.toArray(new Element[list.size()]);
    }

    /**
     * The option element of the given name, null if there is none.
     */
    public Element getOptionElement(String name) {
        Element[] options = getElements("option");

        for (int i = 0; i < options.length; i++) {
            if (options[i].getAttribute("name").equals(name)) {
                return options[i];
            }
        }
        return null;
    }

    /**
     * The value of an option, null if it is not set.
     */
    public String getOption(String name) {
        Element option = getOptionElement(name);

        return option == null ? null : option.getAttribute("value");
    }

    public void setOption(String name, String value) {
        Element option = getOptionElement(name);

        if (option == null) {
            option = document.createElement("option");
            option.setAttribute("name", name);
            getRoot().appendChild(option);
        }
        option.setAttribute("value", value);
    }

    public synchronized void writeDocument() throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();

        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.transform(new DOMSource(document), new StreamResult(file));
    }
}
