package app.listeners2;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import androidx.camera.core.Logger;

import app.context.AppContextHolder;
import app.map.layers.TileScale;

import java.util.List;
import java.util.Locale;

import locus.api.objects.styles.GeoDataStyle;
import norsatra.NorsaTra;
import org.locationtech.jts.geom.Coordinate;

/**
 * Shared helpers: pending intents, resolving apps for intents, battery optimization, camera log
 * checks, tile scale selection and British/Irish grid references.
 */
public final class Utils {

    /** Log tag of the camera pipeline. */
    private static final String CAMERA_TAG = "CXCP";

    /** Default flags of the created pending intents. */
    private static final int DEFAULT_FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

    /** Letters of the 100 km grid squares (no "I"). */
    private static final String GRID_LETTERS = "ABCDEFGHJKLMNOPQRSTUVWXYZ";

    /** Time of the last throttled event [ms]. */
    public static long lastTimestamp;

    /** Cached style of a not selected map selection (created on first use). */
    public static GeoDataStyle defaultStyle;

    /** Cached style of a selected map selection (created on first use). */
    public static GeoDataStyle selectedStyle;

    private Utils() {
    }

    //*************************************************
    // PENDING INTENTS
    //*************************************************

    /**
     * A broadcast pending intent. The defaults mask tells (as a Kotlin default-argument call)
     * which arguments take their default: bit 0 the context (the application), bit 1 the request
     * code (0), bit 2 the flags (update current, immutable).
     */
    public static PendingIntent getBroadcastPendingIntent(Intent intent, Context context, int requestCode, int flags, int defaults) {
        Context ctx = (defaults & 1) != 0 || context == null ? AppContextHolder.getApp() : context;
        int code = (defaults & 2) != 0 ? 0 : requestCode;
        int fl = (defaults & 4) != 0 ? DEFAULT_FLAGS : withMutability(flags);
        return PendingIntent.getBroadcast(ctx, code, intent, fl);
    }

    /** A broadcast pending intent with request code 0 and the default flags. */
    public static PendingIntent getBroadcastPendingIntent(Intent intent, Context context) {
        return getBroadcastPendingIntent(intent, context, 0, 0, 6);
    }

    /** Same as getBroadcastPendingIntent (a broadcast to a receiver of the app). */
    public static PendingIntent createPendingIntent(Intent intent, Context context, int requestCode, int flags, int defaults) {
        return getBroadcastPendingIntent(intent, context, requestCode, flags, defaults);
    }

    /**
     * An activity pending intent with the default flags (update current, immutable). The
     * defaults mask: bit 0 the context (the application), bit 1 the request code (0).
     */
    public static PendingIntent getActivityPendingIntent(Context context, int requestCode, Intent intent, int defaults) {
        Context ctx = (defaults & 1) != 0 || context == null ? AppContextHolder.getApp() : context;
        int code = (defaults & 2) != 0 ? 0 : requestCode;
        return PendingIntent.getActivity(ctx, code, intent, DEFAULT_FLAGS);
    }

