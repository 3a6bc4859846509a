/*
 * Serves as the base for GNSS location sources. `onNewLocation` checks and enriches each incoming
 * fix and decides whether to pass it to `processLocation`. Valid GPS fixes are stored in the
 * hardware log database when enabled, written to the initial-location log, and forwarded. They
 * also move the source to the fixed state after enough updates and re-arm a GPS-lost timeout on
 * the main-thread handler. Non-GPS fixes are forwarded only when no GPS fix came within the last
 * 15 seconds, or when the caller flags the location as new. `lastGpsTime`, `pendingTimeout` and
 * `handler` carry that state between calls.
 */
package location.source;

import android.os.Handler;
import android.os.Looper;

import app.animation.TaskRunnable;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import app.holder.AppUtils;
import app.location.initial.InitialLocationLogger;
import app.location.log.StoreHolder;
import app.location.log.LocationEntity;
import app.logging.LogCategories;
import app.locus.util.AppHelpers;
import app.locus.util2.LocusUtils;
import androidx.room.util.DBUtil;
import altitude.GnssSourceManager;
import geometry.LocationUtils;
import gnss.GnssCounts;
import tasks.IndexedCallable;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.hardware.logger.LoggerHardwareDatabase;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.values.PrefGpsAutoOff;

import locus.api.objects.extra.Location;

import weltatra.android.locus.R;

public abstract class GpsLocationSource extends LocationSource {
    /**
     * Wall-clock time of the last GPS fix, used by the 15-second network-location gate.
     */
    public long lastGpsTime;
    /**
     * The one GPS-lost timeout currently posted, kept so the next GPS fix can cancel it.
     */
    public TaskRunnable pendingTimeout;
    public final Handler handler;

