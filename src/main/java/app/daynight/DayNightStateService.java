/*
 * Decides whether it is currently day from a location and that day's sunrise and sunset times, and
 * keeps the answer in the static isDay. isDayTime prefers a location cached for under an hour,
 * then the tracker's last known fix, and keeps the previous answer when neither is available.
 */
package app.daynight;

import java.util.Calendar;
import java.util.Date;

import locus.api.objects.extra.Location;

import altitude.LocationTracker;
import app.connectivity.StringUtils;
import app.delegate.MultiDelegate;
import app.helpers.AppHelpersKt;

import app.services.LogService;
import app.services.LogServiceHandle;

public final class DayNightStateService extends LogService {

    public static Location lastLocation;

    public static final DayNightStateService INSTANCE = new DayNightStateService();

    /**
     * While this initializer runs, isDay still holds the default false, so a startup with no
     * location counts as night.
     */
    public static boolean isDay = isDayTime();

    /**
     * Shared handle that getHandle hands out.
     */
    public static final MultiDelegate dayNightTask = new MultiDelegate(20, (byte) 0);

    @Override
    public String getName() {
        return "DayNightStateService";
    }

    @Override
    public LogServiceHandle getHandle() {
        return dayNightTask;
    }

    public static boolean isDayTime() {
        Location location;
        // reuse the cached location only while it is younger than one hour
        if (lastLocation != null) {
            if (System.currentTimeMillis() - lastLocation.Y < 3600000) {
                location = lastLocation;
            } else {
                location = null;
            }
        } else {
            location = null;
        }
        // A stale or absent cache falls back to the tracker's last known fix, which then replaces
        // the cache.
        if (location == null) {
            location = LocationTracker.INSTANCE.findLastKnownLocation();
        }
        if (location == null) {
            return isDay;
        }
        lastLocation = location;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        double rise = AppHelpersKt.computeSunTime(location, calendar, true);
        double set = AppHelpersKt.computeSunTime(location, calendar, false);
        // Fields 11 and 12 are Calendar's hour of day and minute, so 18:30 becomes 18.5, in the
        // same decimal hours as rise and set.
        double time = ((double) calendar.get(11)) + (((double) calendar.get(12)) / 60.0d);
        // If either sun time is not finite, it counts as day. Otherwise, with rise 6.2 and set
        // 20.1, 18.5 is day and 21.0 is night.
        if (!StringUtils.isFinite(rise) || !StringUtils.isFinite(set) || (time >= rise && time <= set)) {
            return true;
        }
        return false;
    }
}
