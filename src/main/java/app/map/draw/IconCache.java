/*
 * Builds and caches the bitmaps drawn on the map, such as the GPS cursor, the cross and the rotate
 * arrow. Getters create each icon lazily inside a block synchronized on lock and keep it in a
 * static field until recycleIcons frees them under the same lock. An icon comes from the user's
 * icon pack archive when the pack path is set and holds a matching entry. The density folder
 * matching the device is preferred, and otherwise an entry from another density is scaled. When no
 * archive entry is found, a drawable resource is rendered through IconBuilder.
 */
package app.map.draw;

import android.graphics.Bitmap;

import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.values.PrefMapIconPack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import weltatra.android.locus.R;

import app.graphics.BitmapHelper;
import app.convert.LooseValueParser;
import app.context.DisplayUtils;
import app.graphics.DefaultOptions;
import app.graphics.IconBuilder;
import app.icons.ZippedIconSource;

public abstract class IconCache {

    /** GPS icon */
    public static Bitmap gpsIcon;
    public static Bitmap secondaryIcon;
    /** Cross icon */
    public static Bitmap crossIcon;
    public static Bitmap tertiaryIcon;
    public static Bitmap quaternaryIcon;
    /** Rotate icon */
    public static Bitmap rotateArrowIcon;
    public static Bitmap quinaryIcon;
    public static Bitmap senaryIcon;
    public static Bitmap septenaryIcon;
    /** Navigation cursor for car profiles (ic_navig_car.png of the navigation icon pack). */
    public static Bitmap carIcon;

    /** Icon side size that will be use in maps */
    public static final int iconSize = (int) DisplayUtils.getDpPixels2(48f);

    /**
     * Lower bound, in pixels, for each side of an archive icon in createMarkerBitmap (24 dp).
     */
    public static final int smallIconSize = (int) DisplayUtils.getDpPixels2(24f);

    /**
     * Upper bound, in pixels, for each side of an archive icon in createMarkerBitmap (256 dp).
     */
    public static final int maxIconSize = (int) DisplayUtils.getDpPixels2(256f);

    /** Lock object */
    public static final Object lock = new Object();
    /** The same lock as {@link #lock}, under the name some callers use. */
    public static final Object LOCK = lock;

    public static final HashMap cache = new HashMap<>();
    /**
     * The same map as {@link #cache} (pending bitmap loads keyed by path), under the name the
     * loader thread (AppActionTask 12) uses.
     */
    public static final HashMap requests = cache;

    public static Thread loaderThread;

    /**
     * Recycle all cached icons.
     */
    public static void recycleIcons() {
        // Holding lock means no getter can hand out an icon while it is being recycled. Each field
        // is nulled after recycling, so the next getter call rebuilds the icon.
        synchronized (lock) {
            if (gpsIcon != null) {
                gpsIcon.recycle();
                gpsIcon = null;
            }
            if (secondaryIcon != null) {
                secondaryIcon.recycle();
                secondaryIcon = null;
            }
            if (crossIcon != null) {
                crossIcon.recycle();
                crossIcon = null;
            }
            if (tertiaryIcon != null) {
                tertiaryIcon.recycle();
                tertiaryIcon = null;
            }
            if (quaternaryIcon != null) {
                quaternaryIcon.recycle();
                quaternaryIcon = null;
            }
            if (rotateArrowIcon != null) {
                rotateArrowIcon.recycle();
                rotateArrowIcon = null;
            }
            if (quinaryIcon != null) {
                quinaryIcon.recycle();
                quinaryIcon = null;
            }
            if (senaryIcon != null) {
                senaryIcon.recycle();
                senaryIcon = null;
            }
            if (septenaryIcon != null) {
                septenaryIcon.recycle();
                septenaryIcon = null;
            }
            if (carIcon != null) {
                carIcon.recycle();
                carIcon = null;
            }
        }
    }

