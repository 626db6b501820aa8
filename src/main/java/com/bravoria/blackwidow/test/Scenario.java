package com.bravoria.blackwidow.test;

import com.bravoria.blackwidow.server.Console;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A scenario as the console hands it to an agent: its title, its share of the users, the actions
 * of its scripts, and the rows of the datapools that their field entries use.
 */
public class Scenario implements Serializable {
    private String title;
    private String userShare;
    private Vector scripts = new Vector();
    private Hashtable datapools = new Hashtable();

    public Scenario(String title, String userShare) {
        this.title = title;
        this.userShare = userShare;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Add the actions of a script, in the order they are played, and read the datapools that its
     * field entries name from the datapools folder of the server root (<pool>.csv).
     */
    public void addScript(Vector actions) throws IOException {
        File dir = new File(Console.getInstance().getHomeDirectory(), "datapools");
        scripts.addElement(actions);
        for(int i = 0; i < actions.size(); i++) {
            if(actions.elementAt(i) instanceof TestScriptFieldAction) {
                String pool = ((TestScriptFieldAction) actions.elementAt(i)).getPool();
                if(pool != null && !datapools.containsKey(pool)) {
                    addDatapool(pool, new File(dir, pool + ".csv"));
                }
            }
        }
    }

    /**
     * The scripts, each a Vector of TestScriptAction.
     */
    public Vector getScripts() {
        return scripts;
    }

    /**
     * Read a datapool: a CSV file whose first row holds the column names.
     */
    private void addDatapool(String pool, File file) throws IOException {
        Vector rows = new Vector();
        BufferedReader in = new BufferedReader(new FileReader(file));
        try {
            String line;
            while((line = in.readLine()) != null) {
                if(line.length() == 0) {
                    continue;
                }
                rows.addElement(line.split(",", -1));
            }
        } finally {
            in.close();
        }
        datapools.put(pool, rows);
    }

    /**
     * The value of a datapool column in a data row; the rows are used in turn, so any row number
     * gives a value. Null when the pool or the column is not known.
     */
    public String getDatapoolValue(String pool, String column, int row) {
        Vector rows = (Vector) datapools.get(pool);
        if(rows == null || rows.size() < 2) {
            return null;
        }
        int col = Arrays.asList((String[]) rows.elementAt(0)).indexOf(column);
        String[] data = (String[]) rows.elementAt(1 + row % (rows.size() - 1));
        return (col < 0 || col >= data.length) ? null : data[col];
    }
}
