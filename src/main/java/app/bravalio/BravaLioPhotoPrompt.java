/*
 * Decides whether to prompt for a photo of a point: true only for a local-id point while the GNSS
 * source is active, closer than 100 to the last known location, with extra data that holds no
 * photo attachments.
 */
package app.bravalio;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;

import altitude.GnssSourceManager;
import altitude.LocationTracker;
import app.geo.intent.PointUtils;
import app.helpers.AppHelpers;
import geometry.LocationUtils;
import locus.api.objects.extra.GeoDataExtra;
import locus.api.objects.geoData.Point;

public abstract class BravaLioPhotoPrompt {
    /**
     * Stored boolean under its own key, false until set.
     */
    public static final PrefBoolean promptPreference = new PrefBoolean("KEY_B_BRAVALIO_PHOTO_PROMPT_SHOWN", false);

    public static boolean isPhotoPromptNeeded(Point point) {
        // from its callers: "linked" is a point the points database holds, the only kind that keeps attachments
        if (PointUtils.isLocalId(point) && GnssSourceManager.isGnssSource() && LocationUtils.distance(LocationTracker.getLastLocation(false), point.G0) < 100.0d) {
            GeoDataExtra geoDataExtra = point.e;
            if (geoDataExtra != null && AppHelpers.readPhotoAttachments(geoDataExtra).isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
