// Stand-in for the ANT+ plugin SDK (com.dsi.ant), which no registry serves: the battery state of a device.
package com.dsi.ant.plugins.antplus.pcc.defines;

/** The battery state an ANT+ device reports in its common battery page. */
public enum BatteryStatus {
    NEW,
    GOOD,
    OK,
    LOW,
    CRITICAL,
    INVALID,
    UNRECOGNIZED
}
