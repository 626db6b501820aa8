package com.bravoria.blackwidow.test;

import com.bravoria.blackwidow.record.AbstractBrowserManager;

import org.w3c.dom.Element;
import org.w3c.dom.html.HTMLDocument;

/**
 * Opens a URL in the browser, as typing it in the address field does.
 */
public class TestScriptGoAction extends TestScriptAction {
    private String url;
    // The browser is not part of the script: it is set again before each play
    private transient AbstractBrowserManager browserHandler;

    public TestScriptGoAction(String url) {
        super((DOMContext) null);
        this.url = url;
    }

    TestScriptGoAction(Element e) {
        super(e);
        url = e.getAttribute("url");
    }

    public void setBrowserHandler(AbstractBrowserManager browserHandler) {
        this.browserHandler = browserHandler;
    }

    public boolean isPageLoaded() {
        return true;
    }

    public boolean play(HTMLDocument doc) {
        browserHandler.openURL(url);
        return true;
    }

    protected String getType() {
        return "go";
    }

    protected void persist(Element e) {
        super.persist(e);
        e.setAttribute("url", url);
    }

    public String toString() {
        return "Go to " + url;
    }
}
