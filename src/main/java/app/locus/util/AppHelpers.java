package app.locus.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;

import app.context.AppContextHolder;
import app.graphics.BitmapHelper;
import app.graphics.DefaultOptions;
import app.nmea.GgaMessage;
import com.dradenia.locus.basic.features.liveTracking.custom.LiveTrackingCustomService;

import java.io.File;
import java.math.BigDecimal;
import java.util.Locale;

import locus.api.objects.extra.Location;
import weltatra.android.locus.R;
import weltatra.android.locus.core.utils.DisplayUtils;

/**
 * Small shared helpers: location provider checks, NMEA fix conversion, bitmap and drawable
 * conversions, file-sharing intents and the store's "more coins needed" message.
 */
public final class AppHelpers {

    /** Provider name of fixes created from NMEA GGA sentences. */
    private static final String PROVIDER_GPS = "gps";

    /** Time of the last throttled map refresh [ms], shared by the map layers. */
    public static long lastTimestamp;

    private AppHelpers() {
    }

    //*************************************************
    // LOCATION
    //*************************************************

    /** True for a non-null location of the "gps" provider. */
    public static boolean isGpsLocation(Location loc) {
        return loc != null && loc.isGpsLocation();
    }

    /** True for a non-null location of the "network" provider. */
    public static boolean isNetworkLocation(Location loc) {
        return loc != null && loc.isNetworkLocation();
    }

    /**
     * Converts a GGA fix into a "gps" location: coordinates, fix time and, when valid, altitude,
     * fix quality, used satellites, HDOP and the age of the differential data.
     */
    public static Location toLocation(GgaMessage msg) {
        Location loc = new Location(PROVIDER_GPS);
        loc.setLatitude(msg.latitude);
        loc.setLongitude(msg.longitude);
        loc.setTime(msg.time);
        if (!Double.isNaN(msg.altitude) && !Double.isInfinite(msg.altitude)) {
            loc.setAltitude(msg.altitude);
        }
        loc.w(Location.KEY_GNSS_QUALITY, (short) msg.gpsQuality);
        if (msg.satsInUse >= 0) {
            loc.w(Location.KEY_GNSS_SATS_USED, (short) msg.satsInUse);
        }
        if (msg.hdop > 0.0f) {
            loc.t(Location.KEY_GNSS_HDOP, msg.hdop);
        }
        if (msg.diffDataAge >= 0.0f) {
            loc.t(Location.KEY_GNSS_DATA_AGE, msg.diffDataAge);
        }
        return loc;
    }

    /** Text form of a location for logs ("null" for none). */
    public static String locationToString(Location loc) {
        return loc == null ? "null" : loc.toStringL();
    }

    /** Text form of a location for logs ("null" for none). */
    public static String toLogString(Location loc) {
        return locationToString(loc);
    }

    /** True while the custom live-tracking service runs (it has a current item until it stops). */
    public static boolean isTrackingServiceRunning() {
        return LiveTrackingCustomService.currentItem != null;
    }

    //*************************************************
    // BITMAPS AND DRAWABLES
    //*************************************************

    /**
     * Wraps the bitmap into a drawable. With options the drawable gets the size and inset of the
     * options, otherwise its bounds are the bitmap size.
     */
    public static Drawable createBitmapDrawable(Bitmap bitmap, DefaultOptions options) {
        BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);
        if (options != null) {
            return BitmapHelper.applyStyle(drawable, options);
        }
        if (bitmap != null) {
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        return drawable;
    }

    /** Same as createBitmapDrawable. */
    public static Drawable bitmapToDrawable(Bitmap bitmap, DefaultOptions options) {
        return createBitmapDrawable(bitmap, options);
    }

    /** Same as createBitmapDrawable (theme previews read from archives). */
    public static Drawable toDrawable(Bitmap bitmap, DefaultOptions options) {
        return createBitmapDrawable(bitmap, options);
    }

