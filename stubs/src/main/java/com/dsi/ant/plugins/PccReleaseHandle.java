// Stand-in for the ANT+ plugin SDK (com.dsi.ant), which no registry serves: the handle of an access request.
package com.dsi.ant.plugins;

/** Returned by an access request; closing it withdraws the request and releases the device. */
public class PccReleaseHandle {

    private final AntPluginPcc pcc;
    private Runnable pending;

    PccReleaseHandle(AntPluginPcc pcc) {
        this.pcc = pcc;
    }

    synchronized void setPending(Runnable pending) {
        this.pending = pending;
    }

    /** Takes the pending result for delivery; null once delivered or closed. */
    synchronized Runnable takePending() {
        Runnable r = pending;
        pending = null;
        return r;
    }

    public boolean isClosed() {
        return pcc.isReleased();
    }

    public void close() {
        takePending();
        pcc.f();
    }
}
