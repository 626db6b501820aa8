/*
 * Records the server root for the application: at initialization it reads the serverRoot init
 * parameter, echoes it to standard error and gives it to the Console singleton as its home
 * directory; a GET returns only a fixed HTML notice.
 */
package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.server.Console;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Startup extends HttpServlet {

    public void doGet(HttpServletRequest req, HttpServletResponse res)
      throws ServletException, IOException {
        res.setContentType("text/html");
        PrintWriter out = res.getWriter();
        out.println("<html><body><p><b>You know, you're really not supposed to call this.</b><p></body></html>");
    }

    public void init(ServletConfig config) throws ServletException {
        System.err.println("Setting BlackWidow serverRoot to " +
                           config.getInitParameter("serverRoot"));
        // If serverRoot is missing from the configuration, getInitParameter returns null, and that
        // null is what gets passed to setHomeDirectory.
        Console.getInstance().setHomeDirectory(config.getInitParameter("serverRoot"));
    }
}