    /**
     * Draws the drawable into a new bitmap. With options the size (and inset) come from the
     * options, otherwise from the drawable's bounds or, when it has none, its intrinsic size.
     */
    public static Bitmap drawToBitmap(Drawable drawable, DefaultOptions options) {
        Drawable toDraw = drawable;
        int width;
        int height;
        if (options != null) {
            toDraw = BitmapHelper.applyStyle(drawable, options);
            Rect bounds = toDraw.getBounds();
            width = bounds.width();
            height = bounds.height();
        } else {
            Rect bounds = drawable.getBounds();
            if (bounds.width() > 0 && bounds.height() > 0) {
                width = bounds.width();
                height = bounds.height();
            } else {
                float[] size = BitmapHelper.getDimensions(drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(), -1.0f, -1.0f, 1.0f);
                width = (int) size[0];
                height = (int) size[1];
            }
        }
        return render(toDraw, Math.max(1, width), Math.max(1, height));
    }

    /** Same as drawToBitmap. */
    public static Bitmap convertDrawable(Drawable drawable, DefaultOptions options) {
        return drawToBitmap(drawable, options);
    }

    /**
     * Draws the drawable into a bitmap of the given width; the height keeps the drawable's aspect
     * ratio (a square when the drawable has no intrinsic size).
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width) {
        int w = Math.max(1, width);
        int iw = drawable.getIntrinsicWidth();
        int ih = drawable.getIntrinsicHeight();
        int h = (iw > 0 && ih > 0) ? Math.max(1, Math.round(w * (float) ih / iw)) : w;
        return render(drawable, w, h);
    }

    /** Scales the bitmap to exactly width x height (the source itself when it already has that size). */
    public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
        if (src.getWidth() == width && src.getHeight() == height) {
            return src;
        }
        return Bitmap.createScaledBitmap(src, Math.max(1, width), Math.max(1, height), true);
    }

    /** Scales the bitmap to the given width, keeping its aspect ratio. */
    public static Bitmap scaleBitmapToWidth(Bitmap src, int width) {
        int w = Math.max(1, width);
        int h = Math.max(1, Math.round(src.getHeight() * (float) w / src.getWidth()));
        return scaleBitmap(src, w, h);
    }

    /**
     * Sets the drawable's bounds to the given width; the height follows the intrinsic aspect
     * ratio (a square when the drawable has no intrinsic size).
     */
    public static void scaleDrawableBounds(Drawable drawable, int width) {
        int iw = drawable.getIntrinsicWidth();
        int ih = drawable.getIntrinsicHeight();
        int h = (iw > 0 && ih > 0) ? Math.round(width * (float) ih / iw) : width;
        drawable.setBounds(0, 0, width, h);
    }

    /**
     * A drawable of the bitmap scaled to the given width in dp (aspect ratio kept), or null for
     * no bitmap.
     */
    public static Drawable createScaledDrawable(Bitmap bitmap, int widthDp) {
        if (bitmap == null) {
            return null;
        }
        int width = Math.round(DisplayUtils.getDpPixels(widthDp));
        return createBitmapDrawable(scaleBitmapToWidth(bitmap, width), null);
    }

    /** A mutated copy of the drawable tinted with the color. */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    private static Bitmap render(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect old = new Rect(drawable.getBounds());
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        drawable.setBounds(old);
        return bitmap;
    }

    //*************************************************
    // INTENTS
    //*************************************************

    /**
     * An intent handing the file to other apps through the app's file provider
     * ("&lt;package&gt;.fileprovider"), or null when the file can't be shared. A null mime type
     * is guessed from the file extension.
     */
    public static Intent createFileIntent(File file, String action, String mimeType) {
        if (file == null) {
            return null;
        }
        Context ctx = getContext();
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            return null;
        }
        return createProvideFileIntent(uri, action, file.getName(), mimeType);
    }

    /**
     * An intent of the action for a content uri, readable by the receiving app. The name is the
     * shown title of the content; a null mime type is guessed from its extension.
     */
    public static Intent createProvideFileIntent(Uri uri, String action, String name, String mimeType) {
        if (uri == null) {
            return null;
        }
        String type = mimeType != null ? mimeType : guessMimeType(name != null ? name : uri.getLastPathSegment());
        Intent intent = new Intent(action);
        if (Intent.ACTION_SEND.equals(action)) {
            intent.setType(type);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            if (name != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, name);
                intent.putExtra(Intent.EXTRA_TITLE, name);
            }
        } else {
            intent.setDataAndType(uri, type);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static String guessMimeType(String name) {
        if (name != null) {
            int dot = name.lastIndexOf('.');
            if (dot >= 0 && dot < name.length() - 1) {
                String mime = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
                if (mime != null) {
                    return mime;
                }
            }
        }
        return "*/*";
    }

    //*************************************************
    // STORE
    //*************************************************

    /** "Purchase item X require more locoins N" for the missing amount of coins. */
    public static String buildLocoinsRequiredMessage(String title, float missing) {
        return getContext().getString(R.string.purchase_item_X_require_more_locoins,
                title != null ? title : "", formatCoins(missing));
    }

    /** Same as buildLocoinsRequiredMessage. */
    public static String createMessage(String title, float missing) {
        return buildLocoinsRequiredMessage(title, missing);
    }

    private static String formatCoins(float amount) {
        // whole amounts without decimals, others with at most two (1.5 stays "1.5")
        BigDecimal value = new BigDecimal(Float.toString(amount)).setScale(2, BigDecimal.ROUND_HALF_UP);
        return value.stripTrailingZeros().toPlainString();
    }

    //*************************************************
    // MATH
    //*************************************************

    /** The value limited to [min, max]. */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private static Context getContext() {
        return AppContextHolder.getApp();
    }

    //*************************************************
    // GEOCACHING
    //*************************************************

    /**
     * The geocache summary stored in its binary form (a point row's "extra_gc_simple" blob), or
     * null when there is no data or it cannot be read.
     */
    public static com.dradenia.android.library.dbPointsTracks.containers.GeocachingSimpleData createGcSimpleData(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            com.dradenia.android.library.dbPointsTracks.containers.GeocachingSimpleData simpleData =
                    new com.dradenia.android.library.dbPointsTracks.containers.GeocachingSimpleData();
            simpleData.read(data);
            return simpleData;
        } catch (Exception e) {
            return null;
        }
    }

    //*************************************************
    // SYNC
    //*************************************************

    /**
     * Sync record of the item with the given UUID in the items table of {@code db} (points or
     * tracks): its row id, the UUID and the time of its last change (the table's last-action
     * column, e.g. "time_updated" of the tracks), or null when no row has that UUID. The sync
     * stores compare that time with the sync start before they overwrite or delete the item.
     */
    public static app.sync4.DbEntitySyncMeta findRecordByUuid(app.db2.BaseItemsDatabase db,
            java.util.UUID uuid) {
        long id = db.getItemIdByUuid(uuid);
        if (id < 0) {
            return null;
        }
        android.database.Cursor c = null;
        try {
            c = db.database.query(db.getTableName(), new String[]{db.getLastActionColumnName()},
                    db.getIdColumnName() + " = ?", new String[]{String.valueOf(id)},
                    null, null, null);
            if (!c.moveToFirst()) {
                return null;
            }
            long timeUpdated = c.isNull(0) ? 0L : c.getLong(0);
            return new app.sync4.DbEntitySyncMeta(id, uuid, timeUpdated);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    //*************************************************
    // POINT ROWS (points database)
    //*************************************************

    /**
     * A point read from the current row of a points-table cursor that holds all columns or only
     * some of them (WaypointTable.lightColumns): the columns readPointFields reads, then, when the
     * cursor has them, the creation time ("time_created"; a row without one reports its update
     * time, as WaypointTable.getItemsSimple2 does), the extra data ("extra_data") and the full
     * geocache data ("extra_gc").
     */
    public static locus.api.objects.geoData.Point readPoint(android.database.Cursor c) {
        locus.api.objects.geoData.Point point = readPointFields(c,
                new app.db2.PointColumnIndexes(c), new app.db2.ColumnIndexes(c));

        // creation time
        int index = c.getColumnIndex("time_created");
        long created = index >= 0 && !c.isNull(index) ? c.getLong(index) : 0L;
        point.c = created > 0 ? created : point.d;

        // extra data (parameters, attachments)
        byte[] extra = getBlob(c, "extra_data");
        if (extra != null) {
            locus.api.objects.extra.GeoDataExtra extraData = new locus.api.objects.extra.GeoDataExtra();
            extraData.read(extra);
            point.e = extraData;
        }

        // full geocache data
        byte[] gcData = getBlob(c, "extra_gc");
        if (gcData != null) {
            locus.api.objects.geocaching.GeocachingData gc = new locus.api.objects.geocaching.GeocachingData();
            gc.read(gcData);
            point.H0 = gc;
        }
        return point;
    }

    /**
     * The basic fields of a point from the current row of a points-table cursor, as the map layers
     * load them (WaypointTable.loadFolder2 with WaypointTable.lightColumns): id, name, location
     * (latitude, longitude, elevation, and the row time, which is also the point's update time),
     * the "READ_ONLY" mark of "rw_mode" (read as BaseItemsDatabase.getItemExtraData reads it), the
     * point's own icon or style ("extra_icon"/"extra_style" through PointUtils.setStyle2; none
     * for a point that uses its folder's style) and the geocache summary ("extra_gc_simple",
     * attached under the "default" tag, where the map renderer and loadFolder2 look for it).
     */
    public static locus.api.objects.geoData.Point readPointFields(android.database.Cursor c,
            app.db2.PointColumnIndexes indexes, app.db2.ColumnIndexes locIndexes) {
        locus.api.objects.geoData.Point point = new locus.api.objects.geoData.Point();
        if (indexes.id >= 0) {
            point.a = c.getLong(indexes.id);
        }

        // name
        int index = c.getColumnIndex("name");
        if (index >= 0 && !c.isNull(index)) {
            point.b = c.getString(index);
        }

        // location
        Location loc = point.G0;
        loc.setLatitude(c.getDouble(locIndexes.latitudeIndex));
        loc.setLongitude(c.getDouble(locIndexes.longitudeIndex));
        if (locIndexes.elevationIndex >= 0 && !c.isNull(locIndexes.elevationIndex)) {
            loc.setAltitude(c.getDouble(locIndexes.elevationIndex));
        }
        if (locIndexes.timeIndex >= 0 && !c.isNull(locIndexes.timeIndex)) {
            long time = c.getLong(locIndexes.timeIndex);
            loc.setTime(time);
            point.d = time;
        }

        // read-only mark
        index = c.getColumnIndex("rw_mode");
        if (index >= 0 && !c.isNull(index)) {
            point.Z = "READ_ONLY".equals(c.getString(index));
        }

        // own icon or style
        index = c.getColumnIndex("extra_icon");
        String iconName = index >= 0 && !c.isNull(index) ? c.getString(index) : null;
        byte[] styleData = getBlob(c, "extra_style");
        if ((iconName != null && iconName.length() != 0) || styleData != null) {
            app.geo.intent.PointUtils.setStyle2(point, iconName, styleData);
        }

        // geocache summary
        com.dradenia.android.library.dbPointsTracks.containers.GeocachingSimpleData simpleData =
                createGcSimpleData(getBlob(c, "extra_gc_simple"));
        if (simpleData != null) {
            point.u(simpleData);
        }
        return point;
    }

    /**
     * Values of a row of the points table ("waypoints") for {@code point} stored in folder
     * {@code folderId}: the columns {@link #readPoint} reads. "_id" is set when the point has an id
     * (the insert paths remove it), "name_testing" is the name searches compare (the geocache code
     * when the point has one, else the name, without apostrophes, as WaypointTable.getItemId
     * matches it), "time" the point's update time and "time_created" its creation time (the update
     * time when it has none). The icon and style come from {@link #putIconValues}.
     */
    public static android.content.ContentValues pointToContentValues(
            locus.api.objects.geoData.Point point, long folderId, String styleKey,
            String folderIcon) {
        android.content.ContentValues cv = new android.content.ContentValues();
        if (point.a >= 0) {
            cv.put("_id", point.a);
        }
        cv.put("parent_id", folderId);
        cv.put("name", point.b);
        locus.api.objects.geocaching.GeocachingData gc = point.H0;
        String testing = gc != null && gc.b != null && gc.b.length() != 0 ? gc.b : point.b;
        cv.put("name_testing", testing == null ? "" : testing.replace("'", ""));

        // location
        Location loc = point.G0;
        cv.put("latitude", loc.getLatitude());
        cv.put("longitude", loc.getLongitude());
        if (loc.getAltitude() != null) {
            cv.put("elevation", loc.getAltitude());
        } else {
            cv.putNull("elevation");
        }
        cv.put("time", point.d);
        cv.put("time_created", point.c > 0 ? point.c : point.d);

        // read-only mark
        if (point.Z) {
            cv.put("rw_mode", "READ_ONLY");
        } else {
            cv.putNull("rw_mode");
        }

        // extra data, geocache data and its summary
        if (point.e != null) {
            cv.put("extra_data", point.e.getAsBytes());
        } else {
            cv.putNull("extra_data");
        }
        if (gc != null) {
            cv.put("extra_gc", gc.getAsBytes());
            cv.put("extra_gc_simple", createGcSimpleData(point, gc).getAsBytes());
        } else {
            cv.putNull("extra_gc");
            cv.putNull("extra_gc_simple");
        }

        putIconValues(cv, point, styleKey, folderIcon);
        return cv;
    }

    /**
     * Puts the icon and style of {@code point} into {@code cv} ("extra_icon" / "extra_style", the
     * columns {@link #readPointFields} gives PointUtils.setStyle2): the icon {@code styleKey} when
     * one is given, else the point's own style. A point whose icon is its folder's icon
     * ({@code folderIcon}) and that has no other style stores neither, so it follows its folder's
     * style.
     */
    public static void putIconValues(android.content.ContentValues cv,
            locus.api.objects.geoData.Point point, String styleKey, String folderIcon) {
        locus.api.objects.styles.GeoDataStyle style = point.f;
        if (styleKey != null && styleKey.length() != 0) {
            if (styleKey.equals(folderIcon)) {
                cv.putNull("extra_icon");
            } else {
                cv.put("extra_icon", styleKey);
            }
            cv.putNull("extra_style");
            return;
        }
        if (style == null) {
            cv.putNull("extra_icon");
            cv.putNull("extra_style");
            return;
        }
        String icon = style.c != null ? style.c.d : null;
        boolean iconOnly = style.d == null && style.e == null;
        if (iconOnly && icon != null && icon.equals(folderIcon)) {
            cv.putNull("extra_icon");
            cv.putNull("extra_style");
        } else {
            cv.putNull("extra_icon");
            cv.put("extra_style", style.getAsBytes());
        }
    }

    /**
     * The geocache summary of a point row ("extra_gc_simple"): the one attached to the point under
     * the default tag, as {@link #readPointFields} attaches it, else one made from the full
     * geocache data {@code gc} (code, owner, difficulty, terrain, cache type, container, favorite
     * points, number of logs, archived/available/premium flags, date hidden and rating).
     */
    private static com.dradenia.android.library.dbPointsTracks.containers.GeocachingSimpleData
            createGcSimpleData(locus.api.objects.geoData.Point point,
            locus.api.objects.geocaching.GeocachingData gc) {
        Object attached = point.e(locus.api.objects.geoData.GeoData.TAG_DEFAULT);
        if (attached instanceof com.dradenia.android.library.dbPointsTracks.containers.GeocachingSimpleData) {
            return (com.dradenia.android.library.dbPointsTracks.containers.GeocachingSimpleData) attached;
        }
        com.dradenia.android.library.dbPointsTracks.containers.GeocachingSimpleData simple =
                new com.dradenia.android.library.dbPointsTracks.containers.GeocachingSimpleData();
        simple.code = gc.b;
        simple.owner = gc.Y;
        simple.difficulty = gc.I0;
        simple.terrain = gc.J0;
        simple.containerType = gc.G0;
        simple.sizeType = gc.H0;
        simple.favoritesCount = gc.b1;
        simple.logsCount = gc.Q0.size();
        simple.archived = gc.d;
        simple.available = gc.c;
        simple.premiumOnly = gc.e;
        simple.hiddenDate = gc.Z;
        simple.rating = gc.d1;
        return simple;
    }

    /**
     * A track location read from the current row of a "locations" cursor, with the column
     * indexes looked up once for the cursor: id, provider, coordinates, time, elevation, speed,
     * bearing, accuracy (horizontal) and the sensor values (heart rate, cadence, speed, power,
     * strides as steps, temperature). Columns the cursor lacks or holds NULL are left unset.
     */
    public static Location readLocation(android.database.Cursor c, app.db2.ColumnIndexes idx) {
        Location loc = new Location();
        if (has(c, idx.idIndex)) {
            loc.setId(c.getLong(idx.idIndex));
        }
        if (has(c, idx.providerIndex)) {
            loc.setProvider(c.getString(idx.providerIndex));
        }
        loc.setLatitude(c.getDouble(idx.latitudeIndex));
        loc.setLongitude(c.getDouble(idx.longitudeIndex));
        if (has(c, idx.timeIndex)) {
            loc.setTime(c.getLong(idx.timeIndex));
        }
        if (has(c, idx.elevationIndex)) {
            loc.setAltitude(c.getDouble(idx.elevationIndex));
        }
        if (has(c, idx.speedIndex)) {
            loc.setSpeed(c.getFloat(idx.speedIndex));
        }
        if (has(c, idx.bearingIndex)) {
            loc.setBearing(c.getFloat(idx.bearingIndex));
        }
        if (has(c, idx.accuracyIndex)) {
            loc.setAccuracy(c.getFloat(idx.accuracyIndex));
        }
        if (has(c, idx.heartRateIndex)) {
            loc.D((short) c.getInt(idx.heartRateIndex));
        }
        if (has(c, idx.cadenceIndex)) {
            loc.C((short) c.getInt(idx.cadenceIndex));
        }
        if (has(c, idx.sensorSpeedIndex)) {
            loc.F(c.getFloat(idx.sensorSpeedIndex));
        }
        if (has(c, idx.sensorPowerIndex)) {
            loc.E(c.getFloat(idx.sensorPowerIndex));
        }
        if (has(c, idx.sensorStridesIndex)) {
            loc.G(c.getInt(idx.sensorStridesIndex));
        }
        if (has(c, idx.sensorTemperatureIndex)) {
            loc.H(c.getFloat(idx.sensorTemperatureIndex));
        }
        return loc;
    }

    /** True when the cursor has the column (index >= 0) and the current row holds a value. */
    private static boolean has(android.database.Cursor c, int index) {
        return index >= 0 && !c.isNull(index);
    }

    /** The blob of the named column, or null when the cursor lacks it or it is NULL or empty. */
    private static byte[] getBlob(android.database.Cursor c, String column) {
        int index = c.getColumnIndex(column);
        if (index < 0 || c.isNull(index)) {
            return null;
        }
        byte[] data = c.getBlob(index);
        return data == null || data.length == 0 ? null : data;
    }

    /**
     * EXIF details of the image file (its upright rotation, see {@link utils.ExifInfo#getRotation()}),
     * or null when the file can't be read or holds no readable image data.
     */
    public static utils.ExifInfo getMetadata(File file) {
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            return utils.ExifInfoKt.readExifInfo(in);
        } catch (java.io.IOException | RuntimeException e) {
            return null;
        }
    }

    //*************************************************
    // TRACKS TABLE
    //*************************************************

    /**
     * Values of a row of the "tracks" table for the track stored in folder folderId: folder
     * ("parent_id"), name, activity type, statistics, creation and update times, whether it uses
     * its folder's style ("use_category_style", 1 or 0) and its extra data. The UUID, the breaks
     * and the locations are written by DbTracksProvider on their own.
     */
    public static android.content.ContentValues trackToContentValues(
            locus.api.objects.geoData.Track track, long folderId) {
        android.content.ContentValues cv = new android.content.ContentValues();
        cv.put("parent_id", folderId);
        cv.put("name", track.b);
        cv.put("activity_type", track.K0);
        cv.put("statistics", track.L0.getAsBytes());
        cv.put("time_created", track.c);
        cv.put("time_updated", track.d);
        cv.put("use_category_style", track.J0 ? 1 : 0);
        if (track.e != null) {
            cv.put("extra_data", track.e.getAsBytes());
        } else {
            cv.putNull("extra_data");
        }
        return cv;
    }

    /**
     * Values of a row of the "locations" table for the track location: the columns
     * {@link #readLocation} reads (its id only when withId is set and the location has one).
     * Values the location doesn't hold are left out.
     */
    public static void putLocationValues(android.content.ContentValues cv, Location loc,
            boolean withId) {
        if (withId && loc.getId() >= 0) {
            cv.put("_id", loc.getId());
        }
        String provider = loc.getProvider();
        if (provider != null) {
            cv.put("provider", provider);
        }
        cv.put("latitude", loc.getLatitude());
        cv.put("longitude", loc.getLongitude());
        cv.put("time", loc.getTime());
        if (loc.getAltitude() != null) {
            cv.put("elevation", loc.getAltitude());
        }
        if (loc.getSpeed() != null) {
            cv.put("speed", loc.getSpeed());
        }
        if (loc.getBearing() != null) {
            cv.put("bearing", loc.getBearing());
        }
        if (loc.getAccuracy() != null) {
            cv.put("accuracy", loc.getAccuracy());
        }
        Short heartRate = loc.f(Location.KEY_HEART_RATE);
        if (heartRate != null) {
            cv.put("sensor_heart_rate", heartRate);
        }
        Short cadence = loc.f(Location.KEY_CADENCE);
        if (cadence != null) {
            cv.put("sensor_cadence", cadence);
        }
        Float sensorSpeed = loc.e(Location.KEY_SENSOR_SPEED);
        if (sensorSpeed != null) {
            cv.put("sensor_speed", sensorSpeed);
        }
        Float power = loc.e(Location.KEY_POWER);
        if (power != null) {
            cv.put("sensor_power", power);
        }
        Integer steps = loc.k();
        if (steps != null) {
            cv.put("sensor_strides", steps);
        }
        Float temperature = loc.e(Location.KEY_TEMPERATURE);
        if (temperature != null) {
            cv.put("sensor_temperature", temperature);
        }
    }

    /**
     * The track of the current row of a "tracks" cursor, without its locations and waypoints
     * (DbTracksProvider loads those on their own): id, name, activity type, statistics, creation
     * and update times, folder style use, breaks, extra data and style. Columns the cursor lacks
     * or holds NULL are left at the track's defaults.
     */
    public static locus.api.objects.geoData.Track readTrack(android.database.Cursor c) {
        locus.api.objects.geoData.Track track = new locus.api.objects.geoData.Track();
        int index = c.getColumnIndex("_id");
        if (has(c, index)) {
            track.a = c.getLong(index);
        }
        index = c.getColumnIndex("name");
        if (has(c, index)) {
            track.b = c.getString(index);
        }
        index = c.getColumnIndex("activity_type");
        if (has(c, index)) {
            track.K0 = c.getInt(index);
        }
        byte[] stats = getBlob(c, "statistics");
        if (stats != null) {
            track.L0.read(stats);
        }
        index = c.getColumnIndex("time_created");
        if (has(c, index)) {
            track.c = c.getLong(index);
        }
        index = c.getColumnIndex("time_updated");
        if (has(c, index)) {
            track.d = c.getLong(index);
        }
        index = c.getColumnIndex("use_category_style");
        if (has(c, index)) {
            track.J0 = c.getInt(index) == 1;
        }
        byte[] breaks = getBlob(c, "breaks");
        if (breaks != null) {
            track.B(breaks);
        }
        byte[] extra = getBlob(c, "extra_data");
        if (extra != null) {
            locus.api.objects.extra.GeoDataExtra extraData = new locus.api.objects.extra.GeoDataExtra();
            extraData.read(extra);
            track.e = extraData;
        }
        byte[] style = getBlob(c, "extra_style");
        if (style != null) {
            locus.api.objects.styles.GeoDataStyle trackStyle = new locus.api.objects.styles.GeoDataStyle();
            trackStyle.read(style);
            track.f = trackStyle;
        }
        return track;
    }

    /**
     * Writes the capture time, position and altitude of {@code metadata} into the EXIF block of
     * the image {@code file}; false when the file could not be updated.
     */
    public static boolean writeMetadata2(File file, media.PhotoMetadata metadata) {
        return exif.ExifUtils.write(file, metadata);
    }

    //*************************************************
    // WMS / WMTS SERVICES
    //*************************************************

    /**
     * Folder of what a WMS/WMTS service keeps on the device (its capabilities and state files):
     * one folder per service in the online maps folder, under the service type, named after the
     * service URL. The folder is created when missing.
     */
    public static File getMapCacheFile(com.dradenia.locus.maps.services.Type type, String serviceId) {
        String root = com.dradenia.locus.settings.Prefs.getDirectoryW().getDirectory2().getPath2();
        if (root == null) {
            root = app.locus.util2.LocusUtils.rootPath
                    + app.directory.DirectoryUtilsKt.getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_MAPS_ONLINE_2");
        }
        String name = app.files2.FileUtils.sanitizeFileName(serviceId);
        // keep the name within file-name limits; the hash keeps long URLs apart
        if (name.length() > 100) {
            name = name.substring(0, 100) + "_" + Integer.toHexString(serviceId.hashCode());
        }
        File dir = new File(new File(root, type.name().toLowerCase(Locale.ROOT)), name);
        dir.mkdirs();
        return dir;
    }

    /**
     * Folder of the HTTP cache of the tiles that a WMS/WMTS service downloads (OkHttp's cache),
     * inside the service's own folder ({@link #getMapCacheFile}).
     */
    public static File getOfflineMapFile(com.dradenia.locus.maps.services.Type type, String serviceId) {
        return new File(getMapCacheFile(type, serviceId), "tiles");
    }

    /**
     * The map config (first) of {@code configs} whose effective scale lies closest to
     * {@code scale}, with its distance in zoom levels (second); the local map layer picks each
     * child map's level with it. {@code configs} must not be empty.
     */
    public static kotlin.Pair pickMapConfigForScale(double scale, java.util.List configs) {
        return mapconfig.ConfigSelector.closestConfig(scale, configs);
    }
}
