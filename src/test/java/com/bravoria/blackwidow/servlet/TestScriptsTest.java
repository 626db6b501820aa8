/*
 * Drives the script editor of the web app. record sends a five-action recording through the
 * Recorder to the running app, and the tests then list, rename, retime and re-source script steps
 * through Sedit_script, reading the stored XML from scripts/ to see what was saved. edit opens the
 * scripts list and then the editor for one script; the posts that follow name no script and act on
 * the one edit opened. postDatapool builds the datapool page's multipart form by hand, so the
 * cookie and referer of the base class go with it.
 */
package com.bravoria.blackwidow.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravoria.blackwidow.record.Recorder;
import com.bravoria.blackwidow.test.DOMContext;
import com.bravoria.blackwidow.test.TestScriptDelayAction;
import com.bravoria.blackwidow.test.TestScriptFieldAction;
import com.bravoria.blackwidow.test.TestScriptGoAction;
import com.bravoria.blackwidow.test.TestScriptSubmitAction;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Test scripts as the recorder sends them and a user edits them in the console.
 */
public class TestScriptsTest extends WebAppTestCase {

    /** Sends a recording as the recorder does: go, a page, a field entry, a submit, a page. */
    private void record(String sname, String firstPage) throws Exception {
        // The recorder sends to the base URL of the web app under test.
        Recorder recorder = new Recorder(null, new URL(base));
        // The field entry and the submit share this window and form 0, so the submit refers to the
        // form the field was entered in.
        DOMContext window = new DOMContext(1);
        recorder.startRecording(sname);
        recorder.record(new TestScriptGoAction("http://localhost/index.html"));
        recorder.record(new TestScriptDelayAction(3000, firstPage));
        recorder.record(new TestScriptFieldAction(window, 0, "q", "a b"));
        recorder.record(new TestScriptSubmitAction(window, 0, "/search", -1));
        recorder.record(new TestScriptDelayAction(2000, "Results"));
        // Ending the recording with true sends it to the server, which writes scripts/<sname>.
        recorder.stopRecording(true);
    }

    private String script(String sname) throws Exception {
        return new String(Files.readAllBytes(new File(serverRoot, "scripts/" + sname).toPath()), "UTF-8");
    }

    private String edit(String sname) throws Exception {
        get("/widow/Stestscripts");
        return get("/widow/Sedit_script?sname=" + sname);
    }

    /** Posts the datapool page's multipart form; a pool_file field is sent as the file users.csv. */
    private String postDatapool(String... fields) throws Exception {
        // fields alternate name and value; each pair becomes one part of the form, separated by
        // the boundary bw, and the body closes with --bw--.
        StringBuffer body = new StringBuffer();
        for (int i = 0; i < fields.length; i += 2) {
            body.append("--bw\r\nContent-Disposition: form-data; name=\"").append(fields[i]).append('"');
            if (fields[i].equals("pool_file")) {
                body.append("; filename=\"users.csv\"\r\nContent-Type: text/csv");
            }
            body.append("\r\n\r\n").append(fields[i + 1]).append("\r\n");
        }
        body.append("--bw--\r\n");
        HttpURLConnection con = (HttpURLConnection) new URL(base + "/widow/Sedit_script").openConnection();
        // The session cookie and referer from WebAppTestCase tie this post to the script the last
        // edit opened.
        con.setRequestProperty("Cookie", cookie);
        con.setRequestProperty("Referer", referer);
        con.setRequestProperty("Content-Type", "multipart/form-data; boundary=bw");
        con.setDoOutput(true);
        con.getOutputStream().write(body.toString().getBytes("UTF-8"));
        assertEquals(200, con.getResponseCode());
        return new String(con.getInputStream().readAllBytes(), "ISO-8859-1");
    }

    @Test
    public void aRecordingIsListedAndItsEditorShowsItsActionsInOrder() throws Exception {
        record("shop.xml", "Index");
        edit("shop.xml");
        record("shop.xml", "Home");

        assertTrue(get("/widow/Stestscripts").contains("<TD>shop</TD>"));
        String html = get("/widow/Sedit_script?sname=shop.xml");
        int at = 0;
        for (String row : new String[] {"Go to http://localhost/index.html", "Browse Home for 3000 ms", "NAME=\"edit_1\"",
                                        "Enter q = a b", "aOrd=2\"", "Submit form /search",
                                        "Browse Results for 2000 ms", "NAME=\"edit_4\""}) {
            // Each search starts where the previous row was found, so the rows must appear in this
            // order; edit_1 and edit_4 are the edit buttons of the two delay steps, and aOrd=2
            // links the field step to its datapool page.
            at = html.indexOf(row, at);
            assertTrue(row + "\n" + html, at >= 0);
        }
        assertFalse(html, html.contains("Index"));
    }

