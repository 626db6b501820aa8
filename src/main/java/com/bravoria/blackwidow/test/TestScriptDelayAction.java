package com.bravoria.blackwidow.test;

import org.w3c.dom.Element;
import org.w3c.dom.html.HTMLDocument;

/**
 * The time the user spent on a page before acting on it (the browse time). Its element carries the
 * page's name, user_page, and the time in milliseconds, for; the script editor changes both.
 */
public class TestScriptDelayAction extends TestScriptAction {
    private long delay;
    private String page;

    public TestScriptDelayAction(long delay, String page) {
        super((DOMContext) null);
        this.delay = delay;
        this.page = page;
    }

    TestScriptDelayAction(Element e) {
        super(e);
        delay = Long.parseLong(e.getAttribute("for"));
        page = e.getAttribute("user_page");
    }

    /**
     * The name of the page the time was spent on.
     */
    public String getPage() {
        return page;
    }

    public boolean isPageLoaded() {
        return false;
    }

    /**
     * Sleeps for the browse time. An interrupt ends the sleep and stays set for the player.
     */
    public boolean play(HTMLDocument doc) {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return true;
    }

    protected String getType() {
        return "delay";
    }

    protected void persist(Element e) {
        super.persist(e);
        e.setAttribute("user_page", page);
        e.setAttribute("for", String.valueOf(delay));
    }

    public String toString() {
        return "Browse " + page + " for " + delay + " ms";
    }
}
