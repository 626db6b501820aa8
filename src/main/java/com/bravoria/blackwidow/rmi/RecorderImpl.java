/*
 * Remote recorder holding the current script file name, which defaults to testscript.xml. record
 * has each action persist itself to that name, and stopRecording asks the PersistenceFacade for
 * that name to write its document. The methods are synchronized so a name change cannot interleave
 * with a record or a stop.
 */
package com.bravoria.blackwidow.rmi;

import com.bravoria.blackwidow.test.PersistenceFacade;
import com.bravoria.blackwidow.test.TestScriptAction;
import com.bravoria.blackwidow.xml.parser.ScriptHandler;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.w3c.dom.Element;

public class RecorderImpl extends UnicastRemoteObject implements Recorder {

  private ScriptHandler scriptHandler;
  private String filename = "testscript.xml";
  private Element xmlActionsElement;

  public RecorderImpl() throws RemoteException, Exception {
    super();
  }

  private ScriptHandler getScriptHandler() throws Exception {
    // Created once, using whatever filename is current at the first call.
    if ( scriptHandler == null ) scriptHandler = new ScriptHandler( filename );
    return scriptHandler;
  }

  public synchronized void record( TestScriptAction action ) throws RemoteException, Exception {
    System.out.println(  "RECORDER Record: " + action );
    action.persist( filename );
  }

  public synchronized void startRecording( String filename ) throws RemoteException, Exception {
    System.out.println(  "RECORDER Start Recording: " + filename );
    this.filename = filename;
  }

  public synchronized void stopRecording() throws RemoteException, Exception {
    try {
      System.out.println(  "RECORDER Stop Recording" );
      PersistenceFacade.getInstance( filename ).writeDocument();
    }
    catch (Exception e) {
      e.printStackTrace();
      // Rethrown after printing, so the remote caller still sees the failure.
      throw e;
    }
  }

}
