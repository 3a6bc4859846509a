/*
 * Adapts an external app's location-picking Intent to the ActivityResult API. createIntent adds
 * the GetLocationParams extras to the stored Intent and returns that same instance. parseResult
 * turns the returned extras into a Point, or returns null when they are missing.
 */
package app.actions4;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.contract.ActivityResultContract;
import app.geo.intent.PointUtils;
import app.getlocation.GetLocationParams;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

public final class LocationIntentContract extends ActivityResultContract {
    public final Intent intent;

    public LocationIntentContract(Intent intent) {
        this.intent = intent;
    }

    @Override
    public final Intent createIntent(Context context, Object _params) {
        GetLocationParams params = (GetLocationParams) _params;
        Bundle bundle = params.toBundle();
        // putExtras merges into the one stored Intent, so extras from an earlier launch stay
        // unless the new bundle uses the same keys.
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        Point point;
        if (intent != null) {
            // resultCode is never checked; only the presence of the location extra decides whether
            // a Point is built.
            Location location = !intent.hasExtra("INTENT_EXTRA_LOCATION") ? null : new Location();
            if (location != null) {
                byte[] bytes = intent.getByteArrayExtra("INTENT_EXTRA_LOCATION");
                location.read(bytes);
            }
            if (location != null) {
                String name = intent.getStringExtra("INTENT_EXTRA_NAME");
                if (name == null) {
                    // A missing name is replaced by the empty string so the Point constructor
                    // always receives a non-null name.
                    name = "";
                }
                point = new Point(name, location);
                PointUtils.applyLocation(point, location, true, true);
                return point;
            }
        }
        point = null;
        return point;
    }
}
