package app.geo.intent;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;

import locus.api.objects.geoData.Point;

/**
 * Passing points between screens (arguments, intents, saved state) in their binary form, and
 * checks on points.
 */
public final class PointUtils {

    private PointUtils() {
    }

    /** A point read back from the bytes made by {@link Point#getAsBytes()}, or null for none. */
    private static Point fromBytes(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        Point point = new Point();
        point.read(data);
        return point;
    }

    /** True when the point carries geocaching data, so its geocache details can be shown. */
    public static boolean canShowGeocaching(Point point) {
        return point != null && point.H0 != null;
    }

    /** Stores the point in the bundle under the key. */
    public static void putPointInBundle(Bundle bundle, String key, Point point) {
        bundle.putByteArray(key, point.getAsBytes());
    }

    /** Same as {@link #putPointInBundle}. */
    public static void putPoint(Bundle bundle, String key, Point point) {
        putPointInBundle(bundle, key, point);
    }

    /** The point stored in the bundle under the key, or null when there is none. */
    public static Point getPointFromBundle(String key, Bundle bundle) {
        return bundle == null ? null : fromBytes(bundle.getByteArray(key));
    }

    /** The point stored in the intent's extras under the key, or null when there is none. */
    public static Point getPointFromIntent(Intent intent, String key) {
        return intent == null ? null : fromBytes(intent.getByteArrayExtra(key));
    }

    /** The point stored in the saved state under the key, or null when there is none. */
    public static Point getPointFromSavedState(SavedStateHandle state, String key) {
        Object value = state == null ? null : state.get(key);
        return value instanceof byte[] ? fromBytes((byte[]) value) : null;
    }
}