    @Test
    public void aRenamedTitleIsListedAndAnotherScriptsTitleIsRefused() throws Exception {
        record("a.xml", "Index");
        record("b.xml", "Index");
        edit("a.xml");
        // done.x and done.y are the coordinates of the done image button; sending them saves the
        // new title, which the list then shows.
        assertTrue(post("/widow/Sedit_script", "script_name", "Checkout", "done.x", "1", "done.y", "1")
                   .contains("<TD>Checkout</TD>"));

        edit("b.xml");
        // Checkout now belongs to a.xml, so the rename of b.xml is refused with an alert, and both
        // the list and the stored title keep b.
        String html = post("/widow/Sedit_script", "script_name", "Checkout", "done.x", "1", "done.y", "1");
        assertTrue(html, html.contains("alert(\"You cannot change a script name to the name of an existing script.\")"));
        assertTrue(html.contains("<TD>b</TD>"));
        assertTrue(script("b.xml").contains("title=\"b\""));
    }

    @Test
    public void aPageIsNamedAndItsBrowseTimeStoredInMilliseconds() throws Exception {
        record("page.xml", "Index");
        edit("page.xml");
        // Pressing edit_4 opens the second delay step: page Results, with 2000 ms shown as 2
        // seconds.
        String html = post("/widow/Sedit_script", "script_name", "page", "edit_4.x", "7", "edit_4.y", "7");
        assertTrue(html, html.contains("NAME=\"page\" VALUE=\"Results\"") && html.contains("NAME=\"browse\" VALUE=\"2\""));

        post("/widow/Sedit_script", "page", "Home", "browse", "5", "done.x", "1", "done.y", "1");
        // The first delay step keeps its 3000 ms and page Index, while the edited step stores 5
        // seconds as for="5000".
        assertTrue(script("page.xml").contains("<action for=\"3000\" type=\"delay\" user_page=\"Index\"/>"));
        assertTrue(script("page.xml").contains("<action for=\"5000\" type=\"delay\" user_page=\"Home\"/>"));

        // a blank browse time keeps the stored one
        post("/widow/Sedit_script", "script_name", "page", "edit_4.x", "7", "edit_4.y", "7");
        // A blank browse time leaves for="5000" in place, while the page name changes to Cart.
        post("/widow/Sedit_script", "page", "Cart", "browse", "", "done.x", "1", "done.y", "1");
        assertTrue(script("page.xml").contains("<action for=\"5000\" type=\"delay\" user_page=\"Cart\"/>"));
    }

    @Test
    public void aFieldTakesAUserEntryOrADatapoolColumn() throws Exception {
        record("pool.xml", "Index");
        edit("pool.xml");
        // The datapool page for the field step shows its recorded entry, a b.
        assertTrue(get("/widow/Sedit_script?prespg=datapool&sname=pool.xml&aOrd=2").contains("VALUE=\"a b\""));
        // A user entry is stored URL-encoded: & becomes %26 and the space becomes +, so x&y z is
        // saved as x%26y+z.
        postDatapool("which_data", "user", "user_entry", "x&y z", "pool_list", "null", "col_list", "null",
                     "done.x", "1", "done.y", "1");
        assertTrue(script("pool.xml"), script("pool.xml").contains("data=\"x%26y+z\" form=\"0\" name=\"q\" type"));

        get("/widow/Sedit_script?prespg=datapool&sname=pool.xml&aOrd=2");
        // Import uploads users.csv with the columns user and password; the page then offers the
        // file as a pool and password as a column.
        String html = postDatapool("which_data", "user", "user_entry", "x&y z", "pool_list", "null",
                                   "col_list", "null", "pool_file", "user,password\nann,a1\n", "import", "Import");
        assertTrue(html, html.contains("<OPTION VALUE=\"users.csv\">") && html.contains("<OPTION VALUE=\"password\">"));
        // Choosing the datapool adds the pool and pcol attributes, while data keeps the earlier
        // user entry.
        postDatapool("which_data", "datapool", "user_entry", "", "pool_list", "users.csv", "col_list", "password",
                     "done.x", "1", "done.y", "1");
        assertTrue(script("pool.xml").contains("data=\"x%26y+z\" form=\"0\" name=\"q\" pcol=\"password\" pool=\"users.csv\""));
    }

    @Test
    public void aDeletedScriptIsGoneFromTheListAndTheServerRoot() throws Exception {
        record("old.xml", "Index");
        assertTrue(get("/widow/Stestscripts").contains("sname=old.xml"));
        // Requesting the scripts list with sname deletes that script, both from the list and from
        // scripts/.
        assertFalse(get("/widow/Stestscripts?sname=old.xml").contains("sname=old.xml"));
        assertFalse(new File(serverRoot, "scripts/old.xml").exists());
    }
}
