package callbacks;

import app.dialog2.ElevationCallback;

/**
 * Told once how filling altitudes into a set of locations ended (AppUtils.fillAltitude): true when
 * the altitudes were filled in, false when they could not be. It is the elevation callback that
 * fillAltitude hands its outcome to, under the name these callers use.
 */
public abstract class ConfigFactory extends ElevationCallback {

    public abstract void onResult(boolean result);

    /** The outcome of filling the altitudes goes to {@link #onResult}. */
    @Override
    public final void onConfirmed(boolean accepted) {
        onResult(accepted);
    }
}
