/*
 * Serves INDEX, FORM and ORDER on a loopback HttpServer with a port chosen by the system, and
 * answers 404 with no body for any other path. Every request URI is logged in arrival order. The
 * body of a request to /widow/RecorderServer is kept in posted and answered with "ok". The handler
 * runs on the server's threads, so requests is a Vector and posted is volatile, letting test
 * threads read them.
 */
package com.bravoria.blackwidow.record;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Vector;

/**
 * A small site on this machine: two linked pages, a form, and an order form with a select, a
 * checkbox and two buttons; other pages are missing. The body of a POST to /widow/RecorderServer is kept.
 */
class TestSite {
    static final String INDEX = "<html><head><title>Home</title></head><body><h1>Home</h1>"
        + "<p><a href=\"form.html\">To the form</a></p><p><a href=\"missing.html\">A missing page</a></p></body></html>";
    static final String FORM = "<html><head><title>Form</title></head><body><h1>Form</h1>"
        + "<form action=\"index.html\" method=\"get\">Name: <input type=\"text\" name=\"who\">"
        + "<input type=\"submit\" name=\"send\" value=\"Send\"></form><a href=\"index.html\">Back home</a></body></html>";
    static final String ORDER = "<html><head><title>Order</title></head><body><form action=\"index.html\"><select name=\"colour\">"
        + "<option value=\"red\">Red<option value=\"green\">Green<option>blue</select><input type=\"checkbox\" name=\"gift\">"
        + "<input type=\"submit\" name=\"go\" value=\"Check\"><input type=\"submit\" name=\"go\" value=\"Order\"></form></body></html>";

    private HttpServer server;
    final Vector requests = new Vector();
    volatile byte[] posted;

    TestSite() throws IOException {
        // Port 0 lets the system pick a free port, and url() reads the actual port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // The body is read for every request but kept only for /widow/RecorderServer; a later post
        // replaces an earlier one.
        byte[] body = exchange.getRequestBody().readAllBytes();
        String page = path.equals("/index.html") ? INDEX : path.equals("/form.html") ? FORM : path.equals("/order.html") ? ORDER : "";

        // The full URI, query included, is logged, such as "/index.html?who=Ada&send=Send", which
        // is what the tests search for.
        requests.addElement(exchange.getRequestURI().toString());
        if (path.equals("/widow/RecorderServer")) {
            posted = body;
            page = "ok";
        }
        // A length of −1 sends no body with the 404. Each page is pure ASCII, so its character
        // count equals the number of bytes written.
        exchange.sendResponseHeaders(page.length() > 0 ? 200 : 404, page.length() > 0 ? page.length() : -1);
        OutputStream out = exchange.getResponseBody();
        out.write(page.getBytes());
        out.close();
    }
}
