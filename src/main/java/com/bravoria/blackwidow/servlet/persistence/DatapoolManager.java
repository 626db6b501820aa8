package com.bravoria.blackwidow.servlet.persistence;

import com.bravoria.blackwidow.server.Console;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

/**
 * Keeps the datapools of the console: one CSV file a pool in the datapools
 * folder of the server root, named by its file name, its first row the names
 * of its columns.
 * Uploads arrive in the folder's tmp folder.
 */
public class DatapoolManager {
    private static DatapoolManager instance = null;

    private File poolDir;

    private DatapoolManager(File poolDir) {
        this.poolDir = poolDir;
    }

    /**
     * The datapools of the current server root.
     */
    public static synchronized DatapoolManager getInstance() {
        File poolDir = new File(Console.getInstance().getHomeDirectory(), "datapools");

        if (instance == null || !instance.poolDir.equals(poolDir)) {
            instance = new DatapoolManager(poolDir);
        }
        return instance;
    }

    /**
     * The folder where uploaded pools are saved first.
     * @return String
     */
    public String getDatapoolTempPath() throws IOException {
        File tmp = new File(poolDir, "tmp");

        tmp.mkdirs();
        return tmp.getPath();
    }

    /**
     * Moves an uploaded pool into the datapools folder, replacing a pool of
     * the same name.
     * @param file the uploaded file
     * @return boolean false if it could not be moved
     */
    public boolean moveTempPoolFile(File file) {
        File dest = new File(poolDir, file.getName());

        dest.delete();
        return file.renameTo(dest);
    }

    /**
     * The names of the pools, their file names, sorted.
     * @return String[]
     */
    public String[] getPoolNames() {
        Vector pools = new Vector();
        String[] names = poolDir.list();

        for (int i = 0; names != null && i < names.length; i++) {
            if (new File(poolDir, names[i]).isFile()) {
                pools.addElement(names[i]);
            }
        }
        String[] result = new String[pools.size()];
        pools.copyInto(result);
        Arrays.sort(result);
        return result;
    }

    /**
     * The column names of a pool: the values of its first row.
     * @param pool the pool's name
     * @return String[]
     */
    public String[] getColumnNames(String pool) throws IOException {
        BufferedReader in = new BufferedReader(new FileReader(new File(poolDir, pool)));

        try {
            String line = in.readLine();
            return line == null ? new String[0] : line.split(",");
        } finally {
            in.close();
        }
    }
}
