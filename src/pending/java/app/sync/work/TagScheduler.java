/*
 * Pairs each item of a set with its group into a TagItem and runs one DBUtil.performBlocking call
 * per item, handing this scheduler and the pair to a dispatch task. An empty set makes no call,
 * and a 15-entry bounded cache is created with the scheduler.
 */
package app.sync.work;

import java.util.Set;

import app.data.BoundedCache;
import app.filemanager2.DispatchFunction;
import androidx.room.util.DBUtil;
import app.util13.GeocacheLogsScreen;

public final class TagScheduler {
    public final GeocacheLogsScreen database;
    public final BoundedCache cache;

    public TagScheduler(GeocacheLogsScreen database) {
        this.database = database;
        cache = new BoundedCache(15);
    }

    public final void enqueueAll(String group, Set items) {
        group.getClass();
        for (String item : (Set<String>) items) {
            TagItem tagItem = new TagItem(item, group);
            DispatchFunction task = new DispatchFunction(25, this, tagItem);
            DBUtil.performBlocking(database, false, true, task);
        }
    }
}
