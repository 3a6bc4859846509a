/*
 * Receives platform location callbacks for a GpsProvider in one of two roles, set by the int given
 * at construction. Type 0 is the provider's GPS listener; any other value, as used for its network
 * listener, takes the default branches. Each fix is converted with GeoDataUtils and handed to
 * GpsProvider.handleNewLocation2. A GPS fix also stops the network listener, while losing the GPS
 * provider replays the freshest known location as a network one and re-enables network updates.
 * GPS status reports can reset the satellite counts, or are dismissed as suspicious when a fix
 * arrived within the last 5 seconds.
 */
package app.alarmstate;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.PowerManager;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.context.AppContextHolder;

import app.base.BaseApplication;

import app.coroutine.AppUtils;

import app.description2.GeoDataUtils;

import app.feedback.LazyObjectFactory;

import app.logging.LogCategories;

import logging.LogHelper;

import app.ui4.ViewUtils;

import altitude.GnssSourceManager;

import altitude.LocationTracker;

import com.dradenia.locus.settings.PrefsExpert;

import app.text.StringUtils;

import app.dispatch20.PathUtils;

import app.locus.util2.LocusUtils;

import location.source.LocationSourceType;

import gnss.GnssCounts;

public final class GpsLocationListener implements LocationListener {
    public final int type;
    public final GpsProvider owner;

    public GpsLocationListener(GpsProvider provider, int id) {
        this.type = id;
        this.owner = provider;
    }

    /**
     * Shared by both roles. It logs the disabled provider at debug and refreshes the map content,
     * and the refresh happens even when debug logging is off.
     */
    public final void logProviderDisabled(String provider) {
        String valueOf = String.valueOf(provider);
        provider.getClass();
        LogCategory location = LogCategories.location;
        if (location.minPriority.priority <= 3) {
            ILogger logger = Logger.instance;
            if (logger == null) {
                logger = LoggerDefault.INSTANCE;
            }
            logger.debug(Logger.buildTag(location, null), PathUtils.concat("onProviderDisabled(", valueOf, ")"), null);
        }
        LocusUtils.getMapContent().refresh();
    }

