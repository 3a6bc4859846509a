/*
 * Turns the platform's satellite status reports into a list of GnssSatellite entries and publishes
 * it through LocationSource.Companion.notifyGnssStatus. A report is converted only while the
 * shared LocationHostListener holds a LocationManager in its payload. GpsActionRunnable sets that
 * payload when GPS starts and clears it when GPS stops. Start and stop events publish an empty
 * list instead.
 */
package app.alarmstate;

import android.location.GnssStatus;
import android.location.LocationManager;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.logging.LogCategories;

import location.listener.LocationHostListener;


import location.source.LocationSource;

import app.system.AndroidVersion;

import java.util.ArrayList;
import java.util.Iterator;

public final class GnssStatusCallback extends GnssStatus.Callback {
    /**
     * Shared with GpsActionRunnable: its payload decides whether reports are converted, and its
     * state holds this callback for registering and unregistering.
     */
    public final LocationHostListener satelliteListener;

    public GnssStatusCallback(LocationHostListener dispatchHolderObj) {
        super();
        this.satelliteListener = dispatchHolderObj;
    }

    @Override
    public final void onSatelliteStatusChanged(GnssStatus statusNative) {
        // Throws NullPointerException on a null status before anything is logged or read.
        statusNative.getClass();
        LogCategory location = LogCategories.location;
        if (location.minPriority.priority <= 3) {
            ILogger logger = Logger.instance;
            if (logger == null) {
                logger = LoggerDefault.INSTANCE;
            }
            logger.debug(Logger.buildTag(location, null), "onSatelliteStatusChanged(" + statusNative + ")", null);
        }
        // With no location manager in the payload, GPS is treated as off and the report is dropped
        // without publishing anything.
        if (((LocationManager) this.satelliteListener.payload) != null) {
            // Built fresh for every report, so satellites from earlier reports never carry over.
            ArrayList satelliteList = new ArrayList();
            int satelliteCount = statusNative.getSatelliteCount();
            for (int i = 0; i < satelliteCount; i++) {
                int satellitePrn = statusNative.getSvid(i);
                int type = statusNative.getConstellationType(i);
                GnssConstellation type1;
                // shift the id per constellation so ids of different systems do not collide
                switch (type) {
                    case 3:
                        type1 = GnssConstellation.GLONASS;
                        // Example: GLONASS svid 5 is stored as prn 69.
                        satellitePrn += 64;
                        break;
                    case 4:
                        type1 = GnssConstellation.QZSS;
                        satellitePrn += 192;
                        break;
                    case 5:
                        type1 = GnssConstellation.BEIDOU;
                        satellitePrn += 200;
                        break;
                    case 6:
                        type1 = GnssConstellation.GALILEO;
                        satellitePrn += 300;
                        break;
                    case 7:
                        type1 = GnssConstellation.NAVIC;
                        satellitePrn += 400;
                        break;
                    // Every other type, including the platform's GPS (1), SBAS (2) and unknown
                    // (0), is filed as NAVSTAR with its svid left unshifted.
                    default:
                        type1 = GnssConstellation.NAVSTAR;
                        break;
                }
                // Linear search for an entry with the same shifted prn and constellation. A report
                // can list one satellite in several rows, for example on different carrier
                // frequencies, and these rows merge into one entry that gathers every signal.
                GnssSatellite satellite = null;
                Iterator iterator = satelliteList.iterator();
                while (true) {
                    if (!iterator.hasNext()) break;
                    Object satelliteObj = iterator.next();
                    GnssSatellite satelliteManaged = (GnssSatellite) satelliteObj;
                    if (satelliteManaged.getPrn() == satellitePrn && satelliteManaged.getType() == type1) {
                        satellite = (GnssSatellite) satelliteObj;
                        break;
                    }
                }
                if (satellite == null) {
                    satellite = new GnssSatellite(satellitePrn, type1);
                    satelliteList.add(satellite);
                }
                satellite.setAzimuth(statusNative.getAzimuthDegrees(i));
                satellite.setElevation(statusNative.getElevationDegrees(i));
                // Once any row of the satellite is used in the fix, the flag stays true. Azimuth
                // and elevation, by contrast, take the last row's values.
                if (!satellite.isUsedInFix()) {
                    satellite.setUsedInFix(statusNative.usedInFix(i));
                }
                float snrDb = statusNative.getCn0DbHz(i);
                // Stays 0 when the platform is older than Android 8.0 or the row reports no
                // carrier frequency.
                float frequency = 0f;
                if (AndroidVersion.isAtLeastO && statusNative.hasCarrierFrequencyHz(i)) {
                    frequency = statusNative.getCarrierFrequencyHz(i);
                }
                satellite.addSignal(new Signal(frequency, snrDb));
            }
            // Publishes even an empty list when the report holds no satellites.
            LocationSource.Companion.notifyGnssStatus(satelliteList);
        }
    }

    @Override
    public final void onStarted() {
        LogCategory location = LogCategories.location;
        if (location.minPriority.priority <= 3) {
            ILogger logger = Logger.instance;
            if (logger == null) {
                logger = LoggerDefault.INSTANCE;
            }
            logger.debug(Logger.buildTag(location, null), "onStarted()", null);
        }
        // An empty list at start and at stop tells listeners that no satellites are currently
        // known.
        LocationSource.Companion.notifyGnssStatus(new ArrayList());
    }

    @Override
    public final void onStopped() {
        LogCategory location = LogCategories.location;
        if (location.minPriority.priority <= 3) {
            ILogger logger = Logger.instance;
            if (logger == null) {
                logger = LoggerDefault.INSTANCE;
            }
            logger.debug(Logger.buildTag(location, null), "onStopped()", null);
        }
        LocationSource.Companion.notifyGnssStatus(new ArrayList());
    }
}