    /**
     * Loads a bitmap from the ZippedIconSource and scales it to match the current device's density.
     * @param zippedIconSource The source to load the bitmap from.
     * @param path The path to the bitmap in the archive.
     * @param bitmapDensity The density of the input bitmap (in DPI).
     * @return The scaled bitmap for the current device's density, or the original bitmap if scaling is not needed.
     */
    public static Bitmap loadScaledBitmap(ZippedIconSource zippedIconSource, String path, int bitmapDensity) {
        // A null read is returned unchanged, and no scaling is attempted on it.
        Bitmap value = zippedIconSource.readIcon(path);
        // A density of 0, as passed for nodpi entries, skips scaling and returns the bitmap at its
        // stored size.
        if (value != null && bitmapDensity > 0) {
            // Scale is device dpi over source dpi. For example, a 96 px wide xxxhdpi icon (640) on
            // a 480 dpi device gives 0.75 and becomes 72 px wide.
            float scale = DisplayUtils.densityDpi * 1.0f / bitmapDensity;
            if (scale != 1.0f) {
                value = app.util10.AppHelpers.scaleBitmapToWidth(value, (int) (value.getWidth() * scale));
            }
        }
        return value;
    }

    /**
     * Matches archive entries by a case-insensitive suffix of the file name. The device's own
     * density bucket is read unscaled; otherwise density folders are tried from xxxhdpi down to
     * ldpi and scaled to the device, then nodpi, then the archive root. Returns null when the file
     * is absent, the archive is empty or no candidate path exists.
     */
    public static Bitmap loadBitmapFromArchive(File path, String filename_) {
        // The archive is opened only after this check, so a missing file never reaches the close
        // in finally.
        if (!path.exists()) return null;

        ZippedIconSource archive = new ZippedIconSource(path);
        try {
            // load list of available icons
            if (archive.getEntryCount() == 0) {
                return null;
            }

            // Lowercasing both the requested name and the entry names makes matching
            // case-insensitive.
            String filename = filename_.toLowerCase();
            ArrayList<String> entries = new ArrayList();
            for (int i = 0, size = archive.getEntryCount(); i < size; i++) {
                String name = archive.getEntryName(i).toLowerCase();
                // The suffix test can also collect entries like "xyz_icon.png" for "icon.png".
                // Those fail the exact-path checks below, so such a match alone ends in null.
                if (name.endsWith(filename)) entries.add(name);
            }

            if (entries.isEmpty()) {
                return null;
            }

            // A bitmap already in the device's own bucket is read without scaling.
            if (entries.contains(DisplayUtils.getDensityBucket() + "/" + filename)) {
                return archive.readIcon(DisplayUtils.getDensityBucket() + "/" + filename);
            }

            if (entries.contains("xxxhdpi/" + filename)) {
                return loadScaledBitmap(archive, "xxxhdpi/" + filename, 640);
            }
            if (entries.contains("xxhdpi/" + filename)) {
                return loadScaledBitmap(archive, "xxhdpi/" + filename, 480);
            }
            if (entries.contains("xhdpi/" + filename)) {
                return loadScaledBitmap(archive, "xhdpi/" + filename, 320);
            }
            if (entries.contains("hdpi/" + filename)) {
                return loadScaledBitmap(archive, "hdpi/" + filename, 240);
            }
            if (entries.contains("mdpi/" + filename)) {
                return loadScaledBitmap(archive, "mdpi/" + filename, 160);
            }
            if (entries.contains("ldpi/" + filename)) {
                return loadScaledBitmap(archive, "ldpi/" + filename, 120);
            }
            // Passing 0 tells loadScaledBitmap to keep the nodpi bitmap unscaled.
            if (entries.contains("nodpi/" + filename)) {
                return loadScaledBitmap(archive, "nodpi/" + filename, 0);
            }
            if (entries.contains(filename)) {
                return archive.readIcon(filename);
            }
            return null;
        } finally {
            // Runs on every path after opening, including the null returns and any exception from
            // reading.
            archive.close();
        }
    }

