package com.bravoria.blackwidow.test;

import com.bravoria.blackwidow.xml.parser.ScriptHandler;

import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.events.DocumentEvent;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLFormElement;

/**
 * One recorded step of a test script. An action is sent to the console as an object and stored
 * there as an <action> element of the script document: its type, its own attributes and the
 * attributes the script editor changes (user_page, for, data, pool, pcol).
 */
public abstract class TestScriptAction implements Serializable {
    private DOMContext domContext;

    protected TestScriptAction(DOMContext domContext) {
        this.domContext = domContext;
    }

    /**
     * Reads the attributes of an <action> element; a missing context attribute gives none.
     */
    protected TestScriptAction(Element e) {
        if (e.hasAttribute("window")) {
            domContext = new DOMContext(Integer.parseInt(e.getAttribute("window")));
        }
    }

    /**
     * Builds the action an <action> element stores, by its type.
     */
    public static TestScriptAction createAction(Element e) {
        String type = e.getAttribute("type");

        if (type.equals("go")) {
            return new TestScriptGoAction(e);
        } else if (type.equals("delay")) {
            return new TestScriptDelayAction(e);
        } else if (type.equals("link")) {
            return new TestScriptLinkAction(e);
        } else if (type.equals("field")) {
            return new TestScriptFieldAction(e);
        } else if (type.equals("submit")) {
            return new TestScriptSubmitAction(e);
        }
        throw new IllegalArgumentException("Unknown action type: " + type);
    }

    /**
     * The window whose document the action plays on; null for an action that needs no document.
     */
    public DOMContext getDOMContext() {
        return domContext;
    }

    /**
     * True when playing the action loads a page, so the player waits for the load to end.
     */
    public abstract boolean isPageLoaded();

    /**
     * Plays the action on the document of its window (null for an action that needs none).
     * @return false when the action's element is not found in the document
     */
    public abstract boolean play(HTMLDocument doc) throws InterruptedException;

    /**
     * Appends the action to the script document of the given file name.
     */
    public void persist(String filename) throws Exception {
        ScriptHandler handler = PersistenceFacade.getInstance(filename).getScriptHandler();

        persist(handler.newActionElement(getType()));
    }

    /**
     * The type attribute of the action's element.
     */
    protected abstract String getType();

    /**
     * Writes the action's own attributes to its element.
     */
    protected void persist(Element e) {
        if (domContext != null) {
            e.setAttribute("window", String.valueOf(domContext.getWindowId()));
        }
    }

    /**
     * The form of the given index in the document, null if there is none.
     */
    protected static HTMLFormElement getForm(HTMLDocument doc, int index) {
        return (HTMLFormElement) doc.getForms().item(index);
    }

    /**
     * Dispatches a DOM event of the given type (click, submit) on an element of the document, as
     * the user's action in the browser window does.
     */
    protected static void dispatch(HTMLDocument doc, Element target, String type) {
        Event event = ((DocumentEvent) doc).createEvent("Events");

        event.initEvent(type, true, true);
        ((EventTarget) target).dispatchEvent(event);
    }
}
