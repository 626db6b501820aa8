/*
 * Stand-in for ICEbrowser's ice.storm.StormCallback: what the application supplies to the
 * browser: the container each viewport is shown in, and the answers to the page's alert,
 * confirm and prompt.
 */
package ice.storm;

import java.awt.Container;

public interface StormCallback {

    /**
     * Called once, when the StormBase is created.
     */
    void init(StormBase base);

    /**
     * The container a new viewport is shown in.
     */
    Container createTopLevelContainer(Viewport viewport);

    /**
     * Called when a viewport is closed.
     */
    void disposeTopLevelContainer(Viewport viewport);

    void message(Viewport viewport, String message);

    boolean confirm(Viewport viewport, String message);

    String prompt(Viewport viewport, String message, String defaultValue);
}
