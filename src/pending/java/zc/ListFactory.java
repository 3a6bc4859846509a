package zc;

import device.ScreenLockManager;
import locus.api.objects.geoData.Track;
import tracking.PauseChecker;

/**
 * Shared track and device helpers.
 */
public final class ListFactory {

    private ListFactory() {
    }

    /** A checker of the track's pauses (its breaks, read once when created). */
    public static PauseChecker createPauseChecker(Track track) {
        return new PauseChecker(track == null ? null : track.getBreaks());
    }

    /** The shared screen lock manager, created on first use. */
    public static ScreenLockManager getScreenManager() {
        synchronized (ScreenLockManager.lock) {
            if (ScreenLockManager.instance == null) {
                ScreenLockManager.instance = new ScreenLockManager();
            }
            return ScreenLockManager.instance;
        }
    }
}
