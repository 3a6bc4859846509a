package app.stats;

import app.data.PlanDao;
import app.data.TaskDao;

import app.util13.BaseDatabase;

/**
 * Database repository about a synchronization tasks.
 */
public final class SyncRepository {
    public final BaseDatabase database;
    public final TaskDao taskDao;
    public final PlanDao planDao;

    /**
     * The database is assigned before the DAOs, which receive this repository while it is still
     * being constructed.
     */
    public SyncRepository(BaseDatabase database) {
        this.database = database;
        taskDao = new TaskDao(this, 16);
        planDao = new PlanDao(this, 7);
    }
}
