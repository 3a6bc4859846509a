package app.uri;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.errors.LocusException;
import app.parcel.UpdateType;
import locus.api.android.objects.LocusVersion;

/**
 * Queries of the data providers of an installed edition of the map application. Each edition
 * registers its providers under "weltatra.android.locus.{free|pro|gis}.{suffix}" (LocusUriProvider),
 * the same way fieldnotes.FieldNotesKt reaches the GeocachingDataProvider.
 */
public final class UriBuilder {

    public static final UriBuilder INSTANCE = new UriBuilder();

    private UriBuilder() {
    }

    /**
     * Uri of {@code path} in the provider {@code suffix} of the edition {@code version}.
     *
     * @throws LocusException when the version doesn't serve the level {@code type} or is no edition
     *                        that registers the providers
     */
    public static Uri buildUri(LocusVersion version, UpdateType type, String suffix, String path)
            throws LocusException {
        if (version == null || !version.d(type)) {
            throw new LocusException("version " + version + " does not serve " + type);
        }
        String edition;
        if (version.a()) {
            edition = "free";
        } else if (version.b()) {
            edition = "pro";
        } else if (version.e()) {
            edition = "gis";
        } else {
            throw new LocusException("no " + suffix + " for version " + version);
        }
        return Uri.parse("content://weltatra.android.locus." + edition + "." + suffix + "/" + path);
    }

    /**
     * The blob of the first row of a key/value query (LocusDataProvider's "data/*" rows), or null
     * when the provider gives no row.
     */
    public byte[] readBytes(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            int column = cursor.getColumnIndex("value");
            return cursor.getBlob(column >= 0 ? column : 1);
        } finally {
            cursor.close();
        }
    }

    /**
     * Query of {@code uri}; the caller closes the cursor. {@code defaults} marks the optional
     * arguments (projection, selection, its arguments, order) left at their defaults, as a Kotlin
     * default-argument call does; the defaults are null, which is all this form passes.
     */
    public static Cursor queryCursor(UriBuilder builder, Context context, Uri uri, int defaults) {
        ContentResolver resolver = context.getContentResolver();
        return resolver.query(uri, null, null, null, null);
    }
}
