/*
 * Links a CameraControlOptions to camera state callbacks. When a RequestControl arrives, it
 * registers the control as a listener on the broadcaster with the main executor and pushes the new
 * options. On reset, it fails both pending results of the control with code 10 and unregisters the
 * control.
 */
package app.camera3;

import app.camera.CameraEventBroadcaster;
import app.camera.CameraStateCallback;
import app.camera.CameraThreading;
import app.camera.RequestControl;
import app.camera9.CameraControlOptions;
import app.errors.CodedException;
import app.jobs.PendingResult;

public final class CameraControlBinder implements CameraStateCallback {

    public final CameraControlOptions control;

    public final CameraThreading state;

    public final CameraEventBroadcaster configurator;

    public RequestControl sessionConfig;

    public CameraControlBinder(CameraControlOptions control, CameraThreading state, CameraEventBroadcaster configurator) {
        this.control = control;
        this.state = state;
        this.configurator = configurator;
    }


    @Override
    public final void onControlChanged(RequestControl sessionConfig) {
        // Stored before the null check, so a null value clears the previous configuration without
        // touching the listener.
        this.sessionConfig = sessionConfig;
        if (sessionConfig == null) {
            return;
        }

        CameraEventBroadcaster broadcaster = this.configurator;
        // Removing the listener before adding it means repeated changes leave the control
        // registered only once.
        broadcaster.removeListener(this.control);
        broadcaster.addListener(this.control, this.state.mainExecutor);
        this.control.updateOptions(sessionConfig, false);
    }


    @Override
    public final void reset() {
        CameraEventBroadcaster broadcaster = this.configurator;
        CameraControlOptions controlOptions = control;
        // Holding writeLock means no other writer can swap either pending result between the read
        // and the clear.
        synchronized (controlOptions.writeLock) {
            PendingResult first = controlOptions.latestFuture;

            if (first != null) {
                // The field is cleared before the result fails, so code run on completion no
                // longer finds this result stored.
                controlOptions.latestFuture = null;
                first.completeExceptionally(new CodedException("The camera control has became inactive.", 10));
            }

            PendingResult second = controlOptions.staleFuture;
            if (second != null) {
                controlOptions.staleFuture = null;
                second.completeExceptionally(new CodedException("The camera control has became inactive.", 10));
            }
        }

        // Runs outside the lock, after both pending results have been failed.
        broadcaster.removeListener(this.control);
    }

}
