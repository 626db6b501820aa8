/*
 * Replays a recorded link click: play finds the link by its recorded index, or else scans the
 * page's links for one with the same href, and dispatches a click event on it. persist writes the
 * index, href and text as attributes, and the Element constructor reads them back.
 */
package com.bravoria.blackwidow.test;

import org.w3c.dom.Element;
import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLDocument;

/**
 * Follows a link of the page: a click on it. The link is found again by its index among the
 * page's links, or else by its href.
 */
public class TestScriptLinkAction extends TestScriptAction {
    private int link;
    private String href;
    private String text;

    public TestScriptLinkAction(DOMContext domContext, int link, String href, String text) {
        super(domContext);
        this.link = link;
        this.href = href;
        this.text = text;
    }

    TestScriptLinkAction(Element e) {
        super(e);
        link = Integer.parseInt(e.getAttribute("link"));
        href = e.getAttribute("href");
        text = e.getAttribute("text");
    }

    public boolean isPageLoaded() {
        return true;
    }

    public boolean play(HTMLDocument doc) {
        HTMLCollection links = doc.getLinks();
        Element anchor = (Element) links.item(link);

        // The indexed anchor is tried first; a missing or mismatched one starts a scan from index
        // 0 by href. Example: index 3 on a page of two links gives null, so links 0 and 1 are
        // tried, and false is returned if neither matches.
        for (int i = 0; anchor == null || !href.equals(anchor.getAttribute("href")); i++) {
            if (i >= links.getLength()) {
                return false;
            }
            anchor = (Element) links.item(i);
        }
        dispatch(doc, anchor, "click");
        return true;
    }

    protected String getType() {
        return "link";
    }

    protected void persist(Element e) {
        super.persist(e);
        e.setAttribute("link", String.valueOf(link));
        e.setAttribute("href", href);
        e.setAttribute("text", text);
    }

    public String toString() {
        return "Follow link " + text + " (" + href + ")";
    }
}
