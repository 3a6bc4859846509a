// Stand-in for the ANT+ plugin SDK (com.dsi.ant), which no registry serves: the flags of a device event.
package com.dsi.ant.plugins.antplus.pcc.defines;

/** Flags the plugin service sets on an event it hands on. */
public enum EventFlag {
    /** The event was not received from the device itself but made up from earlier data. */
    UNRECOGNIZED_FLAG_PRESENT,
    /** The event repeats data that was handed on before. */
    WAS_BUFFERED
}
