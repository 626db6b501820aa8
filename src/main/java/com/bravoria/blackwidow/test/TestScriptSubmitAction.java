package com.bravoria.blackwidow.test;

import org.w3c.dom.Element;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLFormElement;

/**
 * Submits a form of the page, found again by its index among the page's forms.
 */
public class TestScriptSubmitAction extends TestScriptAction {
    private int form;
    private String action;

    public TestScriptSubmitAction(DOMContext domContext, int form, String action) {
        super(domContext);
        this.form = form;
        this.action = action;
    }

    TestScriptSubmitAction(Element e) {
        super(e);
        form = Integer.parseInt(e.getAttribute("form"));
        action = e.getAttribute("action");
    }

    public boolean isPageLoaded() {
        return true;
    }

    public boolean play(HTMLDocument doc) {
        HTMLFormElement f = getForm(doc, form);

        if (f == null) {
            return false;
        }
        dispatch(doc, f, "submit");
        return true;
    }

    protected String getType() {
        return "submit";
    }

    protected void persist(Element e) {
        super.persist(e);
        e.setAttribute("form", String.valueOf(form));
        e.setAttribute("action", action);
    }

    public String toString() {
        return "Submit form " + action;
    }
}
