package com.bravoria.blackwidow.test;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLFormElement;

/**
 * Submits a form of the page, found again by its index among the page's forms, with the submit
 * button pressed, found by its index among the form's fields (-1: the form itself is submitted).
 */
public class TestScriptSubmitAction extends TestScriptAction {
    private int form;
    private String action;
    private int button;

    public TestScriptSubmitAction(DOMContext domContext, int form, String action, int button) {
        super(domContext);
        this.form = form;
        this.action = action;
        this.button = button;
    }

    TestScriptSubmitAction(Element e) {
        super(e);
        form = Integer.parseInt(e.getAttribute("form"));
        action = e.getAttribute("action");
        button = e.hasAttribute("button") ? Integer.parseInt(e.getAttribute("button")) : -1;
    }

    public boolean isPageLoaded() {
        return true;
    }

    public boolean play(HTMLDocument doc) {
        HTMLFormElement f = getForm(doc, form);
        Node target = f == null || button < 0 ? f : f.getElements().item(button);

        if (target == null) {
            return false;
        }
        dispatch(doc, (Element) target, "submit");
        return true;
    }

    protected String getType() {
        return "submit";
    }

    protected void persist(Element e) {
        super.persist(e);
        e.setAttribute("form", String.valueOf(form));
        e.setAttribute("action", action);
        e.setAttribute("button", String.valueOf(button));
    }

    public String toString() {
        return "Submit form " + action;
    }
}
