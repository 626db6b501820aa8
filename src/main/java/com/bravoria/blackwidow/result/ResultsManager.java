/*
 * Runs load tests from the console and keeps each open run in a static table under its test name.
 * startTest builds a Run, whose constructor hands every scenario to each load control of the
 * enabled agents and opens an engine for each, then starts the Run thread. That thread adds users
 * step by step and writes page results and resource samples every monitor interval. In the end it
 * removes its engines and its table entry. The stop, pause and resume calls reach the thread
 * through its stopped flag and setPaused.
 */
package com.bravoria.blackwidow.result;

import com.bravoria.blackwidow.rmi.Control;
import com.bravoria.blackwidow.server.Agent;
import com.bravoria.blackwidow.server.AgentManager;
import com.bravoria.blackwidow.server.BWServerLog;
import com.bravoria.blackwidow.servlet.persistence.GlobalTestManager;
import com.bravoria.blackwidow.test.Scenario;
import com.bravoria.blackwidow.xml.parser.PersistenceHandler;
import com.bravoria.blackwidow.xml.parser.ResultsHandler;
import com.bravoria.blackwidow.xml.parser.ScriptHandler;
import com.bravoria.blackwidow.xml.parser.WebsiteHandler;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * The console's test runs, each open run under the name of its test. A run adds the test's
 * scenarios to every enabled load agent, adds users step by step as the test's user load says,
 * and collects the agents' results into the run's results folder every monitor interval. It ends
 * when the last step has run one interval, or when it is stopped.
 */
public class ResultsManager {
    /**
     * An entry is added only after the Run's constructor succeeds and is removed in the finally
     * block of Run.run, so a test is open until its thread ends.
     */
    private static Hashtable runs = new Hashtable();

    /**
     * Tells whether a run of the test is open.
     * @param tname the test's file name
     * @return boolean
     */
    public static boolean isOpen(String tname) {
        return runs.containsKey(tname);
    }

    /**
     * The run id of the test's open run, null if none is open.
     */
    public static String getRunId(String tname) {
        Run run = (Run) runs.get(tname);

        return run == null ? null : run.trid;
    }

    public static boolean isPaused(String tname) {
        Run run = (Run) runs.get(tname);

        return run != null && run.paused;
    }

    /**
     * Starts a run of the test on the enabled agents.
     * @return the run id, the start time in ms
     * @throws Exception when the test is running, has no user load or no load agent answers;
     * no run is open then
     */
    public static synchronized String startTest(String tname, BWServerLog log) throws Exception {
        // The check and the put both happen inside this synchronized method. A constructor failure
        // throws before the put, leaving no entry.
        if (isOpen(tname)) {
            throw new Exception("The test " + tname + " is running");
        }
        Run run = new Run(tname, log);

        runs.put(tname, run);
        run.start();
        return run.trid;
    }

    /**
     * Stops the test's open run and returns when it has ended: its last results are collected
     * and its agents' engines removed.
     */
    public static void stopTest(String tname) throws InterruptedException {
        Run run = (Run) runs.get(tname);

        if (run != null) {
            // The thread checks this flag after each 200 ms sleep, then collects a last time and
            // removes its engines before join returns.
            run.stopped = true;
            run.join();
        }
    }

    public static void pauseTest(String tname) throws Exception {
        Run run = (Run) runs.get(tname);

        if (run != null) {
            run.setPaused(true);
        }
    }

    public static void resumeTest(String tname) throws Exception {
        Run run = (Run) runs.get(tname);

        if (run != null) {
            run.setPaused(false);
        }
    }

    /**
     * Splits a user count between scenarios by their percentages, so that the parts add up to
     * the count when the percentages add up to 100.
     */
    static int[] splitUsers(int users, int[] percents) {
        int[] parts = new int[percents.length];
        int   sum   = 0;

        for (int i = 0; i < percents.length; i++) {
            // This rounds the cumulative share rather than each share. For 10 users and 33, 33, 34
            // percent, the cumulative counts round to 3, 7 and 10, giving parts 3, 4 and 3. When
            // the percentages add up to less than 100, the parts add up to fewer users.
            int before = Math.round(users * sum / 100f);

            sum += percents[i];
            parts[i] = Math.round(users * sum / 100f) - before;
        }
        return parts;
    }

    /** One scenario on one load agent. */
    private static class Engine {
        String  agent;
        Control control;
        long    id;
        int     scenario;
        /**
         * These are the users already added to this engine; step only ever raises the count.
         */
        int     users;
    }

