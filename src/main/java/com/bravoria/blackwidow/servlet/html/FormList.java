package com.bravoria.blackwidow.servlet.html;

import java.util.Vector;

/**
 * A selection list: <SELECT NAME= SIZE=> with its options. The selection is kept by value, so it
 * survives a refill (removeAllOptions, then addOption for each option).
 * <p>
 * A list built with rebuild = true is one the user fills in the browser (MULTIPLE): the page's
 * form selects all its options before it is submitted (ONSUBMIT="for (var i = 0; i &lt;
 * this.added.options.length; i++) this.added.options[i].selected = true" for a list "added"), and
 * updating the list rebuilds its options from the posted values. A list of which nothing is posted
 * keeps its options.
 */
public class FormList extends FormElement {
    private Vector  options  = new Vector();
    private Vector  selected = new Vector();
    private int     size;
    private boolean rebuild;

    /**
     * A list of size rows with one selected option.
     */
    public FormList(String name, int size) {
        this(name, size, false);
    }

    public FormList(String name, int size, boolean rebuild) {
        super(name);
        this.size = size;
        this.rebuild = rebuild;
    }

    public void addOption(String value, String text) {
        options.addElement(new Option(value, text));
    }

    public void removeAllOptions() {
        options.removeAllElements();
    }

    /**
     * Selects the option of that value (alone, unless the list is MULTIPLE).
     */
    public void setSelected(String value) {
        if (!rebuild) {
            selected.removeAllElements();
        }
        selected.addElement(value);
    }

    public Option[] getOptions() {
        Option[] all = new Option[options.size()];
        options.copyInto(all);
        return all;
    }

    /**
     * Returns the selected options. When a one-selection list has none selected, its first option
     * is, as a browser would post it.
     */
    public Option[] getSelectedOptions() {
        Vector found = new Vector();
        for (int i = 0; i < options.size(); i++) {
            if (isSelected((Option) options.elementAt(i))) {
                found.addElement(options.elementAt(i));
            }
        }
        if (found.isEmpty() && !rebuild && !options.isEmpty()) {
            found.addElement(options.elementAt(0));
        }
        Option[] result = new Option[found.size()];
        found.copyInto(result);
        return result;
    }

    private boolean isSelected(Option option) {
        return selected.contains(option.getValue());
    }

    protected void setValues(String[] values) {
        selected.removeAllElements();
        if (rebuild) {
            options.removeAllElements();
        }
        for (int i = 0; i < values.length; i++) {
            selected.addElement(values[i]);
            if (rebuild) {
                addOption(values[i], values[i]);
            }
        }
    }

    public String toString() {
        StringBuffer buf = new StringBuffer("<SELECT NAME=\"");
        buf.append(quote(name)).append("\" SIZE=\"").append(size).append(rebuild ? "\" MULTIPLE>\n" : "\">\n");
        for (int i = 0; i < options.size(); i++) {
            Option option = (Option) options.elementAt(i);
            buf.append("<OPTION VALUE=\"").append(quote(option.getValue()));
            buf.append(isSelected(option) ? "\" SELECTED>" : "\">");
            buf.append(quote(option.getText())).append('\n');
        }
        return buf.append("</SELECT>").toString();
    }

    /**
     * An option of the list: the value posted and the text shown.
     */
    public static class Option {
        private String value;
        private String text;

        public Option(String value, String text) {
            this.value = value;
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public String getText() {
            return text;
        }
    }
}
