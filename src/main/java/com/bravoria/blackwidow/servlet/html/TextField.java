/*
 * Renders a one-value form element as an HTML text input whose width is the given size.
 */
package com.bravoria.blackwidow.servlet.html;

/**
 * A text input: <INPUT TYPE="text" NAME= VALUE= SIZE=>.
 */
public class TextField extends ValueField {
    private int size;

    public TextField(String name, String value, int size) {
        super(name, value);
        this.size = size;
    }

    public String toString() {
        // Name and value go through the inherited quote before they are placed in the attributes;
        // size is written as is.
        return "<INPUT TYPE=\"text\" NAME=\"" + quote(name) + "\" VALUE=\"" + quote(value)
            + "\" SIZE=\"" + size + "\">";
    }
}