    private static class Run extends Thread {
        String      tname;
        String      trid;
        BWServerLog log;
        Vector      engines   = new Vector();
        /**
         * There is one entry per control found on each enabled agent, of any type. agents and
         * controls share indexes, so collect tags the samples of controls[c] with agents[c].
         */
        Vector      agents    = new Vector();
        Vector      controls  = new Vector();
        /**
         * Each entry pairs a time in ms with the total user load, appended in time order by step.
         */
        Vector      loadSteps = new Vector();
        String[]    titles;
        int[]       percents;
        int         maxUsers, rampUsers, users;
        long        rampInterval, monitorInterval;
        boolean     paused;
        boolean     stopped;

        Run(String tname, BWServerLog log) throws Exception {
            GlobalTestManager testmanager = GlobalTestManager.getInstance();
            Element[]         scenarios   = testmanager.getScenarioElements(tname);
            long              start       = System.currentTimeMillis();
            Scenario[]        built       = new Scenario[scenarios.length];

            this.tname = tname;
            this.log = log;
            // The start time doubles as the run id, and trid plus a scenario's index is the id
            // each control receives for that scenario.
            trid = String.valueOf(start);
            try {
                // parseInt and parseLong throw NumberFormatException on a missing option as well
                // as on a malformed one, so either case becomes the message below.
                maxUsers = Integer.parseInt(testmanager.getOption(tname, "max_users"));
                rampUsers = Integer.parseInt(testmanager.getOption(tname, "ramp_users"));
                rampInterval = Long.parseLong(testmanager.getOption(tname, "ramp_interval")) * 1000;
            } catch (NumberFormatException e) {
                throw new Exception("The user load of the test " + tname + " is not set");
            }
            monitorInterval = Long.parseLong(WebsiteHandler.getInstance().getOption("monitor_interval")) * 1000;
            titles = new String[scenarios.length];
            percents = new int[scenarios.length];
            for (int i = 0; i < scenarios.length; i++) {
                String   percent = testmanager.getScenarioOption(tname, scenarios[i], "user_percent");
                Element[] scripts = PersistenceHandler.getChildElements(scenarios[i], "script");

                titles[i] = testmanager.getScenarioTitle(tname, scenarios[i]);
                percents[i] = percent == null ? 0 : Integer.parseInt(percent.replace("%", "").trim());
                built[i] = new Scenario(titles[i], percent);
                for (int j = 0; j < scripts.length; j++) {
                    built[i].addScript(new ScriptHandler(scripts[j].getAttribute("name")).getActions());
                }
            }

            Vector all = AgentManager.getAgents();

            for (int a = 0; a < all.size(); a++) {
                Agent agent = (Agent) all.elementAt(a);

                if (!agent.isEnabled()) {
                    continue;
                }
                // An agent whose controls fail to answer is logged and skipped; engines it opened
                // before the failure stay in the run.
                try {
                    Vector found = agent.getControls();

                    for (int c = 0; c < found.size(); c++) {
                        agents.addElement(agent.getName());
                        controls.addElement(found.elementAt(c));
                        if (agent.getType().equals("load")) {
                            addEngines(agent.getName(), (Control) found.elementAt(c), built);
                        }
                    }
                } catch (Exception e) {
                    log.logException("Agent " + agent.getName() + " does not answer", e);
                }
            }
            // Without an engine the constructor fails, so startTest never opens the run.
            if (engines.isEmpty()) {
                removeEngines();
                throw new Exception("No load agent answers for the test " + tname);
            }
        }

        private void addEngines(String agent, Control control, Scenario[] built) throws Exception {
            for (int i = 0; i < built.length; i++) {
                Engine engine = new Engine();

                engine.agent = agent;
                engine.control = control;
                engine.scenario = i;
                // Scenario i gets id trid plus i on this control, and run returns the engine id
                // used for every later call.
                control.add(Long.parseLong(trid) + i, built[i]);
                engine.id = control.run(Long.parseLong(trid) + i);
                engines.addElement(engine);
            }
        }

        synchronized void setPaused(boolean p) throws Exception {
            for (int i = 0; i < engines.size(); i++) {
                Engine engine = (Engine) engines.elementAt(i);

                if (p) {
                    engine.control.pause(engine.id);
                } else {
                    engine.control.resume(engine.id);
                }
            }
            paused = p;
        }

