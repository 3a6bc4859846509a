package app.common;

import android.app.Activity;
import android.location.Address;
import android.text.SpannableStringBuilder;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import android.os.Bundle;

import java.io.File;
import java.util.List;
import java.util.Map;

import app.filebrowser.model.FileEntry;
import net.minidev.json.JSONValue;

import app.geocode.AddressType;
import app.picker.StoragePaths;
import weltatra.android.locus.R;

/**
 * Directory and address helpers.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** The cache directory of the type, created when missing (see {@link StoragePaths#getDirCache2()}). */
    public static File getDirCache2(StoragePaths type) {
        return type.getDirCache2();
    }

    /** Same as getDirCache2. */
    public static File getDirCache(StoragePaths type) {
        return type.getDirCache2();
    }

    /** Same as getDirCache2. */
    public static File getCacheDir(StoragePaths type) {
        return type.getDirCache2();
    }

    /** Same as getDirCache2. */
    public static File getDir(StoragePaths type) {
        return type.getDirCache2();
    }

    /** Stores the type's name under "type" in the address extras (created when missing). */
    public static void setAddressType(Address address, AddressType value) {
        if (address.getExtras() == null) {
            address.setExtras(new Bundle());
        }
        address.getExtras().putString("type", value.name());
    }

    /**
     * The file entry stored as JSON text by FileEntry.toJson, or null when the text is not a JSON
     * object.
     */
    public static FileEntry parseFileItem(String src) {
        Object parsed = src == null ? null : JSONValue.parse(src);
        if (!(parsed instanceof Map)) {
            return null;
        }
        return mapToFileItem((Map) parsed);
    }

    /** Same as mapToFileItem, for an entry read from stored settings. */
    public static FileEntry entryFromJson(Map data) {
        return mapToFileItem(data);
    }

    /**
     * The file entry of the map written by FileEntry.toMap: storageId, id, title and parentId are
     * required, the other values optional. The "history" entries (outermost first) become the
     * entry's parents.
     */
    public static FileEntry mapToFileItem(Map data) {
        FileEntry fileItem = new FileEntry(((Number) data.get("storageId")).intValue(), null);
        fileItem.id = (String) data.get("id");
        fileItem.title = (String) data.get("title");
        fileItem.parentId = (String) data.get("parentId");
        if (data.containsKey("length")) {
            fileItem.length = toLong(data.get("length"));
        }
        if (data.containsKey("lastModified")) {
            fileItem.lastModified = toLong(data.get("lastModified"));
        }
        if (data.containsKey("isDirectory")) {
            fileItem.isDirectory = (Boolean) data.get("isDirectory");
        }
        if (data.containsKey("mimeType")) {
            fileItem.mimeType = (String) data.get("mimeType");
        }
        if (data.containsKey("iconLink")) {
            fileItem.iconLink = (String) data.get("iconLink");
        }
        Object history = data.get("history");
        if (history instanceof List && !((List) history).isEmpty()) {
            FileEntry previous = null;
            for (Object entry : (List) history) {
                FileEntry item = mapToFileItem((Map) entry);
                if (previous != null) {
                    item.setParent(previous);
                }
                previous = item;
            }
            fileItem.setParent(previous);
        }
        return fileItem;
    }

    private static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    /**
     * Shows the map files that failed to load in the last scan ({@link MapLoadProblems}) in a
     * dialog over the activity, each as "File: folder/ name" and "Error: text", then clears the
     * list. Returns true whenever problems were pending, also when the activity is missing or
     * finishing (then only logged, the list stays for the next call), so that the caller stops;
     * false when there was nothing to show.
     */
    public static boolean showProblemsAndDestroy2(Activity activity) {
        List<MapLoadProblems.Problem> problems = MapLoadProblems.list();
        if (problems.isEmpty()) {
            return false;
        }
        if (activity == null || activity.isFinishing()) {
            Log.w("AppUtils", "showProblemsAndDestroy(" + activity + "), invalid activity");
            return true;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (MapLoadProblems.Problem problem : problems) {
            if (text.length() > 0) {
                text.append("\n\n");
            }
            text.append(activity.getString(R.string.file)).append(": ")
                    .append(problem.file.getParent()).append("/ ").append(problem.file.getName())
                    .append("\n").append(activity.getString(R.string.error)).append(": ")
                    .append(problem.message);
        }
        activity.runOnUiThread(() -> {
            if (!activity.isFinishing()) {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.error)
                        .setMessage(text)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            }
        });
        MapLoadProblems.clear();
        return true;
    }

    /**
     * Whether the map covers the whole world: its file is named "world.osm.map…" or "world.*", or
     * its most detailed layer is coarse (scale factor below 1456.3559252332198) while its coverage
     * spans at least 32,400 square degrees. MapSourceFinder leaves such maps out when remote maps are
     * not allowed.
     */
    public static boolean isWorldMap(com.dradenia.locus.maps.sources.manager.MapSourceInfo info) {
        String name = new File(info.filePath).getName();
        if (name.startsWith("world.osm.map")) {
            return true;
        }
        int dot = name.lastIndexOf('.');
        if ((dot < 0 ? name : name.substring(0, dot)).equalsIgnoreCase("world")) {
            return true;
        }
        // Without layers the scale falls back to Double.MAX_VALUE, so such a map is judged by name only.
        double scale = info.layers.isEmpty() ? Double.MAX_VALUE
                : info.layers.get(info.layers.size() - 1).getScaleFactor();
        return scale < 1456.3559252332198 && info.getCoverage().getArea() >= 32400.0;
    }
}
