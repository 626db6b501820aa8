/*
 * Remote interface through which a client names a script file, sends actions to record, and ends
 * recording.
 */
package com.bravoria.blackwidow.rmi;

import com.bravoria.blackwidow.test.TestScriptAction;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Recorder extends Remote {
    public void record(TestScriptAction action) throws RemoteException, Exception;
    public void startRecording(String fileName) throws RemoteException, Exception;
    public void stopRecording() throws RemoteException, Exception;
}
