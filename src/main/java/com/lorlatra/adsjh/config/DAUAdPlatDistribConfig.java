package com.lorlatra.adsjh.config;

/**
 * An ad platform's settings.
 */
public class DAUAdPlatDistribConfig {
    // Four comma-separated request limits a day, one a slot; 0 is no limit.
    public String timesLimit;
    public int platId;
}
