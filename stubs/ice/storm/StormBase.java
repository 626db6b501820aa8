/*
 * Stand-in for ICEbrowser's ice.storm.StormBase: a plain browser. It fetches pages over HTTP with
 * its own cookies, parses them with nekohtml into W3C HTML DOM documents, shows each in a viewport
 * and tells the viewport's listeners the "contentLoading" property, "end" or "error", from the
 * thread that loaded the page. It listens on every document it loads for a click on a link and a
 * form submit, and loads the link's page, or the form's action with the form's fields (GET or
 * POST); a submit event on a submit button submits its form with that button.
 */
package ice.storm;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.cyberneko.html.parsers.DOMParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLInputElement;
import org.w3c.dom.html.HTMLOptionElement;
import org.w3c.dom.html.HTMLSelectElement;
import org.w3c.dom.html.HTMLTextAreaElement;
import org.xml.sax.InputSource;

public class StormBase {
    private StormCallback callback;
    private Vector viewports = new Vector();
    private Hashtable listeners = new Hashtable();
    private CookieManager cookies = new CookieManager();
    private int nextId = 0;

    /**
     * A browser whose viewports the callback places; the callback's init is called at once.
     */
    public StormBase(StormCallback callback) {
        this.callback = callback;
        callback.init(this);
    }

    /**
     * Only Swing components are drawn by this stand-in, whatever the name.
     */
    public void setComponentToolkitName(String name) {
    }

