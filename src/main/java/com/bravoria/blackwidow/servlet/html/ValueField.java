/*
 * Keeps one string value for a form element that a subclass renders, and a posted update takes the
 * first value.
 */
package com.bravoria.blackwidow.servlet.html;

/**
 * A form element that holds one value.
 */
public abstract class ValueField extends FormElement {
    protected String value;

    protected ValueField(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * RequestManager calls this only with a non-null array. For a repeated field such as a=1&a=2,
     * only 1 is kept.
     */
    protected void setValues(String[] values) {
        value = values[0];
    }
}
