/*
 * Base for host-owned components with a one-time initialized flag. The normal constructor
 * increments the host's component count, and initialize() increments the host's initialized
 * counter, so the host can compare the two counts; a second initialize() call raises an
 * illegal-state error.
 */
package app.measurement;

import app.auth4.TargetHolder;

import util.ThrowHelpers;

public abstract class InitializableComponent extends TargetHolder {

    public boolean initialized;

    public InitializableComponent(MeasurementHost measurementHost) {
        super(measurementHost);
        MeasurementHost host = (MeasurementHost) this.a;
        host.componentCount++;
    }

    public abstract boolean canInitialize();

    /**
     * Guard for callers that need initialize() to have already run.
     */
    public final void checkInitialized() {
        if (!this.initialized) {
            ThrowHelpers.illegalState("Not initialized");
        }
    }

    /**
     * The component is marked done only when canInitialize() returns false; when it returns true
     * the flag stays unset, nothing is counted, and a later call can try again.
     */
    public final void initialize() {
        if (!this.initialized) {
            if (!canInitialize()) {
                ((MeasurementHost) this.a).initializedCount.incrementAndGet();
                this.initialized = true;
                return;
            }
            return;
        }
        ThrowHelpers.illegalState("Can't initialize twice");
    }

    // Does not add the component to the host's component count.
    public InitializableComponent(MeasurementHost measurementHost, int unused) {
        super(measurementHost);
    }
}
