package app.storeitems;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.context.AppContextHolder;
import app.locus.util2.LocusUtils;
import app.storage.db.GeocacheDbHelper;
import app.util15.MapUtils;

import com.dradenia.locus.api.v2.server.data.StoreDataItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The record of the store items downloaded to this device: which version of an item is stored
 * (table store_items: id, item_id, version_id) and which files under the root directory belong to
 * it (table store_item_files: parent_id, relative_path, size), in the store database of
 * {@link GeocacheDbHelper} (type 0).
 * <p>
 * One shared instance ({@link #getDownloadsInstance()}); signing out and closing the app drop it
 * ({@link #downloadsInstance} = null, under the "StoreItemsDownloads" lock), so that the next use
 * opens the database again. The three caches hold what was read from the tables; whoever changes
 * the tables sets them to null.
 */
public final class StoreItemsDownloads {

    /** The store database, under the config folder of the root directory. */
    private static final String DB_FILE = "data/config/storeItems.db";
    private static final int DB_VERSION = 1;

    /** The shared instance, created by {@link #getDownloadsInstance()}; null once dropped. */
    public static StoreItemsDownloads downloadsInstance;

    /** Stored record id (store_items.id) by "itemId:versionId"; null when not read yet. */
    public Map<String, Long> itemsCache;
    /** Relative paths of the files by stored record id; null when not read yet. */
    public Map<Long, List<String>> filesCache;
    /** Stored version ids by item id, the newest record first; null when not read yet. */
    public Map<Long, long[]> versionsCache;

    private GeocacheDbHelper dbHelper;

    /** The shared instance; created on first use. */
    public static StoreItemsDownloads getDownloadsInstance() {
        synchronized ("StoreItemsDownloads") {
            if (downloadsInstance == null) {
                downloadsInstance = new StoreItemsDownloads();
            }
            return downloadsInstance;
        }
    }

    /**
     * The directory that the relative paths of the stored files start from: the app's root
     * directory.
     */
    private static File rootDirectory() {
        String root = LocusUtils.getRootDirectoryPath();
        return root != null ? new File(root) : AppContextHolder.getApp().getFilesDir();
    }

    /** The store database; opened (and created) on first use. */
    public synchronized SQLiteDatabase getConfigDatabase() {
        if (dbHelper == null) {
            File fDb = new File(rootDirectory(), DB_FILE);
            File dir = fDb.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            dbHelper = new GeocacheDbHelper(AppContextHolder.getApp(), fDb.getAbsolutePath(), null, DB_VERSION, 0);
        }
        return dbHelper.getWritableDatabase();
    }

    /** Opens the database and reads the records into the caches, if they are not read yet. */
    public synchronized void prepare() {
        if (itemsCache != null && filesCache != null && versionsCache != null) {
            return;
        }
        SQLiteDatabase db = getConfigDatabase();
        Map<String, Long> items = new HashMap<>();
        Map<Long, List<Long>> versions = new HashMap<>();
        Cursor c = null;
        try {
            // newest record first
            c = db.query(false, "store_items", new String[]{"id", "item_id", "version_id"},
                    null, null, null, null, "id DESC", null);
            while (c.moveToNext()) {
                long id = c.getLong(0);
                long itemId = c.getLong(1);
                long versionId = c.getLong(2);
                String key = itemId + ":" + versionId;
                if (!items.containsKey(key)) {
                    items.put(key, id);
                }
                List<Long> list = versions.get(itemId);
                if (list == null) {
                    list = new ArrayList<>();
                    versions.put(itemId, list);
                }
                list.add(versionId);
            }
        } finally {
            MapUtils.closeQuietly(c);
        }
        Map<Long, List<String>> files = new HashMap<>();
        c = null;
        try {
            c = db.query(false, "store_item_files", new String[]{"parent_id", "relative_path"},
                    null, null, null, null, "id", null);
            while (c.moveToNext()) {
                long parentId = c.getLong(0);
                List<String> list = files.get(parentId);
                if (list == null) {
                    list = new ArrayList<>();
                    files.put(parentId, list);
                }
                list.add(c.getString(1));
            }
        } finally {
            MapUtils.closeQuietly(c);
        }
        Map<Long, long[]> versionArrays = new HashMap<>();
        for (Map.Entry<Long, List<Long>> e : versions.entrySet()) {
            List<Long> list = e.getValue();
            long[] arr = new long[list.size()];
            for (int i = 0; i < arr.length; i++) {
                arr[i] = list.get(i);
            }
            versionArrays.put(e.getKey(), arr);
        }
        itemsCache = items;
        filesCache = files;
        versionsCache = versionArrays;
    }

    /** The version ids stored for the item, the newest record first; empty when none is. */
    public synchronized long[] getItemVersions(long itemId) {
        prepare();
        long[] versions = versionsCache.get(itemId);
        return versions != null ? versions : new long[0];
    }

    /** Id of the stored record of the item's version, or -1 when the version is not stored. */
    public synchronized long findStoredItemId(long itemId, long versionId) {
        prepare();
        Long id = itemsCache.get(itemId + ":" + versionId);
        return id != null ? id : -1L;
    }

    /** The stored file at the path, relative to the root directory (absolute paths stay as they are). */
    public File getFile(String relativePath) {
        File file = new File(relativePath);
        return file.isAbsolute() ? file : new File(rootDirectory(), relativePath);
    }

    /** Removes the record with the id and the records of its files (not the files). */
    public synchronized void deleteItemRecords(long storedItemId) {
        SQLiteDatabase db = getConfigDatabase();
        String[] args = {String.valueOf(storedItemId)};
        db.delete("store_item_files", "parent_id = ?", args);
        db.delete("store_items", "id = ?", args);
        itemsCache = null;
        filesCache = null;
        versionsCache = null;
    }

    /**
     * Records a finished download: the item's version and the files it wrote (paths under the
     * root directory are stored relative to it). A record of the same version is replaced.
     */
    public synchronized void afterItemDownloaded2(long itemId, long versionId, List<String> usedFiles) {
        long previous = findStoredItemId(itemId, versionId);
        if (previous >= 0L) {
            deleteItemRecords(previous);
        }
        SQLiteDatabase db = getConfigDatabase();
        String rootPath = rootDirectory().getAbsolutePath();
        db.beginTransaction();
        try {
            ContentValues item = new ContentValues();
            item.put("item_id", itemId);
            item.put("version_id", versionId);
            long id = db.insert("store_items", null, item);
            if (usedFiles != null) {
                for (String path : usedFiles) {
                    File file = getFile(path);
                    String relative = file.getAbsolutePath();
                    if (relative.startsWith(rootPath + File.separator)) {
                        relative = relative.substring(rootPath.length() + 1);
                    }
                    ContentValues values = new ContentValues();
                    values.put("parent_id", id);
                    values.put("relative_path", relative);
                    values.put("size", file.length());
                    db.insert("store_item_files", null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            itemsCache = null;
            filesCache = null;
            versionsCache = null;
        }
    }

    /**
     * Whether the item is downloaded: code 3 when its active version is stored, 2 when another
     * version is (an update is available), 1 when none is. The files are those of the version
     * found (the active one, else the newest stored).
     */
    public synchronized DownloadCheck checkItemDownloaded(StoreDataItem item) {
        long[] versions = getItemVersions(item.getItemId());
        if (versions.length == 0) {
            return new DownloadCheck(1, new ArrayList<>());
        }
        long versionId = versions[0];
        int code = 2;
        for (long v : versions) {
            if (v == item.getActiveVersionId()) {
                versionId = v;
                code = 3;
                break;
            }
        }
        List<String> paths = filesCache.get(findStoredItemId(item.getItemId(), versionId));
        return new DownloadCheck(code, paths != null ? paths : new ArrayList<>());
    }

    /** Answer of {@link #checkItemDownloaded}: the download code and the stored files. */
    public final class DownloadCheck {

        /** 1 not downloaded, 2 another version downloaded, 3 the active version downloaded. */
        public final int code;
        private final List<String> relativePaths;

        DownloadCheck(int code, List<String> relativePaths) {
            this.code = code;
            this.relativePaths = relativePaths;
        }

        /** The stored files of the version found, as they are on the device now. */
        public File[] listFiles() {
            File[] files = new File[relativePaths.size()];
            for (int i = 0; i < files.length; i++) {
                files[i] = getFile(relativePaths.get(i));
            }
            return files;
        }
    }
}
