/*
 * Drives the recorder as a user would, inside this VM. RecordingApplet.main opens the "Record a
 * Test Script" frame and a "Browser 0" frame. The test finds widgets by walking the AWT component
 * tree and performs input on the event-dispatch thread. It then checks the recorded list, the
 * state of the buttons, the requests TestSite received and the bytes posted on save. The recorder
 * works on its own threads, so each check of an outcome goes through waitFor polling.
 */
package com.bravoria.blackwidow.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The recorder as its users run it: record a click, a field and a submit in the browser window,
 * discard, record again, close the window, play and save.
 */
public class RecordingAppletTest {

    /**
     * A depth-first search returns the first component of the given type. With a non-null label,
     * only a Button whose getLabel matches or a JButton whose getText matches is returned. Any
     * other type found with a label is cast to JButton, so labels must only be used with these two
     * types.
     */
    private static Component find(Container c, Class type, String label) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (label == null || label.equals(child instanceof Button ? ((Button) child).getLabel() : ((JButton) child).getText()))) {
                return child;
            }
            // The search goes down into a container only when the child itself did not match.
            Component found = child instanceof Container ? find((Container) child, type, label) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Only displayable frames count, so a frame that has been disposed after closing gives null,
     * which the waits for a closed browser rely on.
     */
    private static Frame frame(String title) {
        for (Frame f : Frame.getFrames()) {
            if (f.isDisplayable() && f.getTitle().equals(title)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Polls up to 200 × 50 ms, about 10 s. The final assertion makes a timeout fail the test
     * instead of falling through.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /**
     * invokeAndWait returns only after the button's action listeners have run on the event thread,
     * so the asserts after a press see its effect.
     */
    private static void press(Button button) throws Exception {
        SwingUtilities.invokeAndWait(() -> button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel())));
    }

    /**
     * Browses in the recording window: the link to the form, a name, the form's button.
     */
    private static void browse(TestSite site) throws Exception {
        // Waits until the editor shows more than 10 characters, so the link text can be found in
        // the document.
        waitFor(() -> frame("Browser 0") != null && find(frame("Browser 0"), JEditorPane.class, null) != null
            && ((JEditorPane) find(frame("Browser 0"), JEditorPane.class, null)).getDocument().getLength() > 10);
        JEditorPane pane = (JEditorPane) find(frame("Browser 0"), JEditorPane.class, null);
        SwingUtilities.invokeAndWait(() -> {
            try {
                // The offset of "To the form" plus 3 falls inside the link text. Its on-screen
                // rectangle gives the point for a synthetic click.
                Rectangle link = pane.modelToView2D(pane.getDocument().getText(0, pane.getDocument().getLength()).indexOf("To the form") + 3).getBounds();
                pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_DOWN_MASK, link.x, link.y, 1, false, MouseEvent.BUTTON1));
            } catch (Exception e) {
                // The Runnable cannot throw checked exceptions, such as from getText or
                // modelToView2D, so they are wrapped.
                throw new RuntimeException(e);
            }
        });
        // A text field appears only once the form page has been rendered.
        waitFor(() -> find(pane, JTextField.class, null) != null);
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) find(pane, JTextField.class, null)).setText("Ada");
            ((JButton) find(pane, JButton.class, "Send")).doClick();
        });
        // The GET query shows that the form's submit reached the site, including the pressed
        // button's name and value.
        waitFor(() -> site.requests.contains("/index.html?who=Ada&send=Send"));
    }

    @Test
    public void recordDiscardRecordPlayAndSave() throws Exception {
        TestSite site = new TestSite();
        RecordingApplet.main(new String[] {site.url(""), "Mozilla/4.0", "false", site.url("index.html")});
        Frame recorder = frame("Record a Test Script");
        List list = (List) find(recorder, List.class, null);
        Button record = (Button) find(recorder, Button.class, "Record");
        Button save = (Button) find(recorder, Button.class, "Save");
        Button discard = (Button) find(recorder, Button.class, "Discard");
        Button play = (Button) find(recorder, Button.class, "Play");

        browse(site);
        // Browsing gives four list entries. The third, checked after recording again, is the field
        // entry.
        waitFor(() -> list.getItemCount() == 4);
        press(discard);
        assertEquals(0, list.getItemCount());
        // After Discard the list is empty and only Record stays enabled.
        assertTrue(record.isEnabled() && !save.isEnabled() && !discard.isEnabled() && !play.isEnabled());

        press(record);
        browse(site);
        waitFor(() -> list.getItemCount() == 4);
        assertEquals("Enter who = Ada", list.getItem(2));
        // Closing the browser window ends the recording. Record is disabled, while Save and Play
        // are enabled.
        SwingUtilities.invokeAndWait(() -> frame("Browser 0").dispatchEvent(new WindowEvent(frame("Browser 0"), WindowEvent.WINDOW_CLOSING)));
        assertTrue(!record.isEnabled() && save.isEnabled() && play.isEnabled());
        waitFor(() -> frame("Browser 0") == null);

        // The request count before Play makes the wait below pass only when the submit query is
        // requested again at or after that position, that is, by playback.
        int requests = site.requests.size();
        press(play);
        waitFor(() -> site.requests.lastIndexOf("/index.html?who=Ada&send=Send") >= requests);

        press(save);
        waitFor(() -> site.posted != null);
        // The saved body is Java-serialized: the file name, an Integer, then the first action,
        // whose text is the go-to of the start page.
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(site.posted));
        assertEquals("testscript.xml", in.readObject());
        assertEquals(Integer.valueOf(6), in.readObject());
        assertEquals("Go to " + site.url("index.html"), in.readObject().toString());
        assertFalse(save.isEnabled());
        // All frames are disposed so that no window stays open into later tests.
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
        site.stop();
    }

    /**
     * An applet in a page without a filename parameter records to script.xml.
     */
    @Test
    public void anAppletWithoutAFilenameRecordsToScriptXml() throws Exception {
        UIManager.getInstance().setApplication(false);
        RecordingApplet applet = new RecordingApplet();
        // The stub gives the same URL as code base and document base, and null for every
        // parameter, so the applet sees no filename.
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return getCodeBase(); }
            public URL getCodeBase() {
                try {
                    return new URL("http://localhost/widow/");
                } catch (MalformedURLException e) {
                    throw new RuntimeException(e);
                }
            }
            public String getParameter(String name) { return null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) {}
        });
        applet.init();
        assertEquals("Recording: script", ((Label) find(applet, Label.class, null)).getText());
    }

    /**
     * A select, a checkbox and the second of two buttons: sent as a browser sends them, recorded and played.
     */
    @Test
    public void choicesAndTheButtonPressedAreSentRecordedAndPlayed() throws Exception {
        TestSite site = new TestSite();
        RecordingApplet.main(new String[] {site.url(""), "Mozilla/4.0", "false", site.url("order.html")});
        List list = (List) find(frame("Record a Test Script"), List.class, null);
        waitFor(() -> frame("Browser 0") != null && find(frame("Browser 0"), JCheckBox.class, null) != null);
        // Index 2 selects the third option, "blue", which has no value attribute, so its text is
        // sent. The ticked checkbox sends "on". Only the pressed button of the two named "go" is
        // sent, which gives go=Order.
        SwingUtilities.invokeAndWait(() -> {
            ((JComboBox) find(frame("Browser 0"), JComboBox.class, null)).setSelectedIndex(2);
            ((JCheckBox) find(frame("Browser 0"), JCheckBox.class, null)).setSelected(true);
            ((JButton) find(frame("Browser 0"), JButton.class, "Order")).doClick();
        });
        String query = "/index.html?colour=blue&gift=on&go=Order";
        waitFor(() -> site.requests.contains(query) && list.getItemCount() == 4);
        assertEquals("Enter colour = blue", list.getItem(1));
        assertEquals("Enter gift = on", list.getItem(2));
        SwingUtilities.invokeAndWait(() -> frame("Browser 0").dispatchEvent(new WindowEvent(frame("Browser 0"), WindowEvent.WINDOW_CLOSING)));
        waitFor(() -> frame("Browser 0") == null);

        press((Button) find(frame("Record a Test Script"), Button.class, "Play"));
        // A later position than the first occurrence means the query was requested a second time,
        // by playback.
        waitFor(() -> site.requests.lastIndexOf(query) > site.requests.indexOf(query));
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
        site.stop();
    }
}
