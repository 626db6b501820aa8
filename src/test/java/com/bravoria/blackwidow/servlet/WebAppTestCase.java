package com.bravoria.blackwidow.servlet;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Comparator;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Base of the tests that go through the real web app. Before the test class it starts Jetty on a
 * free port with src/main/webapp and its web.xml; Startup's serverRoot is a fresh temporary folder
 * (serverRoot), so a test never touches ./server. startOutput holds what the start printed. After
 * the class it stops Jetty and deletes that folder.
 * <p>
 * Each test method is a new browser: get(path) and post(path, name, value, ...) send the session
 * cookie and, as Referer, the URL of the page fetched last; both check the answer is 200 and
 * return its HTML. Write what a test needs (website.xml, tests, scripts) under serverRoot first.
 * <pre>
 * public class SversionTest extends WebAppTestCase {
 *     &#64;Test
 *     public void showsTheLicence() throws Exception {
 *         assertTrue(get("/widow/Sversion").contains("0 virtual tester license"));
 *     }
 * }
 * </pre>
 */
public abstract class WebAppTestCase {
    protected static File   serverRoot;
    protected static String startOutput;
    private static Server   server;
    protected static String base;

    protected String cookie;
    protected String referer;

    @BeforeClass
    public static void startConsole() throws Exception {
        serverRoot = Files.createTempDirectory("bwroot").toFile();
        File override = new File(serverRoot, "override-web.xml");
        try (FileWriter w = new FileWriter(override)) {
            w.write("<web-app><servlet><servlet-name>Startup</servlet-name><init-param>"
                + "<param-name>serverRoot</param-name><param-value>" + serverRoot
                + "</param-value></init-param></servlet></web-app>");
        }
        WebAppContext context = new WebAppContext("src/main/webapp", "/");
        context.setOverrideDescriptor(override.getPath());
        context.setParentLoaderPriority(true);
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        server.addConnector(connector);
        server.setHandler(context);
        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setErr(new PrintStream(new OutputStream() {
            public void write(int b) {
                err.write(b);
                buf.write(b);
            }
        }, true));
        try {
            server.start();
        } finally {
            System.setErr(err);
        }
        startOutput = buf.toString();
        base = "http://localhost:" + connector.getLocalPort();
    }

    @AfterClass
    public static void stopConsole() throws Exception {
        server.stop();
        Files.walk(serverRoot.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
    }

    /**
     * GETs the path (as /widow/Sindex?a=b) and returns the HTML.
     */
    protected String get(String path) throws Exception {
        return send(path, null);
    }

    /**
     * POSTs the form fields, given as name, value, name, value..., and returns the HTML.
     */
    protected String post(String path, String... fields) throws Exception {
        StringBuffer body = new StringBuffer();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "UTF-8"));
            body.append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        return send(path, body.toString());
    }

    private String send(String path, String body) throws Exception {
        URL url = new URL(base + path);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        if (cookie != null) {
            con.setRequestProperty("Cookie", cookie);
        }
        if (referer != null) {
            con.setRequestProperty("Referer", referer);
        }
        if (body != null) {
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = con.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        int status = con.getResponseCode();
        String setCookie = con.getHeaderField("Set-Cookie");
        if (setCookie != null) {
            cookie = setCookie.split(";")[0];
        }
        InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
        String html = in == null ? "" : new String(in.readAllBytes(), "ISO-8859-1");
        assertEquals(path + "\n" + html, 200, status);
        referer = url.toString();
        return html;
    }
}
