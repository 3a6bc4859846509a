package app.dialog2;

/**
 * Receives the outcome of the "missing elevation" flow of {@link GetElevationDialog}: whether the
 * elevations were filled (after an optional download) so the waiting action can go on.
 */
public abstract class ElevationCallback {

    /**
     * Called once with the outcome: true when the elevations are ready, false when they could not
     * be obtained or the user cancelled the dialog.
     */
    public abstract void onConfirmed(boolean accepted);

    /** Hands the result of filling the elevations to {@link #onConfirmed}. */
    public final void deliverResult(boolean result) {
        onConfirmed(result);
    }

    /** The user left the dialog without getting the elevations: the action is not confirmed. */
    public final void cancel() {
        onConfirmed(false);
    }
}
