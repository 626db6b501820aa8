package com.bravoria.blackwidow.graphics;

/**
 * Where the charts write their files and how often their data are refreshed.
 */
public class HilightChartDescription
{
    /** The folder of the chart images and pages. */
    public String imageFileDir;

    /** Seconds between data updates. */
    public long updateInterval;

    public HilightChartDescription(String imageFileDir, long updateInterval)
    {
        this.imageFileDir = imageFileDir;
        this.updateInterval = updateInterval;
    }
}
