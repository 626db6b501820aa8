/*
 * Serves the console's remote calls on an agent: scenarios are stored by id, each run creates a
 * numbered engine, and increment starts User threads that replay a private copy of the scenario's
 * scripts until remove interrupts them. Users report each page load through addResult into their
 * engine's result list, which the console reads and then replaces. A daemon sampler thread records
 * user load, page loads, processor load and free memory every second while any engine exists, and
 * getResourceResultList hands over and resets those samples. Methods that touch the shared tables
 * and counters synchronize on this object; pausing uses each engine's own monitor.
 */
package com.bravoria.blackwidow.rmi;

import com.bravoria.blackwidow.exception.EntryExistsException;
import com.bravoria.blackwidow.exception.NotFoundException;
import com.bravoria.blackwidow.record.PlayManager;
import com.bravoria.blackwidow.record.PlaybackLog;
import com.bravoria.blackwidow.result.InstructionResultList;
import com.bravoria.blackwidow.result.ResourceResultList;
import com.bravoria.blackwidow.test.Scenario;
import com.bravoria.blackwidow.test.TestScriptAction;
import com.bravoria.blackwidow.test.TestScriptDelayAction;
import com.bravoria.blackwidow.test.TestScriptFieldAction;

import java.io.PrintStream;
import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import com.sun.management.OperatingSystemMXBean;

/**
 * The agent's Control object. Each engine plays virtual users of the scenarios added to it: every
 * user is a thread that plays its scenario's scripts in a loop through a non-visual PlayManager
 * and times each page load.
 */
public class ControlImpl extends UnicastRemoteObject implements Control {
    // Time between two resource samples, in ms
    static final long SAMPLE_INTERVAL = 1000;