    public GpsLocationSource() {
        super(true);
        // Bound to the main looper, so the timeout runnable always runs on the main thread,
        // whatever thread delivers locations.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Lets a subclass skip `processLocation` for a GPS fix. A skipped fix still updates
     * `lastGpsTime` and re-arms the timeout.
     */
    public boolean acceptsLocation(Location location) {
        return true;
    }

    public abstract void reset2();

    @Override
    public final LocationSourceType getSourceType() {
        return LocationSourceType.GNSS;
    }

    public final void onNewLocation(Location location, boolean newLoc) {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        LogCategory category = LogCategories.location;
        if (category.minPriority.level <= 3) {
            ILogger iLogger = Logger.instance;
            (iLogger == null ? defaultLogger : iLogger)
                    .debug(Logger.buildTag(category, null),
                    "onNewLocationReceived(" + AppHelpers.locationToString(location) + "), autoOff: "
                    + Prefs.gpsAutoOff.isSleepActive() + ", fixed: " + this.gpsFixed + ", numOfHandledLocs: " + this.updateCount, null);
        }
        // An invalid location is only logged and dropped, before any timestamp fix, storage or
        // timer work.
        if (!LocationUtils.isValid(location)) {
            if (category.minPriority.level <= 5) {
                ILogger iLogger = Logger.instance;
                (iLogger != null ? iLogger : defaultLogger)
                        .warn(Logger.buildTag(category, null),
                        "onNewLocationReceived(" + AppHelpers.locationToString(location) + ", " + newLoc + "), invalid location", null);
            }
            return;
        }
        // timestamps older than one year are replaced by the current time
        if (location.Y < System.currentTimeMillis() - 31536000000L) {
            location.Y = System.currentTimeMillis();
        }
        // Satellite counts are taken from `GnssSourceManager` only when the resource flag allows
        // it and neither key 55 nor key 56 is already set. This keeps counts that the provider
        // supplied itself.
        if (ResourceUtils.getBooleanRes(R.bool.param_gnss_store_sats_params, true) && location.f((byte) 55) == null
                && location.f((byte) 56) == null) {
            GnssCounts gnssCounts = GnssSourceManager.gnssCounts;
            location.w((byte) 55, (short) gnssCounts.getUsed());
            location.w((byte) 56, (short) gnssCounts.getTotal());
        }
        if (AppHelpers.isGpsLocation(location)) {
            StoreHolder dao;
            // With the resource flag off, `dao` stays null and nothing is stored.
            if (ResourceUtils.getBooleanRes(R.bool.param_logger_hardware_location, true)) {
                dao = ((LoggerHardwareDatabase) LoggerHardwareDatabase.instance.getValue()).getDao();
            } else {
                dao = null;
            }
            if (dao != null) {
                LocationEntity entity = new LocationEntity(location.j((byte) 9), location.Y, location.E0, location.Z, location.d(),
                        location.e((byte) 11), location.e((byte) 12), location.e((byte) 13), location.e((byte) 14),
                        location.f((byte) 51), location.e((byte) 52), location.e((byte) 53), location.e((byte) 54),
                        location.f((byte) 55), location.f((byte) 56));
                LogCategory core = LogCategory.CORE;
                if (core.minPriority.level <= 3) {
                    ILogger iLogger = Logger.instance;
                    (iLogger == null ? defaultLogger : iLogger).debug(Logger.buildTag(core, null), "insertLocation(), loc: " + entity, null);
                }
                // The insert runs as a blocking call, so this method waits until the entity has
                // been written.
                DBUtil.performBlocking(dao.log, false, true, new IndexedCallable(28, dao, entity));
            }
            // Updated before the forwarding decisions below, so a network fix arriving within 15
            // seconds of this one is held back.
            this.lastGpsTime = System.currentTimeMillis();
            if (InitialLocationLogger.isEnabled()) {
                double d = AppUtils.getAltitude(location);
                if (InitialLocationLogger.isEnabled()) {
                    String provider = location.j((byte) 9);
                    String empty = "";
                    // Missing values become empty strings, so the log call still gets each of its
                    // columns.
                    String string2 = provider == null ? "" : provider;
                    String string6 = FormatUtils.formatDecimal(location.E0, 6);
                    String string7 = FormatUtils.formatDecimal(location.Z, 6);
                    Number d4 = location.d();
                    String string4 = d4 != null ? FormatUtils.formatDecimal(d4.doubleValue(), 3) : "";
                    String string8 = FormatUtils.formatDecimal(d, 3);
                    Float f = location.e((byte) 13);
                    String string5 = f != null ? FormatUtils.formatDecimal(f.floatValue(), 3) : "";
                    Float f8 = location.e((byte) 12);
                    String string9 = f8 != null ? FormatUtils.formatDecimal(f8.floatValue(), 3) : "";
                    Float f9 = location.e((byte) 11);
                    InitialLocationLogger.log("LOC", string2, string6, string7, string4, string8, string5, string9,
                            f9 != null ? FormatUtils.formatDecimal(f9.floatValue(), 3) : empty);
                }
            }
            LocusUtils.getDataStore();
            if (this.acceptsLocation(location)) {
                this.processLocation(location, true);
            }
            // Once `updateCount` reaches 3 or more, every further GPS fix calls `setGpsFixed(true,
            // true)` again.
            if (this.updateCount >= 3) {
                this.setGpsFixed(true, true);
            }
            if (category.minPriority.level <= 3) {
                ILogger iLogger = Logger.instance;
                (iLogger != null ? iLogger : defaultLogger).debug(Logger.buildTag(category, null), "setNewGpsLostTimer()", null);
            }
            // Removing the previous runnable first keeps only one GPS-lost timeout pending.
            TaskRunnable previous = this.pendingTimeout;
            if (previous != null) {
                this.handler.removeCallbacks(previous);
            }
            PrefGpsAutoOff autoOff = Prefs.gpsAutoOff;
            // With auto-off sleep active, the pause length, multiplied by 1000 below and so
            // treated as seconds, is added to the base 60 s. For example, a pause of 30 gives a
            // delay of 30 × 1000 + 60000 = 90000 ms. Without sleep the delay is 60000 ms.
            int n = autoOff.isSleepActive() ? autoOff.getPauseLength() : 0;
            TaskRunnable timeout = new TaskRunnable(this, 3);
            this.handler.postDelayed(timeout, n * 1000L + 60000L);
            this.pendingTimeout = timeout;
            return;
        }
        // A non-GPS fix passes when at least 15000 ms have passed since `lastGpsTime` or `newLoc`
        // is true. It then clears the fixed state with `setGpsFixed(false, false)`. Otherwise it
        // is only logged.
        if (System.currentTimeMillis() - this.lastGpsTime >= 15000L || newLoc) {
            this.processLocation(location, true);
            this.setGpsFixed(false, false);
            return;
        }
        if (category.minPriority.level <= 3) {
            ILogger iLogger = Logger.instance;
            (iLogger != null ? iLogger : defaultLogger)
                    .debug(Logger.buildTag(category, null),
                    "onNewLocationReceived(), too early on 'network' location, GPS still valid", null);
        }
    }
}
