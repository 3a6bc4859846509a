package app.location2;

import androidx.annotation.NonNull;

import altitude.GnssSourceManager;
import altitude.LocationListener2;
import altitude.LocationTracker;
import altitude.UpdateMode;
import kotlin.jvm.functions.Function1;
import locus.api.objects.extra.Location;

/**
 * A route request that starts at the GNSS position, waiting for its first valid fix: the "active
 * route task" (navigation.AppHelpers.activeRouteTask) that the car's navigation screen shows as
 * "waiting for GNSS" and whose cross button {@link #stop()}s it (ResetClickListener). The fix is
 * handed to the request once; {@link #stop()} ends the wait without handing anything.
 */
public final class GpsLocationListener implements LocationListener2 {

    /** Gets the fix the route starts from (a copy). */
    @NonNull
    private final Function1<Location, ?> onFix;

    private boolean waiting;

    public GpsLocationListener(@NonNull Function1<Location, ?> onFix) {
        this.onFix = onFix;
    }

    /**
     * Starts waiting for a fix. A valid fix that is already known is handed on at once.
     * from its callers: the fix quality asked for is the one RouteRecalculator.computeRoute starts
     * a GPS route with (LocationTracker.getValidLocation(2, true)).
     */
    public void start() {
        synchronized (this) {
            if (waiting) {
                return;
            }
            waiting = true;
        }
        GnssSourceManager.INSTANCE.addListener(this);
        Location fix = LocationTracker.getValidLocation(2, true);
        if (fix != null) {
            handFix(fix);
        }
    }

    /** Ends the wait; a fix that comes later is not handed on. */
    public void stop() {
        synchronized (this) {
            if (!waiting) {
                return;
            }
            waiting = false;
        }
        GnssSourceManager.INSTANCE.removeListener(this);
    }

    /** True from {@link #start()} until the fix was handed on or {@link #stop()} was called. */
    public synchronized boolean isWaiting() {
        return waiting;
    }

    /** The wait goes on while the phone app is in the background (the car screen shows it). */
    @NonNull
    @Override
    public UpdateMode getUpdateMode() {
        return UpdateMode.BACKGROUND;
    }

    @Override
    public void onLocation(@NonNull Location location) {
        // the tracker holds the new location already; only a GNSS fix of the asked quality counts
        Location fix = LocationTracker.getValidLocation(2, true);
        if (fix != null) {
            handFix(fix);
        }
    }

    /** Hands the fix on once: the first caller ends the wait, later ones find it ended. */
    private void handFix(Location fix) {
        synchronized (this) {
            if (!waiting) {
                return;
            }
            waiting = false;
        }
        GnssSourceManager.INSTANCE.removeListener(this);
        onFix.invoke(fix);
    }
}
