package com.bravoria.blackwidow.test;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLInputElement;
import org.w3c.dom.html.HTMLOptionElement;
import org.w3c.dom.html.HTMLSelectElement;
import org.w3c.dom.html.HTMLTextAreaElement;

/**
 * Enters a value in a form field, found again by the form's index and the field's name: the text,
 * the option chosen, or the value of the checkbox or radio button checked ("" for none). The value
 * is stored URL-encoded as data; the script editor may instead name a datapool and its column
 * (pool, pcol), whose values the player puts in with setData.
 */
public class TestScriptFieldAction extends TestScriptAction {
    private int form;
    private String name;
    private String data;
    private String pool;
    private String pcol;

    public TestScriptFieldAction(DOMContext domContext, int form, String name, String value) {
        super(domContext);
        this.form = form;
        this.name = name;
        data = URLEncoder.encode(value);
    }

    TestScriptFieldAction(Element e) {
        super(e);
        form = Integer.parseInt(e.getAttribute("form"));
        name = e.getAttribute("name");
        data = e.getAttribute("data");
        if (e.hasAttribute("pool")) {
            pool = e.getAttribute("pool");
            pcol = e.getAttribute("pcol");
        }
    }

    /**
     * The datapool the value comes from, null when the value is the user's entry.
     */
    public String getPool() {
        return pool;
    }

    public String getPoolColumn() {
        return pcol;
    }

    /**
     * Sets the value (not URL-encoded) entered at the next play.
     */
    public void setData(String value) {
        data = URLEncoder.encode(value);
    }

    public boolean isPageLoaded() {
        return false;
    }

    public boolean play(HTMLDocument doc) {
        HTMLFormElement f = getForm(doc, form);
        Node field = null;

        for (int i = 0; f != null && field == null && i < f.getElements().getLength(); i++) {
            if (((Element) f.getElements().item(i)).getAttribute("name").equals(name)) {
                field = f.getElements().item(i);
            }
        }
        String value = URLDecoder.decode(data);

        if (isChoice(field)) {
            // each checkbox or radio button of the name is checked when the value is its own
            for (int i = 0; i < f.getElements().getLength(); i++) {
                Element choice = (Element) f.getElements().item(i);
                if (isChoice(choice) && choice.getAttribute("name").equals(name)) {
                    ((HTMLInputElement) choice).setChecked(value.equals(choice.hasAttribute("value") ? choice.getAttribute("value") : "on"));
                }
            }
        } else if (field instanceof HTMLInputElement) {
            ((HTMLInputElement) field).setValue(value);
        } else if (field instanceof HTMLTextAreaElement) {
            ((HTMLTextAreaElement) field).setValue(value);
        } else if (field instanceof HTMLSelectElement) {
            HTMLCollection options = ((HTMLSelectElement) field).getOptions();
            for (int i = 0; i < options.getLength(); i++) {
                if (getValue(options.item(i)).equals(value)) {
                    ((HTMLSelectElement) field).setSelectedIndex(i);
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * The value of a form field as recorded: the text entered, the chosen option's value (an
     * option's value attribute, else its text), a checked checkbox's or radio button's value
     * ("on" when it has none) or "" when it is unchecked.
     */
    public static String getValue(Node field) {
        if (field instanceof HTMLSelectElement) {
            return getValue(((HTMLSelectElement) field).getOptions().item(Math.max(((HTMLSelectElement) field).getSelectedIndex(), 0)));
        } else if (field instanceof HTMLOptionElement) {
            return ((Element) field).hasAttribute("value") ? ((HTMLOptionElement) field).getValue() : ((HTMLOptionElement) field).getText().trim();
        } else if (field instanceof HTMLTextAreaElement) {
            return ((HTMLTextAreaElement) field).getValue();
        } else if (isChoice(field)) {
            return !((HTMLInputElement) field).getChecked() ? "" : ((Element) field).hasAttribute("value") ? ((HTMLInputElement) field).getValue() : "on";
        }
        return ((Element) field).getAttribute("value");
    }

    /**
     * True for a checkbox or a radio button.
     */
    private static boolean isChoice(Node field) {
        String type = field instanceof HTMLInputElement ? ((HTMLInputElement) field).getType().toLowerCase() : "";
        return type.equals("checkbox") || type.equals("radio");
    }

    protected String getType() {
        return "field";
    }

    protected void persist(Element e) {
        super.persist(e);
        e.setAttribute("form", String.valueOf(form));
        e.setAttribute("name", name);
        e.setAttribute("data", data);
        if (pool != null) {
            e.setAttribute("pool", pool);
            e.setAttribute("pcol", pcol);
        }
    }

    public String toString() {
        return "Enter " + name + " = " + URLDecoder.decode(data);
    }
}
