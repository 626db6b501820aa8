package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.server.BWServerLog;

/**
 * The log of the servlets and their pages. It writes where the console's log writes (stdout and
 * the logs folder of the server root), so a page can hand it on to the charts.
 */
public class BWServletLog extends BWServerLog {
}
