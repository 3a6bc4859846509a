package app.camera4;

/**
 * Request to close all cameras.
 */
public final class CloseAllRequest extends CameraRequest {

    /**
     * Equality is by identity, so two close-all requests are never equal.
     */
    public final un0.u_2 closeAllSignal = new un0.u_2();

    @Override
    public final String toString() {
        return "RequestCloseAll";
    }
}
