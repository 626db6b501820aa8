package com.bravoria.blackwidow.server;

/**
 * One resource sample of an agent: its time in ms and its value.
 */
public class ResData
{
    private Long time;
    private Double value;

    public ResData(long time, double value)
    {
        this.time = Long.valueOf(time);
        this.value = Double.valueOf(value);
    }

    public Long getTime()
    {
        return time;
    }

    public Double getValue()
    {
        return value;
    }
}