    /**
     * Tries the archive at dynamicIconPath first, then the drawable resource. Returns null when
     * neither yields an icon and resId is 0.
     */
    public static Bitmap createMarkerBitmap(String id, int resId, float scale, String dynamicIconPath) {
        if (dynamicIconPath != null) {
            Bitmap bmp = loadBitmapFromArchive(new File(dynamicIconPath), id);
            if (bmp != null) {
                // Width and height are scaled and clamped separately, so clamping one side can
                // change the aspect ratio. For example, a 20×200 bitmap at scale 1 has its width
                // raised to smallIconSize while its height stays 200.
                float width = bmp.getWidth() * scale;
                if      (width < smallIconSize) width = smallIconSize;
                else if (width > maxIconSize)   width = maxIconSize;
                float height = bmp.getHeight() * scale;
                if      (height < smallIconSize) height = smallIconSize;
                else if (height > maxIconSize)   height = maxIconSize;
                return Bitmap.createScaledBitmap(bmp, (int) width, (int) height, true);
            }
        }

        // With no archive bitmap, a zero resource id means there is nothing to build.
        if (resId == 0) {
            return null;
        }

        IconBuilder builder = new IconBuilder();
        builder.resId = -1;
        builder.resId = resId != 0 ? resId : R.drawable.var_empty;
        // The resource icon is square, iconSize times scale on each side; a scale of 1.5 gives 72
        // dp.
        builder.options = new DefaultOptions(iconSize * scale, iconSize * scale, true, 0f);
        return builder.build();
    }

    /**
     * Get cross icon
     * @return cross icon
     */
    public static Bitmap getCrossIcon() {
        synchronized (lock) {
            // A null result leaves the field null, so the next call tries loading again.
            if (crossIcon == null) {
                crossIcon = loadMapIcon(R.drawable.ic_location_cross, "ic_location_cross.png");
            }
            return crossIcon;
        }
    }

    /**
     * Get GPS icon
     * @return gps icon
     */
    public static Bitmap getGpsIcon() {
        synchronized (lock) {
            if (gpsIcon == null) {
                gpsIcon = loadMapIcon(R.drawable.ic_location_gps, "ic_location_gps.png");
            }
            return gpsIcon;
        }
    }

    /**
     * Uses the cursor icon pack from preferences. Its scale is stored as a percent string, so
     * "150" gives 1.5; 0 is passed to the parser as the fallback.
     */
    public static Bitmap loadMapIcon(int resId, String pathRel) {
        PrefMapIconPack pack = Prefs.mapCursorIconPack;
        float scale = LooseValueParser.parseIntOr(0, pack.getScale$app()) * 1f/100;
        return createMarkerBitmap(pathRel, resId, scale, pack.getFullPath());
    }

    /**
     * Uses the navigation pack and its percent scale, with ic_location_navig as the resource
     * fallback for any name.
     */
    public static Bitmap loadNavigIcon(String pathRel) {
        PrefMapIconPack pack = Prefs.mapNavigationIconPack;
        float scale = LooseValueParser.parseIntOr(0, pack.getScale$app()) * 1f/100;
        return createMarkerBitmap(pathRel, R.drawable.ic_location_navig, scale, pack.getFullPath());
    }

    /**
     * Loads at scale 1 from the cursor pack, ignoring the pack's scale preference, then resizes
     * the result to a fixed 48 dp width.
     */
    public static Bitmap getRotateArrowIcon() {
        synchronized (lock) {
            if (rotateArrowIcon == null) {
                rotateArrowIcon = createMarkerBitmap("ic_rotate_arrow.png", R.drawable.ic_rotate_arrow,
                        1.0f, Prefs.mapCursorIconPack.getFullPath());
                rotateArrowIcon = app.util10.AppHelpers.scaleBitmapToWidth(rotateArrowIcon, (int) DisplayUtils.getDpPixels(48f));
            }
            return rotateArrowIcon;
        }
    }
}
