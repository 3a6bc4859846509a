// Stand-in for the ANT+ plugin SDK (com.dsi.ant), which no registry serves: the state of a heart rate value.
package com.dsi.ant.plugins.antplus.pcc.defines;

/** Whether a heart rate value is live, the first one, or kept from before the device went quiet. */
public enum DataState {
    LIVE_DATA,
    INITIAL_VALUE,
    ZERO_DETECTED,
    UNRECOGNIZED
}
