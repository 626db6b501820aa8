/*
 * Keeps an agent's resource samples in the order they were added, and readers go by index from 0
 * to size() minus 1. Every access locks the list, so samples can be added while another thread
 * reads them.
 */
package com.bravoria.blackwidow.result;

import java.io.Serializable;
import java.util.Vector;

/**
 * The resource samples of an agent: for each, the resource name, the time in ms and the value.
 */
public class ResourceResultList implements Serializable {
    private Vector samples = new Vector();

    private static class Sample implements Serializable {
        String resource;
        long time;
        double value;
    }

    /**
     * Each add appends, so the indexes of earlier samples never change.
     */
    public synchronized void add(String resource, long time, double value) {
        Sample s = new Sample();
        s.resource = resource;
        s.time = time;
        s.value = value;
        samples.addElement(s);
    }

    public synchronized int size() {
        return samples.size();
    }

    private synchronized Sample get(int i) {
        return (Sample) samples.elementAt(i);
    }

    public String getResource(int i) {
        return get(i).resource;
    }

    public long getTime(int i) {
        return get(i).time;
    }

    public double getValue(int i) {
        return get(i).value;
    }
}
