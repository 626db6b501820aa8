package com.bravoria.blackwidow.servlet.html;

/**
 * An element of a form, kept by a RequestManager under its name. toString() renders its HTML
 * control; setValues takes the values posted under its name.
 */
public abstract class FormElement {
    protected String name;

    protected FormElement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Takes the values posted under the element's name. It is not called when none were posted,
     * so the element keeps its state then.
     */
    protected abstract void setValues(String[] values);

    /**
     * Quotes a value for an HTML attribute or text.
     */
    protected static String quote(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
