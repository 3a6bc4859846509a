// Stand-in for the ANT+ plugin SDK (com.dsi.ant), which no registry serves: the outcome of an access request.
package com.dsi.ant.plugins.antplus.pcc.defines;

/** How a request for access to an ANT+ device ended. */
public enum RequestAccessResult {
    SUCCESS,
    USER_CANCELLED,
    CHANNEL_NOT_AVAILABLE,
    OTHER_FAILURE,
    DEPENDENCY_NOT_INSTALLED
}
