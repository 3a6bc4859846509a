package app.common;

import android.location.Address;
import android.os.Bundle;

import java.io.File;
import java.util.List;
import java.util.Map;

import app.filebrowser.model.FileEntry;
import net.minidev.json.JSONValue;

import app.geocode.AddressType;
import app.picker.StoragePaths;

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
}