        /**
         * Adds the users of the next step, split between the scenarios by their share and
         * between the load agents of each scenario.
         */
        private void step() throws Exception {
            // The load grows by rampUsers up to maxUsers: with 5 and 12, the steps give 5, 10 and
            // 12 users.
            users = Math.min(users + rampUsers, maxUsers);
            // The step is recorded before the users are added, so loadAt attributes page loads
            // from this moment on to the new total.
            loadSteps.addElement(new long[] {System.currentTimeMillis(), users});
            int[] parts = splitUsers(users, percents);

            for (int i = 0; i < parts.length; i++) {
                Vector onScenario = new Vector();

                for (int e = 0; e < engines.size(); e++) {
                    if (((Engine) engines.elementAt(e)).scenario == i) {
                        onScenario.addElement(engines.elementAt(e));
                    }
                }
                for (int e = 0; e < onScenario.size(); e++) {
                    Engine engine = (Engine) onScenario.elementAt(e);
                    // The scenario's part is spread evenly, with the first engines taking the
                    // remainder: 7 users over 3 engines give targets 3, 2 and 2.
                    int    target = parts[i] / onScenario.size() + (e < parts[i] % onScenario.size() ? 1 : 0);

                    // Only the difference is added and an engine is never reduced, so a target
                    // below its users leaves it unchanged.
                    if (target > engine.users) {
                        engine.control.increment(engine.id, Long.parseLong(trid) + i, target - engine.users);
                        engine.users = target;
                    }
                }
            }
            log.logMessage("Test " + tname + " run " + trid + ": " + users + " users");
        }

        /** The test's user load at a time of the run. */
        private int loadAt(long time) {
            long load = 0;

            // Steps are in time order, so the last step at or before the time wins; a time before
            // the first step gives 0.
            for (int i = 0; i < loadSteps.size(); i++) {
                long[] loadStep = (long[]) loadSteps.elementAt(i);

                if (loadStep[0] <= time) {
                    load = loadStep[1];
                }
            }
            return (int) load;
        }

        private synchronized void collect() throws Exception {
            for (int e = 0; e < engines.size(); e++) {
                Engine                engine = (Engine) engines.elementAt(e);
                // Each engine's list is swapped for an empty one, so the next collect does not
                // write these results again.
                InstructionResultList list   = engine.control.getInstructionResultList(engine.id);

                engine.control.setInstructionResultList(engine.id, new InstructionResultList());
                for (int i = 0; i < list.size(); i++) {
                    // Each page result carries the test's load at its start time, not the engine's
                    // own users, along with the scenario title and the agent name.
                    ResultsHandler.writePageResult(tname, trid, list.getPage(i), list.getStartTime(i),
                                                   list.getResponseTime(i), list.isOk(i),
                                                   loadAt(list.getStartTime(i)), titles[engine.scenario],
                                                   engine.agent);
                }
            }
            for (int c = 0; c < controls.size(); c++) {
                ResourceResultList samples = ((Control) controls.elementAt(c)).getResourceResultList();

                for (int i = 0; i < samples.size(); i++) {
                    ResultsHandler.writeResourceSample(tname, trid, (String) agents.elementAt(c),
                                                       samples.getResource(i), samples.getTime(i),
                                                       samples.getValue(i));
                }
            }
        }

        private void removeEngines() {
            for (int e = 0; e < engines.size(); e++) {
                Engine engine = (Engine) engines.elementAt(e);

                try {
                    engine.control.remove(engine.id);
                } catch (Exception ex) {
                    log.logException(ex);
                }
            }
        }

        /**
         * Collects every monitor interval, and steps the load every ramp interval of the time
         * the run is not paused.
         */
        public void run() {
            // elapsed counts only unpaused time and drives the ramp steps, while nextCollect
            // follows the wall clock, so results are still collected during a pause.
            long elapsed     = 0, nextStep = rampInterval;
            long last        = System.currentTimeMillis();
            long nextCollect = last + monitorInterval;

            try {
                step();
                while (!stopped) {
                    Thread.sleep(200);
                    long now = System.currentTimeMillis();

                    if (!paused) {
                        elapsed += now - last;
                    }
                    last = now;
                    if (now >= nextCollect) {
                        collect();
                        nextCollect += monitorInterval;
                    }
                    if (elapsed >= nextStep) {
                        // Once the full load has run one more ramp interval, the run ends by
                        // itself: with a 30 s ramp and steps at 0, 30 and 60 s reaching maxUsers,
                        // it breaks at 90 s.
                        if (users >= maxUsers) {
                            break;
                        }
                        step();
                        nextStep += rampInterval;
                    }
                }
                // A last collect follows a stop or the end of the load; it is skipped when an
                // exception leaves the loop.
                collect();
            } catch (Exception e) {
                log.logException("Run " + trid + " of " + tname + " failed", e);
            } finally {
                // The finally block runs on success, stop and failure, so the engines are removed
                // and the test can be started again.
                removeEngines();
                runs.remove(tname);
                log.logMessage("Test " + tname + " run " + trid + " ended");
            }
        }
    }
}
