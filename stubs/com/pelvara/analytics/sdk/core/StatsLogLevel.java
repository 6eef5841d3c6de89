// Stand-in for the log level of the statistics SDK (EventTracker), which cannot be had.
package com.pelvara.analytics.sdk.core;

public enum StatsLogLevel {
    DEBUG_OFF
}
