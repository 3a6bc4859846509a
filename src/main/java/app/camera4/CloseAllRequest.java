/*
 * A close-all request carrying closeAllSignal, a CompletableDeferred created with no parent job,
 * for callers to await.
 */
package app.camera4;

/**
 * Request to close all cameras.
 */
public final class CloseAllRequest extends CameraRequest {

    public final kotlinx.coroutines.CompletableDeferred closeAllSignal = kotlinx.coroutines.CompletableDeferredKt.CompletableDeferred((kotlinx.coroutines.Job) null);

    @Override
    public final String toString() {
        return "RequestCloseAll";
    }
}
