package com.bravoria.blackwidow.server;

/**
 * The page loads of a run that share a page, or a user load: how many there were and their
 * mean response time against the test's requirement.
 */
public class InstructionData
{
    public int userload;

    public long iterations = 0;

    private String name;

    private long requirement;

    private double totalResponse = 0;

    public InstructionData(String name, int userload, long requirement)
    {
        this.name = name;
        this.userload = userload;
        this.requirement = requirement;
    }

    void add(long response)
    {
        iterations++;
        totalResponse += response;
    }

    public String getName()
    {
        return name;
    }

    /**
     * The mean response time as a percentage of the requirement: under 60 is good, up to 100
     * borderline, and 100 or more misses the requirement.
     */
    public double getPercentThreshold()
    {
        return totalResponse / iterations * 100.0 / requirement;
    }
}
