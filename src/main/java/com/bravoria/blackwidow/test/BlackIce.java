package com.bravoria.blackwidow.test;

/**
 * Stand-in for the licence: no licence ships with the console and none is made, so the number of
 * licensed virtual testers is always 0 (unlicensed). Nothing limits a run by it.
 */
public class BlackIce {

    /**
     * Returns the number of licensed virtual testers: always 0.
     */
    public static int getValue() {
        return 0;
    }
}