    @Override
    public final void onLocationChanged(Location locationNative) {
        switch (this.type) {
            case 0:
                ILogger defaultLogger = LoggerDefault.INSTANCE;
                locationNative.getClass();
                LogCategory location = LogCategories.location;
                if (location.minPriority.priority <= 3) {
                    ILogger logger = Logger.instance;
                    if (logger == null) {
                        logger = defaultLogger;
                    }
                    logger.debug(Logger.buildTag(location, null), "onLocationChanged(" + locationNative + ")", null);
                }
                // Once GPS delivers a fix, network updates stop. enableNetwork2 restarts them when
                // GPS is disabled.
                GpsProvider provider = this.owner;
                ((LocationManager) provider.locationManager).removeUpdates(provider.networkListener);
                // Passed with false here, while onProviderDisabled passes true for a replayed
                // cached location.
                this.owner.handleNewLocation2(GeoDataUtils.convertLocation(locationNative), false);
                BaseApplication application = AppContextHolder.getApp();
                if (!((Boolean) AppContextHolder.flagState.getValue()).booleanValue() && ((Boolean) ((PrefBoolean) PrefsExpert.INSTANCE.getGeneralPref27().getValue()).get()).booleanValue()) {
                    long time = System.currentTimeMillis();
                    // AppUtils.cacheExpiry holds the time of the last run, which limits this path
                    // to once per 5 s. With the last run at 10000 ms, a fix at 13000 ms is 3000 ms
                    // later and only logs "calling too early". A fix at 15000 ms is 5000 ms later,
                    // so it runs and stores 15000.
                    if (time - AppUtils.cacheExpiry < 5000) {
                        LogCategory core = LogCategory.CORE;
                        if (core.minPriority.priority <= 3) {
                            ILogger logger = Logger.instance;
                            if (logger == null) {
                                logger = defaultLogger;
                            }
                            logger.debug(Logger.buildTag(core, null), "specialKeepAliveToast(" + application + "), calling too early", null);
                        }
                    } else {
                        AppUtils.cacheExpiry = time;
                        ViewUtils.runOnMainThreadDelayed(0, new LazyObjectFactory(application, 0));
                    }
                }
                return;
            // Network role: the fix is handed on without touching the other listener or the
            // keep-alive path.
            default:
                locationNative.getClass();
                LogCategory location1 = LogCategories.location;
                if (location1.minPriority.priority <= 3) {
                    ILogger logger = Logger.instance;
                    if (logger == null) {
                        logger = LoggerDefault.INSTANCE;
                    }
                    logger.debug(Logger.buildTag(location1, null), "onLocationChanged(" + locationNative + ")", null);
                }
                this.owner.handleNewLocation2(GeoDataUtils.convertLocation(locationNative), false);
                return;
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        switch (this.type) {
            case 0:
                String sProvider = String.valueOf(provider);
                provider.getClass();
                logProviderDisabled(sProvider);
                LocationTracker locationTracker = LocationTracker.INSTANCE;
                // Lost GPS: the freshest tracked location, if there is one, is relabelled
                // "network" and passed with the true flag.
                locus.api.objects.extra.Location lastLocation = LocationTracker.getFreshLocation();
                if (lastLocation != null) {
                    lastLocation.setProvider("network");
                    this.owner.handleNewLocation2(lastLocation, true);
                }
                // Needed because the first GPS fix removed the network listener.
                this.owner.enableNetwork2();
                return;
            default:
                // In the network role, a disabled provider is only logged and the map refreshed.
                logProviderDisabled(provider);
                return;
        }
    }

    /**
     * Only logged; enabling a provider requests no updates here.
     */
    @Override
    public final void onProviderEnabled(String provider) {
        String valueOf = String.valueOf(provider);
        provider.getClass();
        LogCategory location = LogCategories.location;
        if (location.minPriority.priority <= 3) {
            ILogger logger = Logger.instance;
            if (logger == null) {
                logger = LoggerDefault.INSTANCE;
            }
            logger.debug(Logger.buildTag(location, null), PathUtils.concat("onProviderEnabled(", valueOf, ")"), null);
        }
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        String sProvider = String.valueOf(provider);
        provider.getClass();
        extras.getClass();
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        LogCategory location = LogCategories.location;
        if (location.minPriority.priority <= 3) {
            ILogger logger = Logger.instance;
            if (logger == null) {
                logger = defaultLogger;
            }
            String tag = Logger.buildTag(location, null);
            Context context = AppContextHolder.getApp();
            // "power" is Context.POWER_SERVICE.
            Object systemService = context.getSystemService("power");
            systemService.getClass();
            // True when the app is not exempt from battery optimizations. The value only feeds the
            // log line.
            boolean isDozeMode = !((PowerManager) systemService).isIgnoringBatteryOptimizations(context.getPackageName());
            LogHelper.logDebug(PathUtils.concatWithInt(status, "onStatusChanged(", sProvider, ", ", "), doze mode:"), isDozeMode, logger, tag, null);
        }
        GnssSourceManager gnssSourceManager = GnssSourceManager.INSTANCE;
        long currentTimeMillis = System.currentTimeMillis();
        LocationTracker locationTracker = LocationTracker.INSTANCE;
        // Status 2 is LocationProvider.AVAILABLE. Within 5 s of the last fix, any other GPS status
        // is logged as suspicious and ignored. For example, a fix 2000 ms ago with status 1
        // returns here.
        if (currentTimeMillis - LocationTracker.lastFixTime < 5000 && provider.equals("gps") && status != 2) {
            LogCategory Core = LogCategory.CORE;
            if (Core.minPriority.priority <= 5) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = defaultLogger;
                }
                logger.warn(Logger.buildTag(Core, null), StringUtils.concatWithInt(status, "onStatusChanged(", sProvider, ", ", "), suspicious status report"), null);
                return;
            }
            return;
        } else if (provider.equals("gps") && status == 1) {
            // Status 1 (TEMPORARILY_UNAVAILABLE) with no fix in the last 5 s zeroes the used and
            // total satellite counts, then republishes the last location as a network one with an
            // undefined source. Status 0 with no recent fix, and reports from other providers,
            // change nothing.
            GnssCounts counts = GnssSourceManager.gnssCounts;
            counts.setUsed(0);
            counts.setTotal(0);
            locus.api.objects.extra.Location loc = LocationTracker.getLastLocation(true);
            loc.setProvider("network");
            LocationTracker.onNewLocation(loc, LocationSourceType.UNDEFINED);
        }
    }
}
