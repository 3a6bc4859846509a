/*
 * Runs one of two geocaching steps for a point and a location. Action 0 hands
 * AppSettings.actions.runIfEnabled the key gc_upload_corrected_coords, the activity and a new
 * instance set to action 1. Action 1 packs the cache code and the location's coordinates into a
 * bundle and shows an UploadCorrectedCoordinatesFragment dialog. Both actions return Unit.
 */
package app.geocaching3;

import android.os.Bundle;

import app.correction.UploadCorrectedCoordinatesFragment;
import app.dispatch20.PathUtils;
import app.dialog.BaseDrawerActivity;
import app.geocaching2.GeocachingUtils;
import app.settings.AppSettings;
import app.values.Unit2;

import kotlin.jvm.functions.Function0;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import locus.api.objects.geocaching.GeocachingData;

public final class GeocachingAction implements Function0 {
    public final int action;
    public final BaseDrawerActivity analytics;
    public final Point point;
    public final Location location;

    public GeocachingAction(BaseDrawerActivity analytics, Point point, Location location, int action) {

        this.action = action;
        this.analytics = analytics;
        this.point = point;
        this.location = location;
    }

    @Override
    public Object invoke() {
        switch (action) {
            case 0:
                AppSettings.actions.runIfEnabled("gc_upload_corrected_coords", analytics, new GeocachingAction(analytics, point, location, 1));
                return Unit2.INSTANCE;

            default: {
                GeocachingData geocachingData = point.H0;
                // Throws NullPointerException if the point has no geocaching data; the cache code
                // check below fails the same way.
                geocachingData.getClass();
                UploadCorrectedCoordinatesFragment action = new UploadCorrectedCoordinatesFragment();
                String cacheCode = geocachingData.b;
                cacheCode.getClass();
                Bundle bundle = PathUtils.createBundle("cacheCode", cacheCode);
                // Longitude is read from the location's field E0 and latitude from its field Z.
                bundle.putDouble("longitude", location.E0);
                bundle.putDouble("latitude", location.Z);
                action.setArguments(bundle);
                GeocachingUtils.showDialogForClass(action, analytics);
                return Unit2.INSTANCE;
            }
        }
    }
}
