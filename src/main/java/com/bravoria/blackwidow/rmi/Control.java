package com.bravoria.blackwidow.rmi;

import com.bravoria.blackwidow.exception.EntryExistsException;
import com.bravoria.blackwidow.exception.NotFoundException;
import com.bravoria.blackwidow.result.InstructionResultList;
import com.bravoria.blackwidow.result.ResourceResultList;
import com.bravoria.blackwidow.test.Scenario;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Iterator;

/**
 * The agent as the console sees it: scenarios are added under an id, an engine is run for one of
 * them, virtual users are added to the engine, and its page results and the agent's resource
 * samples are collected.
 */
public interface Control extends Remote {

    /**
     * Keep a scenario under an id.
     */
    public void add(long scenarioId, Scenario s) throws EntryExistsException, RemoteException;

    /**
     * The page results of an engine since the last setInstructionResultList.
     */
    public InstructionResultList getInstructionResultList(long engineId)
        throws NotFoundException, RemoteException;

    /**
     * The resource samples taken since the last call.
     */
    public ResourceResultList getResourceResultList() throws RemoteException;

    /**
     * The scenarios an engine plays.
     */
    public Iterator getScenarios(long engineId) throws RemoteException;

    /**
     * The number of virtual users of a scenario on an engine.
     */
    public long getUserLoad(long engineId, long scenarioId) throws RemoteException;

    /**
     * Add virtual users of a scenario to an engine; returns the new user load.
     */
    public long increment(long engineId, long scenarioId, float users) throws RemoteException;

    public long increment(long engineId, long scenarioId, int users) throws RemoteException;

    public void pause(long engineId) throws NotFoundException, RemoteException;

    /**
     * Is the agent alive?
     */
    public boolean ping() throws RemoteException;

    /**
     * Stop the users of an engine and drop it.
     */
    public void remove(long engineId) throws NotFoundException, RemoteException;

    public void resume(long engineId) throws NotFoundException, RemoteException;

    /**
     * Start an engine for a scenario; returns the engine id.
     */
    public long run(long scenarioId) throws NotFoundException, RemoteException;

    /**
     * Replace the page results of an engine (an empty list after collecting them).
     */
    public void setInstructionResultList(long engineId, InstructionResultList list)
        throws NotFoundException, RemoteException;
}
