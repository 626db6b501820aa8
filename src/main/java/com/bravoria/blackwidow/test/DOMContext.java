package com.bravoria.blackwidow.test;

import java.io.Serializable;

/**
 * The browser window a document is shown in. A recorded action keeps the context of the window it
 * was made in; at playback the document of the window with an equal context is the one it plays on.
 */
public class DOMContext implements Serializable {
    private int windowId;

    public DOMContext(int windowId) {
        this.windowId = windowId;
    }

    public int getWindowId() {
        return windowId;
    }

    public boolean equals(Object o) {
        return (o instanceof DOMContext) && ((DOMContext) o).windowId == windowId;
    }

    public int hashCode() {
        return windowId;
    }

    public String toString() {
        return "window " + windowId;
    }
}
