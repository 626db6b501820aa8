/*
 * Stand-in for ICEbrowser's ice.storm.Viewport: one browser window of a StormBase. It holds the
 * page last loaded in it, as a W3C HTML DOM document, and shows that page in a Swing editor pane
 * in the container its StormBase's callback gave it. A click on a link or a form submit in the
 * pane becomes the DOM click or submit event on the document (a submit on the button pressed);
 * the StormBase navigates on those.
 */
package ice.storm;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.StringReader;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.FormSubmitEvent;
import javax.swing.text.html.HTMLEditorKit;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.events.DocumentEvent;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLInputElement;
import org.w3c.dom.html.HTMLOptionElement;
import org.w3c.dom.html.HTMLSelectElement;
import org.w3c.dom.html.HTMLTextAreaElement;

public class Viewport implements HyperlinkListener {
    private String id;
    private Container container;
    private JScrollPane scrollPane;
    private JEditorPane pane = new JEditorPane();
    private HTMLDocument document;
    private URL location;

    Viewport(String id) {
        this.id = id;
        HTMLEditorKit kit = new HTMLEditorKit();
        kit.setAutoFormSubmission(false);
        pane.setEditorKit(kit);
        pane.setEditable(false);
        pane.addHyperlinkListener(this);
    }

    public String getId() {
        return id;
    }

    /**
     * The page last loaded, null before the first load ends.
     */
    public HTMLDocument getDocument() {
        return document;
    }

    /**
     * The address of the page last loaded.
     */
    public URL getLocation() {
        return location;
    }

    void show(final Container c) {
        container = c;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                scrollPane = new JScrollPane(pane);
                container.add(scrollPane, BorderLayout.CENTER);
                container.validate();
            }
        });
    }

    void hide() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (scrollPane != null) {
                    container.remove(scrollPane);
                }
            }
        });
    }

    /**
     * Keeps the loaded page and shows its text.
     */
    void setPage(URL url, HTMLDocument doc, final String text) {
        location = url;
        document = doc;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                javax.swing.text.html.HTMLDocument shown =
                    (javax.swing.text.html.HTMLDocument) pane.getEditorKit().createDefaultDocument();
                shown.setBase(location);
                try {
                    pane.getEditorKit().read(new StringReader(text), shown, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pane.setDocument(shown);
            }
        });
    }

    /**
     * A click on a link or a form submit in the pane: the same DOM event on the document.
     */
    public void hyperlinkUpdate(HyperlinkEvent e) {
        HTMLDocument doc = document;

        if (doc == null || e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
            return;
        }
        if (e instanceof FormSubmitEvent) {
            submit(doc, ((FormSubmitEvent) e).getData());
        } else {
            HTMLCollection links = doc.getLinks();
            for (int i = 0; i < links.getLength(); i++) {
                if (((Element) links.item(i)).getAttribute("href").equals(e.getDescription())) {
                    dispatch(doc, links.item(i), "click");
                    return;
                }
            }
        }
    }

    /**
     * The form that holds every field of the submitted data gets the values the user entered and
     * the options, checkboxes and radio buttons chosen (a change event on each field whose value
     * changed), then the submit event on the button pressed, or on the form.
     */
    private void submit(HTMLDocument doc, String data) {
        HTMLCollection forms = doc.getForms();

        for (int i = 0; i < forms.getLength(); i++) {
            HTMLFormElement form = (HTMLFormElement) forms.item(i);
            StringTokenizer pairs = new StringTokenizer(data, "&");
            boolean found = true;
            while (found && pairs.hasMoreTokens()) {
                String pair = pairs.nextToken();
                found = getField(form, decode(pair.substring(0, pair.indexOf('=')))) != null;
            }
            if (found) {
                for (pairs = new StringTokenizer(data, "&"); pairs.hasMoreTokens();) {
                    String pair = pairs.nextToken();
                    Node field = getField(form, decode(pair.substring(0, pair.indexOf('='))));
                    String value = decode(pair.substring(pair.indexOf('=') + 1));
                    if (field instanceof HTMLInputElement && !value.equals(((HTMLInputElement) field).getValue())
                        && "text password hidden".indexOf(((HTMLInputElement) field).getType().toLowerCase()) >= 0) {
                        ((HTMLInputElement) field).setValue(value);
                        dispatch(doc, field, "change");
                    } else if (field instanceof HTMLTextAreaElement && !value.equals(((HTMLTextAreaElement) field).getValue())) {
                        ((HTMLTextAreaElement) field).setValue(value);
                        dispatch(doc, field, "change");
                    }
                }
                // the options, checkboxes and radio buttons as the data holds them, and the button pressed
                Node pressed = form;
                for (int j = 0; j < form.getElements().getLength(); j++) {
                    Node field = form.getElements().item(j);
                    String name = ((Element) field).getAttribute("name");
                    String type = field instanceof HTMLInputElement ? ((HTMLInputElement) field).getType().toLowerCase() : "";
                    if (field instanceof HTMLSelectElement) {
                        String before = StormBase.getQuery((HTMLSelectElement) field);
                        for (int k = 0; k < ((HTMLSelectElement) field).getLength(); k++) {
                            HTMLOptionElement option = (HTMLOptionElement) ((HTMLSelectElement) field).getOptions().item(k);
                            option.setSelected(isSent(data, name, StormBase.getValue(option)));
                        }
                        if (!before.equals(StormBase.getQuery((HTMLSelectElement) field))) {
                            dispatch(doc, field, "change");
                        }
                    } else if (type.equals("checkbox") || type.equals("radio")) {
                        HTMLInputElement input = (HTMLInputElement) field;
                        boolean checked = isSent(data, name, StormBase.getValue(input));
                        // a radio button unchecked by checking another gets no change event
                        if (checked != input.getChecked()) {
                            input.setChecked(checked);
                            if (checked || type.equals("checkbox")) {
                                dispatch(doc, field, "change");
                            }
                        }
                    } else if (type.equals("submit") && isSent(data, name, ((HTMLInputElement) field).getValue())) {
                        pressed = field;
                    }
                }
                dispatch(doc, pressed, "submit");
                return;
            }
        }
    }

    private static Node getField(HTMLFormElement form, String name) {
        for (int i = 0; i < form.getElements().getLength(); i++) {
            if (((Element) form.getElements().item(i)).getAttribute("name").equals(name)) {
                return form.getElements().item(i);
            }
        }
        return null;
    }

    /**
     * True when the submitted data holds the pair name=value.
     */
    private static boolean isSent(String data, String name, String value) {
        for (StringTokenizer pairs = new StringTokenizer(data, "&"); pairs.hasMoreTokens();) {
            String pair = pairs.nextToken();
            if (decode(pair.substring(0, pair.indexOf('='))).equals(name) && decode(pair.substring(pair.indexOf('=') + 1)).trim().equals(value.trim())) {
                return true;
            }
        }
        return false;
    }

    private static String decode(String s) {
        try {
            return java.net.URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    private static void dispatch(HTMLDocument doc, Node target, String type) {
        Event event = ((DocumentEvent) doc).createEvent("Events");
        event.initEvent(type, true, true);
        ((EventTarget) target).dispatchEvent(event);
    }
}
