/*
 * Records which items are visible and the group each one belongs to, and persists that record to a
 * binary file named after the database's textId. Two parallel LongLists hold the data, and every
 * read or change of them happens under one lock. setItemVisible changes memory only; reset empties
 * the lists and saves at once; saveVisibleItems2 writes the current pairs. Group queries scan the
 * whole list, so their cost grows with the number of visible items.
 */
package app.metadata;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import app.metadata.ItemsDbCache;

import app.binary.ByteArrayWriter;
import app.collections.LongList;
import app.context.AppContextHolder;
import app.db2.BaseItemsDatabase;
import app.files2.FileUtils;
import app.locus.util2.LocusUtils;

import java.io.File;

public final class VisibleItemsCache extends ItemsDbCache {

    /**
     * Guards itemIds and groupIds together, so no reader sees one list changed without the other.
     */
    public final Object lock = new Object();
    // parallel lists: the item at an index belongs to the group at the same index
    public final LongList itemIds = new LongList((long[]) null);
    public final LongList groupIds = new LongList((long[]) null);

    public VisibleItemsCache(BaseItemsDatabase dbHelper) {
        super(dbHelper);
    }

    public final void reset() {
        synchronized (lock) {
            // Empties both lists by setting their size to zero; the backing arrays are not
            // cleared.
            itemIds.size = 0;
            groupIds.size = 0;
        }
        // Called outside the block because saveVisibleItems2 takes the lock itself. The saved file
        // holds whatever the lists contain when it runs.
        saveVisibleItems2();
    }

    /**
     * Returns a new list, so callers can change it without touching the cache. It is empty for an
     * unknown group, and items keep their insertion order.
     */
    public final LongList itemsForGroup(long groupId) {
        synchronized (lock) {
            LongList result = new LongList((long[]) null);
            int size = groupIds.size;
            for (int i = 0; i < size; i++) {
                if (groupIds.get(i) == groupId) {
                    result.add(itemIds.get(i));
                }
            }
            return result;
        }
    }

    /**
     * Same scan as itemsForGroup, but counts instead of collecting, so it allocates nothing.
     */
    public final int countInGroup(long groupId) {
        synchronized (lock) {
            int count = 0;
            int size = groupIds.size;
            for (int i = 0; i < size; i++) {
                if (groupIds.get(i) == groupId) {
                    count++;
                }
            }
            return count;
        }
    }

    public final boolean containsItem(long itemId) {
        synchronized (lock) {
            return itemIds.indexOf(itemId) >= 0;
        }
    }

    public final void saveVisibleItems2() {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        String textId = ((BaseItemsDatabase) a).textId;
        AppContextHolder.getContext();
        File rootDir = LocusUtils.findRootDirectory();
        // A null root directory leaves file null, and the else branch only logs a warning.
        File file = rootDir == null ? null :
                new File(rootDir, "data/database/.mVisibleItems_".concat(textId));
        if (file != null) {
            try {
                ByteArrayWriter out = new ByteArrayWriter();
                synchronized (lock) {
                    // Both lists are read under the lock, so they keep the same length while written.
                    int size = itemIds.size;
                    for (int i = 0; i < size; i++) {
                        long itemId = itemIds.get(i);
                        // Example: items [5, 9] in groups [1, 2] are written as the long pairs (5,
                        // 1) then (9, 2).
                        long groupId = groupIds.get(i);
                        out.writeLong(itemId);
                        out.writeLong(groupId);
                    }
                }
                // The file is written after the lock is released, so disk I/O does not block
                // readers.
                FileUtils.INSTANCE.saveBytes3(out.toByteArray(), file, false);
            } catch (Exception ex) {
                LogCategory category = LogCategory.CORE;
                if (category.minLevel.priority <= 6) {
                    ILogger logger = Logger.instance;
                    (logger != null ? logger : defaultLogger)
                            .error(Logger.createTag(category, null), "saveVisibleItems()", ex);
                }
            }
        } else {
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 5) {
                ILogger logger = Logger.instance;
                (logger != null ? logger : defaultLogger).warn(
                        Logger.createTag(category, null),
                        "saveVisibleItems(), problem with count file or nothing new to save",
                        null
                );
            }
        }
    }

    public final void setItemVisible(long itemId, long groupId, boolean visible) {
        synchronized (lock) {
            // An item is added only when indexOf returns -1, so each id appears at most once.
            // Making an already visible item visible again keeps its old group: with item 7 in
            // group 1, setItemVisible(7, 2, true) leaves it in group 1.
            int index = itemIds.indexOf(itemId);
            if (!visible) {
                if (index >= 0) {
                    // Removing the same index from both lists keeps them aligned.
                    itemIds.removeAt(index);
                    groupIds.removeAt(index);
                }
            } else if (index == -1) {
                itemIds.add(itemId);
                groupIds.add(groupId);
            }
        }
    }
}