    /**
     * Console for the agent's progress messages.
     */
    private PrintStream out;
    /**
     * Scenarios keyed by a Long id; an id can be added once only.
     */
    private Hashtable scenarios = new Hashtable();
    private Hashtable engines = new Hashtable();
    private long engineCount = 0;
    /**
     * Successful page loads over all engines, reset when a run starts with no engine left.
     */
    private long pageLoads = 0;
    private ResourceResultList resources = new ResourceResultList();
    /**
     * Cast to the com.sun.management interface to reach getCpuLoad and getFreeMemorySize.
     */
    private OperatingSystemMXBean system =
        (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();

    public ControlImpl(PrintStream out) throws RemoteException {
        super();
        this.out = out;

        // Samples are taken once a second for the object's lifetime; sample itself skips the
        // sample when no engine runs.
        Thread sampler = new Thread("Resource sampler") {
            public void run() {
                try {
                    while(true) {
                        Thread.sleep(SAMPLE_INTERVAL);
                        sample();
                    }
                } catch(InterruptedException ex) {
                }
            }
        };
        // As a daemon the sampler does not keep the VM alive.
        sampler.setDaemon(true);
        sampler.start();
    }

    public synchronized void add(long scenarioId, Scenario s) throws EntryExistsException {
        Long id = new Long(scenarioId);
        if(scenarios.containsKey(id)) {
            throw new EntryExistsException("Scenario " + scenarioId + " was already added");
        }
        scenarios.put(id, s);
        out.println("Added scenario " + scenarioId + ": " + s.getTitle());
    }

    public synchronized long run(long scenarioId) throws NotFoundException {
        Scenario s = (Scenario) scenarios.get(new Long(scenarioId));
        if(s == null) {
            throw new NotFoundException("Scenario " + scenarioId + " not found");
        }
        // With no engine running this is the start of a new run.
        if(engines.isEmpty()) {
            // the page loads are counted from the start of a run
            pageLoads = 0;
        }
        // Pre-increment gives 1 to the first engine, then 2, 3 and so on; ids are never reused.
        Engine engine = new Engine(++engineCount);
        engine.scenarios.put(new Long(scenarioId), s);
        engines.put(new Long(engine.id), engine);
        out.println("Running scenario " + scenarioId + " on engine " + engine.id);
        return engine.id;
    }

    /**
     * Rounds to the nearest whole user before delegating: 2.5f adds 3 users, 0.4f adds none.
     */
    public long increment(long engineId, long scenarioId, float users) {
        return increment(engineId, scenarioId, Math.round(users));
    }

    public synchronized long increment(long engineId, long scenarioId, int users) {
        Engine engine = (Engine) engines.get(new Long(engineId));
        Scenario s = (Scenario) scenarios.get(new Long(scenarioId));
        // An unknown engine or scenario adds nothing and reports a load of 0.
        if(engine == null || s == null) {
            return 0;
        }
        // Recording the scenario here makes getScenarios list every scenario this engine plays,
        // not only the one it was run with.
        engine.scenarios.put(new Long(scenarioId), s);
        for(int i = 0; i < users; i++) {
            User user = new User(engine, scenarioId, s);
            engine.users.addElement(user);
            user.start();
        }
        out.println("Engine " + engineId + ": " + users + " users added to scenario " + scenarioId);
        // The lock is reentrant, so this call runs under the lock already held; users that have
        // already ended and removed themselves are not counted.
        return getUserLoad(engineId, scenarioId);
    }

    public synchronized long getUserLoad(long engineId, long scenarioId) {
        Engine engine = (Engine) engines.get(new Long(engineId));
        // The snapshot array lets the count run without holding the Vector's lock while users
        // remove themselves.
        Object[] users = engine == null ? new Object[0] : engine.users.toArray();
        long load = 0;
        for(int i = 0; i < users.length; i++) {
            if(((User) users[i]).scenarioId == scenarioId) {
                load++;
            }
        }
        return load;
    }

    public synchronized Iterator getScenarios(long engineId) {
        Engine engine = (Engine) engines.get(new Long(engineId));
        // The values are copied into an array so the iterator can be sent by value and later
        // changes to the engine do not show in it.
        return new ScenarioIterator(engine == null ? new Object[0] : engine.scenarios.values().toArray());
    }

    public void pause(long engineId) throws NotFoundException {
        getEngine(engineId).setPaused(true);
        out.println("Engine " + engineId + " paused");
    }

    public void resume(long engineId) throws NotFoundException {
        getEngine(engineId).setPaused(false);
        out.println("Engine " + engineId + " resumed");
    }

    /**
     * Stop the engine's users; each cleans up its browser as it ends.
     */
    public void remove(long engineId) throws NotFoundException {
        // The engine is unlinked under the lock, so no new users or results are added to it
        // through this object, but the interrupts happen outside it.
        Engine engine;
        synchronized(this) {
            engine = getEngine(engineId);
            engines.remove(new Long(engineId));
        }
        // A copy is walked because each user removes itself from engine.users as it ends, which
        // would shift the elements of the live Vector during the loop.
        for(Enumeration e = ((Vector) engine.users.clone()).elements(); e.hasMoreElements(); ) {
            ((User) e.nextElement()).interrupt();
        }
        out.println("Engine " + engineId + " removed");
    }

    public boolean ping() {
        return true;
    }

    public synchronized InstructionResultList getInstructionResultList(long engineId)
        throws NotFoundException {
        return getEngine(engineId).results;
    }

    public synchronized void setInstructionResultList(long engineId, InstructionResultList list)
        throws NotFoundException {
        getEngine(engineId).results = list;
    }

    /**
     * The samples taken since the last call.
     */
    public synchronized ResourceResultList getResourceResultList() {
        // Sampling here makes each collection yield exactly one sample when no engine runs, since
        // the sampler thread adds none then.
        if(engines.isEmpty()) {
            // A resource agent runs no engine: it is sampled when its samples are collected.
            addSample();
        }
        // The list is swapped out under the lock so no sample is lost or returned twice between
        // two collections.
        ResourceResultList list = resources;
        resources = new ResourceResultList();
        return list;
    }

    private synchronized Engine getEngine(long engineId) throws NotFoundException {
        Engine engine = (Engine) engines.get(new Long(engineId));
        if(engine == null) {
            throw new NotFoundException("Engine " + engineId + " not found");
        }
        return engine;
    }

    /**
     * Sample the user load, the page loads so far, the processor load (%) and the free memory
     * (MB) at one time, while an engine runs.
     */
    synchronized void sample() {
        if(!engines.isEmpty()) {
            addSample();
        }
    }

    /**
     * Called only from synchronized methods, so the lock is held. CPU load is a fraction, negative
     * when unavailable and then clamped to 0: 0.37 becomes 37. Free memory in bytes is divided by
     * 1048576: 536870912 becomes 512.
     */
    private void addSample() {
        long time = System.currentTimeMillis();
        long users = 0;
        for(Enumeration e = engines.elements(); e.hasMoreElements(); ) {
            users += ((Engine) e.nextElement()).users.size();
        }
        resources.add("User Load", time, users);
        resources.add("Page Loads", time, pageLoads);
        resources.add("Processor Load", time, Math.max(0, system.getCpuLoad()) * 100);
        resources.add("Free Memory", time, system.getFreeMemorySize() / (1024.0 * 1024.0));
    }

    /**
     * A page result of a user: kept in its engine's list, with the engine's user load.
     */
    synchronized void addResult(Engine engine, String page, long start, long time, boolean ok,
                                Scenario s) {
        // The user load stored with a result is the engine's user count at that moment.
        engine.results.add(page, start, time, ok, engine.users.size(), s.getTitle());
        if(ok) {
            pageLoads++;
        }
    }

    /**
     * Engines and users share the engine's Vector; the results list may be replaced by the console
     * between two results.
     */
    private class Engine {
        long id;
        Hashtable scenarios = new Hashtable();
        Vector users = new Vector();
        InstructionResultList results = new InstructionResultList();
        boolean paused = false;

        Engine(long id) {
            this.id = id;
        }

        synchronized void setPaused(boolean p) {
            paused = p;
            // Wakes users blocked in waitWhilePaused so they re-check the flag.
            notifyAll();
        }

        /**
         * Wait while the engine is paused; an interrupted user ends here.
         */
        synchronized void waitWhilePaused() throws InterruptedException {
            // Checking the flag here ends a user at its next action even when the engine is not
            // paused, since wait would only notice an interrupt while blocking; Thread.interrupted
            // also clears the flag.
            if(Thread.interrupted()) {
                throw new InterruptedException();
            }
            while(paused) {
                wait();
            }
        }
    }

    /**
     * A virtual user: plays its own copy of the scenario's scripts until it is interrupted.
     */
    private class User extends Thread {
        Engine engine;
        long scenarioId;
        Scenario scenario;
        int number;

        User(Engine engine, long scenarioId, Scenario scenario) {
            this.engine = engine;
            this.scenarioId = scenarioId;
            this.scenario = scenario;
            // Read before the user is added, so the first user of an engine gets 0, the next 1,
            // and so on.
            number = engine.users.size();
        }

        /**
         * A field entry that names a datapool gets the value of the given row; the users start
         * on different rows and take the next one on each pass of the scripts.
         */
        void fill(TestScriptFieldAction action, int row) {
            // When no datapool is named or it yields no value, the action keeps its recorded data.
            String value = action.getPool() == null ? null
                : scenario.getDatapoolValue(action.getPool(), action.getPoolColumn(), row);
            if(value != null) {
                action.setData(value);
            }
        }

        public void run() {
            PlaybackLog log = new PlaybackLog();
            PlayManager player;
            // NonVisualBrowserManager counts its instances in a static field
            synchronized(PlayManager.class) {
                player = new PlayManager(false);
            }
            try {
                // Serializing and reading back the scripts gives this user its own copy, so fill's
                // setData changes no other user's actions.
                Vector scripts = (Vector) new MarshalledObject(scenario.getScripts()).get();
                for(int iteration = 0; ; iteration++) {
                    boolean played = false;
                    for(int i = 0; i < scripts.size(); i++) {
                        Vector actions = (Vector) scripts.elementAt(i);
                        for(int j = 0; j < actions.size(); j++) {
                            TestScriptAction action = (TestScriptAction) actions.elementAt(j);
                            engine.waitWhilePaused();
                            played = true;
                            if(action instanceof TestScriptFieldAction) {
                                // User 2 on its fourth pass (iteration 3) reads row 5.
                                fill((TestScriptFieldAction) action, number + iteration);
                            }
                            long start = System.currentTimeMillis();
                            int rc = player.playScriptAction(action);
                            long time = System.currentTimeMillis() - start;
                            log.logMessage(action + " played: " + rc + " in " + time + " ms");
                            if(action.isPageLoaded()) {
                                // the browse time recorded after a page names the page
                                Object next = j + 1 < actions.size() ? actions.elementAt(j + 1) : null;
                                // A delay action right after a page load supplies the page name;
                                // otherwise the action's own text names the result. Only a SUCCESS
                                // return code counts as a page load.
                                addResult(engine, next instanceof TestScriptDelayAction
                                          ? ((TestScriptDelayAction) next).getPage() : action.toString(),
                                          start, time, rc == PlayManager.SUCCESS, scenario);
                            }
                        }
                    }
                    // Without this wait a scenario with no actions would loop endlessly without
                    // pausing; the sleep still ends on an interrupt from remove.
                    if(!played) {
                        // a scenario without actions: the user waits until it is removed
                        Thread.sleep(Long.MAX_VALUE);
                    }
                }
            } catch(InterruptedException ex) {
            } catch(Exception ex) {
                // Any other failure ends this user only, after logging it to its playback log.
                log.logException(ex);
            } finally {
                synchronized(PlayManager.class) {
                    player.cleanup();
                }
                log.close();
                // Removing the user last keeps it in the user load until its browser is cleaned
                // up.
                engine.users.removeElement(this);
            }
        }
    }

    /**
     * An Iterator that can be sent to the console.
     */
    private static class ScenarioIterator implements Iterator, Serializable {
        /**
         * The iterator crosses RMI by value, so it holds the scenarios themselves, which are sent
         * along with it.
         */
        private Object[] items;
        private int next = 0;

        ScenarioIterator(Object[] items) {
            this.items = items;
        }

        public boolean hasNext() {
            return next < items.length;
        }

        public Object next() {
            return items[next++];
        }
    }
}
