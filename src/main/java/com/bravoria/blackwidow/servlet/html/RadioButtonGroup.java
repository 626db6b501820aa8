package com.bravoria.blackwidow.servlet.html;

import java.util.Vector;

/**
 * Radio buttons of one name; at most one is checked. toString() renders all the buttons, each
 * followed by its label; a page may print the buttons one by one instead.
 */
public class RadioButtonGroup extends FormElement {
    private Vector buttons = new Vector();

    public RadioButtonGroup(String name) {
        super(name);
    }

    /**
     * Adds a button with the value posted when it is checked, and the label shown after it.
     */
    public RadioButton addButton(String value, String label, boolean checked) {
        RadioButton button = new RadioButton(value, label);
        buttons.addElement(button);
        if (checked) {
            button.setChecked(true);
        }
        return button;
    }

    /**
     * Returns the button of that value, or null.
     */
    public RadioButton getButton(String value) {
        for (int i = 0; i < buttons.size(); i++) {
            RadioButton button = (RadioButton) buttons.elementAt(i);
            if (button.value.equals(value)) {
                return button;
            }
        }
        return null;
    }

    protected void setValues(String[] values) {
        for (int i = 0; i < buttons.size(); i++) {
            RadioButton button = (RadioButton) buttons.elementAt(i);
            button.checked = button.value.equals(values[0]);
        }
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < buttons.size(); i++) {
            buf.append(buttons.elementAt(i)).append('\n');
        }
        return buf.toString();
    }

    /**
     * One button of the group: <INPUT TYPE="radio" NAME= VALUE= CHECKED>label.
     */
    public class RadioButton {
        private String  value;
        private String  label;
        private boolean checked;

        RadioButton(String value, String label) {
            this.value = value;
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public boolean getChecked() {
            return checked;
        }

        /**
         * Checks this button; checking one unchecks the others.
         */
        public void setChecked(boolean checked) {
            if (checked) {
                setValues(new String[] {value});
            } else {
                this.checked = false;
            }
        }

        public String toString() {
            return "<INPUT TYPE=\"radio\" NAME=\"" + quote(name) + "\" VALUE=\"" + quote(value) + "\""
                + (checked ? " CHECKED>" : ">") + quote(label);
        }
    }
}
