package com.bravoria.blackwidow.servlet;

import com.bravoria.blackwidow.rmi.RecorderImpl;
import com.bravoria.blackwidow.servlet.persistence.GlobalScriptManager;
import com.bravoria.blackwidow.test.TestScriptAction;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.rmi.server.UnicastRemoteObject;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Receives a recorded test script from the recorder (record.Recorder).  The
 * request body is one object stream: the script's file name, the number of
 * actions as an Integer, then the actions.  They are stored through a
 * RecorderImpl, which starts a new script of that name, and the script is
 * registered with the script manager.
 */
public class RecorderServer extends BWHttpServlet {

    public void init(ServletConfig config) throws ServletException {
        super.init(config);
    }

    /**
     * Reads the recording from the request body and stores it.  The body is
     * read before any request parameter, so the container does not take it
     * as a form.
     * @param req
     * @exception ServletException if the recording could not be stored
     */
    private void storeRecording(HttpServletRequest req) throws ServletException {
        try {
            ObjectInputStream in = new ObjectInputStream(req.getInputStream());
            String filename = (String) in.readObject();
            int count = ((Integer) in.readObject()).intValue();
            RecorderImpl recorder = new RecorderImpl();

            try {
                recorder.startRecording(filename);
                for (int i = 0; i < count; i++) {
                    recorder.record((TestScriptAction) in.readObject());
                }
                recorder.stopRecording();
            } finally {
                UnicastRemoteObject.unexportObject(recorder, true);
            }
            GlobalScriptManager.getInstance().addScript(filename);
            log.logMessage("Recorded script " + filename + ": " + count + " actions");
        } catch (Exception e) {
            log.logException(e);
            throw new ServletException(e.getMessage());
        }
    }

    protected void processExistingSession(HttpServletRequest req) throws ServletException {
        storeRecording(req);
    }

    protected void processNewSession(HttpServletRequest req) throws ServletException {
        storeRecording(req);
    }

    /**
     * The recorder only waits for the answer; it is empty.
     */
    public void sendBody(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {
    }

    protected void setHeaders(HttpServletResponse res) throws ServletException {
        res.setContentType("text/plain");
    }
}
