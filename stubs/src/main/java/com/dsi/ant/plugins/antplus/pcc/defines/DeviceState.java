// Stand-in for the ANT+ plugin SDK (com.dsi.ant), which no registry serves: the state of a device connection.
package com.dsi.ant.plugins.antplus.pcc.defines;

/**
 * The state of a connection to an ANT+ device. Callers switch on the ordinal: DEAD (0) means the
 * connection is gone for good; the others are the states of a live connection.
 */
public enum DeviceState {
    DEAD,
    CLOSED,
    SEARCHING,
    TRACKING,
    PROCESSING_REQUEST,
    UNRECOGNIZED
}
