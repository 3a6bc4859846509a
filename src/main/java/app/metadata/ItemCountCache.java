/*
 * Caches item counts per folder from one items database and runs a COUNT query only for folders it
 * has not cached yet. It sums the counts over the app's visible folders and can write the cache to
 * a binary file under the root directory. The dirty flag links these steps: invalidation and fresh
 * queries set it, and only a successful save clears it.
 */
package app.metadata;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import app.metadata.ItemsDbCache;

import app.binary.ByteArrayWriter;
import app.context.AppContextHolder;
import app.db2.BaseItemsDatabase;
import app.files2.FileUtils;
import app.locus.util2.LocusUtils;
import app.runtime.AppBase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class ItemCountCache extends ItemsDbCache {

    /**
     * Keys are boxed Long folder ids and values are Integer counts.
     */
    public final HashMap counts = new HashMap();
    /**
     * Starts true, so the first saveCounts writes a file even if no count has been computed.
     */
    public boolean dirty = true;

    public ItemCountCache(BaseItemsDatabase dbHelper) {
        super(dbHelper);
    }

    public final void invalidateCount(long folderId) {
        counts.remove(folderId);
        // Removing the entry makes the next countFor query the database again.
        dirty = true;
    }

    public final int countFor(long folderId) {
        // The long is boxed to Long here, matching the keys stored by put below.
        Integer cached = (Integer) counts.get(folderId);
        if (cached == null) {
            BaseItemsDatabase db = (BaseItemsDatabase) a;
            String query = "SELECT COUNT(*) FROM " + db.getTableName() +
                    " WHERE " + db.getFolderIdColumn() + " == " + folderId;
            // The long result is narrowed to int. The folder id is concatenated into the SQL as a
            // number.
            cached = (int) android.database.DatabaseUtils.longForQuery(db.database, query, null);
            counts.put(folderId, cached);
            // Marked dirty because the new entry is not yet in the file.
            dirty = true;
        }
        return cached;
    }

    public final int totalCount() {
        AppBase app = (AppBase) AppContextHolder.getApp();
        int total = 0;
        for (Number folderId : AppBase.getVisibleFolderIds(app)) {
            // The first call for each folder may run a query; later calls read the map.
            total += countFor(folderId.longValue());
        }
        return total;
    }

    public final File countsFile() {
        AppContextHolder.getContext();
        File rootDir = LocusUtils.findRootDirectory();
        if (rootDir == null) {
            return null;
        }
        // The file name ends with the database's textId, so each database keeps its own counts
        // file.
        return new File(rootDir, "data/database/.count_".concat(((BaseItemsDatabase) a).textId));
    }

    public final void saveCounts() {
        File file = countsFile();
        if (file != null && dirty) {
            try {
                // stored as pairs of (folder id, item count)
                ByteArrayWriter out = new ByteArrayWriter();
                // Records follow HashMap iteration order, so record order in the file is not
                // stable between saves.
                for (Object key : counts.keySet()) {
                    key.getClass();
                    long id = ((Number) key).longValue();
                    // Lookup with the re-boxed id works because keys are Long.
                    Object value = counts.get(id);
                    value.getClass();
                    int count = ((Number) value).intValue();
                    out.writeLong(id);
                    out.writeInt(count);
                }
                FileUtils.INSTANCE.saveBytes3(out.toByteArray(), file, false);
                // Reached only if saveBytes3 returns normally. On an exception dirty stays true,
                // so a later call tries again.
                dirty = false;
            } catch (Exception ex) {
                LogCategory category = LogCategory.CORE;
                if (category.minLevel.priority <= 6) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .error(Logger.createTag(category, null), "saveItemsCounts()", ex);
                }
            }
        }
    }
}
