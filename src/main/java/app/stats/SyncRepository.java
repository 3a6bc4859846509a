/*
 * Groups a Room database with the two DAOs for sync tasks and sync plans; each DAO receives this
 * repository when it is built.
 */
package app.stats;

import app.data.PlanDao;
import app.data.TaskDao;

import androidx.room.RoomDatabase;

/**
 * Database repository about a synchronization tasks.
 */
public final class SyncRepository {
    public final RoomDatabase database;
    public final TaskDao taskDao;
    public final PlanDao planDao;

    public SyncRepository(RoomDatabase database) {
        this.database = database;
        // The database field is assigned before the DAOs are built, so a DAO that reads it from
        // the repository finds it set.
        taskDao = new TaskDao(this, 16);
        planDao = new PlanDao(this, 7);
    }
}