    public void addPropertyChangeListener(PropertyChangeListener listener, String viewportId) {
        listenersOf(viewportId).addElement(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener, String viewportId) {
        listenersOf(viewportId).removeElement(listener);
    }

    private synchronized Vector listenersOf(String viewportId) {
        Vector v = (Vector) listeners.get(viewportId);
        if (v == null) {
            v = new Vector();
            listeners.put(viewportId, v);
        }
        return v;
    }

    /**
     * Loads a page into the viewport of the given id; with none, into the first open viewport,
     * or a new one. The load ends on another thread.
     */
    public void renderContent(String location, String viewportId) {
        Viewport viewport;
        boolean created = false;
        synchronized (this) {
            viewport = viewportId == null && !viewports.isEmpty() ? (Viewport) viewports.firstElement() : find(viewportId);
            if (viewport == null) {
                viewport = new Viewport(String.valueOf(nextId++));
                viewports.addElement(viewport);
                created = true;
            }
        }
        if (created) {
            viewport.show(callback.createTopLevelContainer(viewport));
        }
        load(viewport, location, null);
    }

    private synchronized Viewport find(String viewportId) {
        for (int i = 0; i < viewports.size(); i++) {
            if (((Viewport) viewports.elementAt(i)).getId().equals(viewportId)) {
                return (Viewport) viewports.elementAt(i);
            }
        }
        return null;
    }

    /**
     * Closes the viewport of the given id.
     */
    public void closeViewport(String viewportId) {
        Viewport viewport;
        synchronized (this) {
            viewport = find(viewportId);
            viewports.removeElement(viewport);
        }
        if (viewport != null) {
            callback.disposeTopLevelContainer(viewport);
            viewport.hide();
        }
    }

    public void resetCookies() {
        cookies.getCookieStore().removeAll();
    }

    /**
     * The cookies held, each as name=value.
     */
    public Vector getCookies() {
        Vector v = new Vector();
        for (Iterator i = cookies.getCookieStore().getCookies().iterator(); i.hasNext();) {
            v.addElement(i.next().toString());
        }
        return v;
    }

    /**
     * Fetches and parses the page on a new thread, then shows it and reports the end of the load,
     * or reports an error.
     */
    private void load(final Viewport viewport, final String location, final String post) {
        new Thread("Load " + location) {
            public void run() {
                String state = "end";
                URL url = null;
                try {
                    url = viewport.getLocation() == null ? new URL(location) : new URL(viewport.getLocation(), location);
                    byte[] page = fetch(url, post);
                    DOMParser parser = new DOMParser();
                    parser.setProperty("http://apache.org/xml/properties/dom/document-class-name",
                        "org.apache.html.dom.HTMLDocumentImpl");
                    InputSource source = new InputSource(new ByteArrayInputStream(page));
                    source.setSystemId(url.toString());
                    parser.parse(source);
                    HTMLDocument doc = (HTMLDocument) parser.getDocument();
                    listen(viewport, doc);
                    viewport.setPage(url, doc, new String(page, "ISO-8859-1"));
                } catch (Exception e) {
                    System.out.println("Cannot load " + (url == null ? location : url.toString()) + ": " + e);
                    state = "error";
                }
                Object[] l = listenersOf(viewport.getId()).toArray();
                for (int i = 0; i < l.length; i++) {
                    ((PropertyChangeListener) l[i]).propertyChange(
                        new PropertyChangeEvent(viewport, "contentLoading", null, state));
                }
            }
        }.start();
    }

    private byte[] fetch(URL url, String post) throws Exception {
        URLConnection conn = url.openConnection();
        Map sent = cookies.get(url.toURI(), new HashMap());
        for (Iterator i = ((List) sent.get("Cookie")).iterator(); i.hasNext();) {
            conn.addRequestProperty("Cookie", (String) i.next());
        }
        if (post != null) {
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(post.getBytes("ISO-8859-1"));
            out.close();
        }
        int status = ((HttpURLConnection) conn).getResponseCode();
        cookies.put(url.toURI(), conn.getHeaderFields());
        if (status >= 400) {
            throw new java.io.IOException("HTTP " + status);
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            page.write(buffer, 0, n);
        }
        in.close();
        return page.toByteArray();
    }

    /**
     * Navigates on a click on a link and on a form submit in the document.
     */
    private void listen(final Viewport viewport, HTMLDocument doc) {
        EventListener navigator = new EventListener() {
            public void handleEvent(Event event) {
                Node node = (Node) event.getTarget();
                if (event.getType().equals("click")) {
                    while (node != null && !(node instanceof Element && ((Element) node).hasAttribute("href"))) {
                        node = node.getParentNode();
                    }
                    if (node != null) {
                        load(viewport, ((Element) node).getAttribute("href"), null);
                    }
                } else if (node instanceof HTMLFormElement || node instanceof HTMLInputElement) {
                    HTMLFormElement form = node instanceof HTMLInputElement ? ((HTMLInputElement) node).getForm() : (HTMLFormElement) node;
                    String query = getQuery(form, node);
                    String action = form.getAction().length() == 0 ? viewport.getLocation().toString() : form.getAction();
                    if (form.getMethod().equalsIgnoreCase("post")) {
                        load(viewport, action, query);
                    } else {
                        load(viewport, (action.indexOf('?') < 0 ? action : action.substring(0, action.indexOf('?'))) + "?" + query, null);
                    }
                }
            }
        };
        ((EventTarget) doc).addEventListener("click", navigator, false);
        ((EventTarget) doc).addEventListener("submit", navigator, false);
    }

    /**
     * The form's fields, URL-encoded, with the submit button pressed, or the first when the form
     * itself is submitted.
     */
    private static String getQuery(HTMLFormElement form, Node pressed) {
        StringBuffer query = new StringBuffer();
        HTMLCollection fields = form.getElements();
        boolean submitted = false;
        for (int i = 0; i < fields.getLength(); i++) {
            Node field = fields.item(i);
            String name = ((Element) field).getAttribute("name");
            String value = null;
            if (field instanceof HTMLInputElement) {
                HTMLInputElement input = (HTMLInputElement) field;
                String type = input.getType().toLowerCase();
                if (type.equals("checkbox") || type.equals("radio")) {
                    value = input.getChecked() ? getValue(input) : null;
                } else if (type.equals("submit")) {
                    value = field == pressed || pressed == form && !submitted ? input.getValue() : null;
                    submitted = true;
                } else if (!type.equals("image") && !type.equals("reset") && !type.equals("button") && !type.equals("file")) {
                    value = input.getValue();
                }
            } else if (field instanceof HTMLSelectElement && getQuery((HTMLSelectElement) field).length() > 0) {
                query.append(query.length() == 0 ? "" : "&").append(getQuery((HTMLSelectElement) field));
            } else if (field instanceof HTMLTextAreaElement) {
                value = ((HTMLTextAreaElement) field).getValue();
            }
            if (value != null && name.length() > 0) {
                query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(name)).append('=').append(URLEncoder.encode(value));
            }
        }
        return query.toString();
    }

    /**
     * A select's part of the query: each option selected, or the first of a single select with
     * none selected.
     */
    static String getQuery(HTMLSelectElement select) {
        StringBuffer query = new StringBuffer();
        for (int i = 0; i < select.getLength(); i++) {
            HTMLOptionElement option = (HTMLOptionElement) select.getOptions().item(i);
            if (select.getName().length() > 0 && (option.getSelected() || i == 0 && !select.getMultiple() && select.getSelectedIndex() < 0)) {
                query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(select.getName())).append('=').append(URLEncoder.encode(getValue(option)));
            }
        }
        return query.toString();
    }

    /**
     * The value a checked checkbox or radio button sends: its value attribute, else "on".
     */
    static String getValue(HTMLInputElement choice) {
        return choice.hasAttribute("value") ? choice.getValue() : "on";
    }

    /**
     * The value an option sends: its value attribute, else its text.
     */
    static String getValue(HTMLOptionElement option) {
        return option.hasAttribute("value") ? option.getValue() : option.getText().trim();
    }
}
