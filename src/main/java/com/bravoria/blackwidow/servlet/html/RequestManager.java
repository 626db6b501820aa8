package com.bravoria.blackwidow.servlet.html;

import com.oreilly.servlet.MultipartRequest;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * The form elements of a page, by name. A page binds it to the session as "PageClass.reqmgr";
 * the servlet that receives the form calls updateElements and reads the values back.
 */
public class RequestManager {
    private Vector elements = new Vector();

    public void addElement(FormElement element) {
        elements.addElement(element);
    }

    /**
     * Returns the element of that name, or null.
     */
    public FormElement getElement(String name) {
        for (int i = 0; i < elements.size(); i++) {
            FormElement element = (FormElement) elements.elementAt(i);
            if (element.getName().equals(name)) {
                return element;
            }
        }
        return null;
    }

    /**
     * Takes the posted values into the elements. An element with no value posted keeps its state.
     */
    public void updateElements(HttpServletRequest req) {
        for (int i = 0; i < elements.size(); i++) {
            FormElement element = (FormElement) elements.elementAt(i);
            String[] values = req.getParameterValues(element.getName());
            if (values != null) {
                element.setValues(values);
            }
        }
    }

    /**
     * As updateElements(req), from the fields of a multipart form.
     */
    public void updateElements(MultipartRequest mreq) {
        for (int i = 0; i < elements.size(); i++) {
            FormElement element = (FormElement) elements.elementAt(i);
            String[] values = mreq.getParameterValues(element.getName());
            if (values != null) {
                element.setValues(values);
            }
        }
    }
}
