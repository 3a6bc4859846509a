package app.picker;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import app.context.AppContextHolder;
import app.locus.util2.LocusUtils;

/**
 * A cache directory of the app: a '/' separated path either under the "cache/" folder of the
 * app's root directory (user data that should survive, kept out of media scans) or under the
 * app's own cache directory (temporary files the system may clear). {@link #getDirCache2()}
 * creates the directory and returns it; when the root directory can't be used the app's cache
 * directory is used instead.
 */
public final class StoragePaths {

    // app's cache directory
    public static final StoragePaths CACHE = new StoragePaths("", false);
    public static final StoragePaths cache = CACHE;
    public static final StoragePaths CACHE_DIR = CACHE;
    public static final StoragePaths CACHE_ROOT = CACHE;
    public static final StoragePaths DEFAULT = CACHE;
    public static final StoragePaths TEMP_DIR = new StoragePaths("temp", false);
    // not "export": the KML exporter stages a KMZ's content in the cache's "export/" (and empties it first)
    public static final StoragePaths EXPORT = new StoragePaths("exports", false);
    public static final StoragePaths EXPORT_DIR = EXPORT;
    public static final StoragePaths EXPORT_CACHE = EXPORT;
    public static final StoragePaths DIR_SHARE = new StoragePaths("share", false);
    public static final StoragePaths shareCache = DIR_SHARE;
    public static final StoragePaths SHARE_EXPORT = new StoragePaths("share/export", false);
    public static final StoragePaths SHARE_ZIP = new StoragePaths("share/zip", false);
    public static final StoragePaths SHARE_TEMP = new StoragePaths("share/temp", false);
    public static final StoragePaths importDir = new StoragePaths("import", false);
    public static final StoragePaths tempImportDir = new StoragePaths("import/temp", false);
    public static final StoragePaths cacheImportDir = new StoragePaths("import/cache", false);
    public static final StoragePaths bravalioPhotoDir = new StoragePaths("bravalio/photos", false);

    // "cache/" of the app's root directory
    public static final StoragePaths DATA = new StoragePaths("data", true);
    public static final StoragePaths LOGS = new StoragePaths("logs", true);
    public static final StoragePaths VOICES = new StoragePaths("voices", true);
    public static final StoragePaths NAV_VOICES = VOICES;
    public static final StoragePaths TRACK_RECORD_CACHE = new StoragePaths("track_rec", true);
    /** Recently used tracks ("recent tracks"), one ".lb" file each, read by the navigate-to screen. */
    public static final StoragePaths NAV_TRACKS = new StoragePaths("nav_tracks", true);
    public static final StoragePaths MAP_DOWNLOAD = new StoragePaths("map/download", true);
    public static final StoragePaths MAP_DOWNLOAD_DIR = MAP_DOWNLOAD;
    public static final StoragePaths imageCache = new StoragePaths("images", true);
    public static final StoragePaths MAP_VECTOR_SVG = new StoragePaths("map/vector/svg", true);
    public static final StoragePaths HILLSHADE_CACHE = new StoragePaths("map/hillshade", true);
    public static final StoragePaths SLOPE_CACHE = new StoragePaths("map/slope", true);
    public static final StoragePaths ASPECT_CACHE = new StoragePaths("map/aspect", true);
    public static final StoragePaths liveTrackingDir = new StoragePaths("live_tracking", true);
    public static final StoragePaths ITEM_DIR = new StoragePaths("live_tracking/items", true);
    /** Images of field notes, written out as files so the attachment views can open them. */
    public static final StoragePaths FIELD_NOTES = new StoragePaths("field_notes", true);
    /** Map themes unpacked from their archives for the app, one theme at a time. */
    public static final StoragePaths THEMES = new StoragePaths("themes", true);
    /** Map themes unpacked for the map service (kept apart from the app's one). */
    public static final StoragePaths THEMES_SERVICE = new StoragePaths("themes_service", true);
    /** Legends of the map themes. */
    public static final StoragePaths LEGENDS = new StoragePaths("legends", true);
    /** Working files of the on-board map calibration (its photo, map image and saved session). */
    public static final StoragePaths CALIBRATION = new StoragePaths("calibration", true);

    // tile caches and folders emptied when the root directory is reset
    public static final StoragePaths tileCacheDir1 = HILLSHADE_CACHE;
    public static final StoragePaths tileCacheDir2 = SLOPE_CACHE;
    public static final StoragePaths tileCacheDir3 = ASPECT_CACHE;
    public static final StoragePaths tileCacheDir4 = MAP_VECTOR_SVG;
    public static final StoragePaths cleanupDir1 = TEMP_DIR;
    public static final StoragePaths cleanupDir2 = DIR_SHARE;

    /** Path of the directory ('/' separated, "" for the base directory itself). */
    public final String path;

    /** True for a directory under the root directory's "cache/" (with a no-media marker). */
    public final boolean inRoot;

    private StoragePaths(String path, boolean inRoot) {
        this.path = path;
        this.inRoot = inRoot;
    }

    /**
     * The directory, created when missing. A directory of the root directory falls back to the
     * app's external cache directory, then to its internal one, when it can't be created there.
     *
     * @throws IllegalStateException when no location can hold the directory
     */
    public File getDirCache2() {
        if (inRoot) {
            File root = LocusUtils.findRootDirectory();
            if (root != null) {
                File dir = createSubDirectory(new File(root, "cache"), true);
                if (dir != null) {
                    return dir;
                }
            }
        }
        Context ctx = AppContextHolder.getApp();
        File external = ctx.getExternalCacheDir();
        if (external != null) {
            File dir = createSubDirectory(external, false);
            if (dir != null) {
                return dir;
            }
        }
        File internal = ctx.getCacheDir();
        if (!internal.equals(external)) {
            File dir = createSubDirectory(internal, false);
            if (dir != null) {
                return dir;
            }
        }
        throw new IllegalStateException("getDirCache(" + this + "), unable to create cache dir, external: "
                + external + ", internal: " + internal);
    }

    /**
     * Creates each chunk of the path under baseDir (a file blocking the way is deleted) and
     * returns the deepest directory, or null when one can't be created or written.
     */
    private File createSubDirectory(File baseDir, boolean noMedia) {
        if (!isWritableDir(baseDir)) {
            return null;
        }
        File dir = baseDir;
        for (String chunk : path.split("/")) {
            if (chunk.trim().isEmpty()) {
                continue;
            }
            dir = new File(dir, chunk);
            if (dir.isFile() && !dir.delete()) {
                return null;
            }
            if (!isWritableDir(dir)) {
                return null;
            }
        }
        if (noMedia) {
            File marker = new File(dir, ".nomedia");
            if (!marker.exists()) {
                try {
                    marker.createNewFile();
                } catch (IOException ignored) {
                    // the directory stays usable without the marker
                }
            }
        }
        return dir;
    }

    private static boolean isWritableDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.isDirectory() && dir.canWrite();
    }

    @Override
    public String toString() {
        return "StoragePaths[" + (inRoot ? "root:" : "cache:") + path + "]";
    }
}