    /** Android 12+ needs an explicit mutability flag: immutable unless mutable was asked for. */
    private static int withMutability(int flags) {
        if ((flags & (PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_IMMUTABLE)) == 0) {
            return flags | PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    //*************************************************
    // RESOLVED APPS
    //*************************************************

    private static ResolveInfo resolve(Intent intent) {
        if (intent == null) {
            return null;
        }
        PackageManager pm = AppContextHolder.getApp().getPackageManager();
        return pm.resolveActivity(intent, 0);
    }

    /** True when some installed activity handles the intent. */
    public static boolean hasResolver2(Intent intent) {
        if (intent == null) {
            return false;
        }
        List<ResolveInfo> list = AppContextHolder.getApp().getPackageManager().queryIntentActivities(intent, 0);
        return list != null && !list.isEmpty();
    }

    /** Label of the activity that handles the intent ("" when none). */
    public static String getResolvedLabel(Intent intent) {
        ResolveInfo info = resolve(intent);
        if (info == null) {
            return "";
        }
        CharSequence label = info.loadLabel(AppContextHolder.getApp().getPackageManager());
        return label != null ? label.toString() : "";
    }

    /** Icon of the activity that handles the intent, or null when none. */
    public static Drawable getIconDrawable(Intent intent) {
        ResolveInfo info = resolve(intent);
        if (info == null) {
            return null;
        }
        return info.loadIcon(AppContextHolder.getApp().getPackageManager());
    }

    /**
     * The app that handles the intent as a list item: its label as title, its package name as
     * summary, the intent as payload and its icon as a Bitmap in extra. Null when no installed
     * activity handles the intent.
     */
    public static app.listing.ListItemParams resolveLip(Intent intent) {
        ResolveInfo info = resolve(intent);
        if (info == null) {
            return null;
        }
        PackageManager pm = AppContextHolder.getApp().getPackageManager();
        app.listing.ListItemParams item = new app.listing.ListItemParams(0L);
        CharSequence label = info.loadLabel(pm);
        item.title = label != null ? label.toString() : "";
        item.summary = info.activityInfo != null ? info.activityInfo.packageName : "";
        item.payload = intent;
        Drawable icon = info.loadIcon(pm);
        if (icon != null) {
            int w = Math.max(1, icon.getIntrinsicWidth());
            int h = Math.max(1, icon.getIntrinsicHeight());
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
            android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
            icon.setBounds(0, 0, w, h);
            icon.draw(canvas);
            item.extra = bitmap;
        }
        return item;
    }

    //*************************************************
    // BATTERY OPTIMIZATION
    //*************************************************

    /**
     * Opens the system list of battery optimization exceptions, where the user can exempt the
     * app. Without force nothing is shown when the app is already exempt. True when the screen
     * was opened.
     */
    public static boolean requestBatteryOptimizationExemption(Context context, boolean force) {
        if (context == null) {
            return false;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (!force && pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName())) {
            return false;
        }
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    //*************************************************
    // CAMERA LOG CHECKS
    //*************************************************

    /** True when debug messages of the tag are logged. */
    public static boolean isDebugLoggable(String tag) {
        return Log.isLoggable(tag, Log.DEBUG);
    }

    /** True when warnings of the camera pipeline are logged. */
    public static boolean isWarnLoggable() {
        return Log.isLoggable(CAMERA_TAG, Log.WARN);
    }

    /** True when errors of the camera pipeline are logged. */
    public static boolean isErrorLoggable() {
        return Log.isLoggable(CAMERA_TAG, Log.ERROR);
    }

    /** Debug check of the camera log for the tag (the message itself is not kept). */
    public static boolean logDebug(String tag) {
        return Logger.isDebugEnabled(tag);
    }

    public static void logWarn(String tag, String message) {
        Logger.w(tag, message);
    }

    public static void logError(String tag, String message) {
        Logger.e(tag, message);
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable error) {
        Logger.e(tag, message, error);
    }

    //*************************************************
    // TILE SCALES
    //*************************************************

    /**
     * Picks the tile scale for the screen density: the entry with the highest dpi not above the
     * device's density (an entry of dpi 0 fits any screen); the first entry when none fits.
     */
    public static TileScale selectTileScale(List<TileScale> scales) {
        int densityDpi = AppContextHolder.getApp().getResources().getDisplayMetrics().densityDpi;
        TileScale best = null;
        for (TileScale scale : scales) {
            if (scale.dpi <= densityDpi && (best == null || scale.dpi > best.dpi)) {
                best = scale;
            }
        }
        return best != null ? best : scales.get(0);
    }

    //*************************************************
    // GRID REFERENCES
    //*************************************************

    /**
     * Formats easting/northing [m] of the grid as a reference with 1 m precision: two letters
     * and two five-digit numbers for the British grid ("TQ 30163 80311"), one letter for the Irish
     * grid ("O 15904 34671"). Empty for positions outside the grid.
     */
    public static String formatGridReference(NorsaTra grid, double easting, double northing) {
        if (Double.isNaN(easting) || Double.isNaN(northing) || easting < 0.0 || northing < 0.0) {
            return "";
        }
        int e100k = (int) Math.floor(easting / 100000.0);
        int n100k = (int) Math.floor(northing / 100000.0);
        String letters;
        if (grid == NorsaTra.IRISH_GRID) {
            if (e100k > 4 || n100k > 4) {
                return "";
            }
            letters = String.valueOf(GRID_LETTERS.charAt((4 - n100k) * 5 + e100k));
        } else {
            if (e100k > 6 || n100k > 12) {
                return "";
            }
            // the false origin lies in square "SV": first letter of the 500 km square, second of
            // the 100 km square inside it
            int l1 = (19 - n100k) - (19 - n100k) % 5 + (e100k + 10) / 5;
            int l2 = (19 - n100k) * 5 % 25 + e100k % 5;
            letters = "" + GRID_LETTERS.charAt(l1) + GRID_LETTERS.charAt(l2);
        }
        long e = (long) Math.floor(easting) % 100000L;
        long n = (long) Math.floor(northing) % 100000L;
        return String.format(Locale.US, "%s %05d %05d", letters, e, n);
    }

    /**
     * Parses a grid reference ("TQ 30163 80311", "TQ3016380311", "O 159 346", ...) into the
     * easting (x) and northing (y) [m] of the south-west corner of the referenced square.
     *
     * @throws IllegalArgumentException for text that is not a reference of the grid
     */
    public static Coordinate parseGridReference(NorsaTra grid, String text) {
        if (text == null) {
            throw new IllegalArgumentException("Empty grid reference");
        }
        String ref = text.replaceAll("\\s+", "").toUpperCase(Locale.ROOT);
        int letterCount = grid == NorsaTra.IRISH_GRID ? 1 : 2;
        if (ref.length() < letterCount) {
            throw new IllegalArgumentException("Invalid grid reference: " + text);
        }
        long e100k;
        long n100k;
        if (grid == NorsaTra.IRISH_GRID) {
            int idx = GRID_LETTERS.indexOf(ref.charAt(0));
            if (idx < 0) {
                throw new IllegalArgumentException("Invalid grid reference: " + text);
            }
            e100k = idx % 5;
            n100k = 4 - idx / 5;
        } else {
            int l1 = GRID_LETTERS.indexOf(ref.charAt(0));
            int l2 = GRID_LETTERS.indexOf(ref.charAt(1));
            if (l1 < 0 || l2 < 0) {
                throw new IllegalArgumentException("Invalid grid reference: " + text);
            }
            e100k = ((l1 - 2) % 5) * 5 + l2 % 5;
            n100k = (19 - (l1 / 5) * 5) - l2 / 5;
            if (e100k < 0 || n100k < 0) {
                throw new IllegalArgumentException("Invalid grid reference: " + text);
            }
        }
        String digits = ref.substring(letterCount);
        if (digits.length() % 2 != 0 || digits.length() > 10 || !digits.matches("[0-9]*")) {
            throw new IllegalArgumentException("Invalid grid reference: " + text);
        }
        int half = digits.length() / 2;
        double e = 0.0;
        double n = 0.0;
        if (half > 0) {
            // pad to 5 digits: "TQ 301 803" means 30100 m / 80300 m inside the square
            e = Double.parseDouble(padRight(digits.substring(0, half)));
            n = Double.parseDouble(padRight(digits.substring(half)));
        }
        return new Coordinate(e100k * 100000.0 + e, n100k * 100000.0 + n);
    }

    private static String padRight(String digits) {
        StringBuilder sb = new StringBuilder(digits);
        while (sb.length() < 5) {
            sb.append('0');
        }
        return sb.toString();
    }

    /**
     * Sets a copy of the default track line style (preference "KEY_ST_TRACK_DEF_LINE_STYLE") as the
     * line style of the given style, so editing it never changes the stored default.
     */
    public static void copyLineStyle(GeoDataStyle style) {
        Object defStyle = com.dradenia.locus.settings.Prefs.trackDefLineStyle.get();
        if (defStyle instanceof locus.api.objects.styles.LineStyle) {
            style.e = (locus.api.objects.styles.LineStyle) ((locus.api.objects.styles.LineStyle) defStyle).getCopy();
        }
    }

    //*************************************************
    // IMPORT OF FILES
    //*************************************************

    /**
     * Imports the files into the importer: the import starts, each file the importer accepts is
     * parsed by the reader of its format (by extension: gpx, kml, loc, geojson/json) between the
     * importer's file start and end, and the import ends. A file of another format is skipped
     * with a log entry; a failed parse is reported to the importer by the reader itself.
     */
    public static void importFiles(java.io.File[] files, app.importer2.BaseImporter importer) {
        // as FileImporter does: the importers prepare in onImportEnd and finish in onImportStart
        importer.notifyImportEnd();
        try {
            for (java.io.File file : files) {
                if (file == null || !importer.acceptFile(file)) {
                    continue;
                }
                app.locus.intents.IntentApiHelper reader = getFileReader(file.getName());
                if (reader == null) {
                    Log.w("Utils", "importFiles(), unsupported file: " + file.getAbsolutePath());
                    continue;
                }
                importer.onFileStart(file.getAbsolutePath());
                app.kml.KmlParseContext context = new app.kml.KmlParseContext(file.getName(), null);
                context.b = file;
                app.xml.XmlReader xml = null;
                try {
                    // XML readers read the positioned reader, binary readers open the file
                    if (reader.getFormat() == app.device.FileEncoding.XML) {
                        try {
                            xml = new app.xml.XmlReader(file);
                        } catch (RuntimeException e) {
                            // missing, too short or unreadable file: the reader reports it
                            Log.w("Utils", "importFiles(), cannot read: " + file.getAbsolutePath(), e);
                        }
                        context.e = xml;
                    }
                    reader.parse(context, importer);
                } finally {
                    if (xml != null) {
                        xml.closeInput();
                    }
                    importer.onFileEnd(file.getAbsolutePath());
                }
            }
        } finally {
            importer.notifyImportStart();
        }
    }

    /** Same as {@link #importFiles(java.io.File[], app.importer2.BaseImporter)}. */
    public static void importFileArray(java.io.File[] files, app.importer2.BaseImporter importer) {
        importFiles(files, importer);
    }

    /**
     * The reader of the file's format by the extension of its name (GPX, KML, LOC, GeoJSON), or
     * null for an unsupported one; DataImportAnalyzer counts a file's content through it.
     */
    public static app.locus.intents.IntentApiHelper findParser(java.io.File file) {
        return getFileReader(file.getName());
    }

    /** The reader of the file's format by its extension, or null for an unsupported one. */
    private static app.locus.intents.IntentApiHelper getFileReader(String fileName) {
        String name = fileName.toLowerCase(Locale.ROOT);
        if (name.endsWith(".gpx")) {
            return new app.device.GpxDocumentParser();
        }
        if (name.endsWith(".kml")) {
            // KML features
            return new app.device.GpxFormatReader(1);
        }
        if (name.endsWith(".loc")) {
            // waypoints inside loc
            return new app.device.GpxFormatReader(2);
        }
        if (name.endsWith(".geojson") || name.endsWith(".json")) {
            return new app.device.GeoJsonParser();
        }
        return null;
    }
}
