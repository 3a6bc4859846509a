/*
 * A Function1 that writes one SyncTaskEntity through a DatabaseConnection using the repository's
 * DAOs: kind 0 updates it through planDao, and any other kind inserts it through taskDao. It
 * returns Unit2 either way.
 */
package app.stats;

import app.sqlite.DatabaseConnection;
import app.values.Unit2;

import kotlin.jvm.functions.Function1;

/**
 * Writes a single [SyncTaskEntity] over provided database connection.
 */
public final class SyncTaskOperation implements Function1 {
    // 0 = use plan DAO, otherwise task DAO
    public final int kind;
    public final SyncRepository repository;
    public final SyncTaskEntity task;

    /**
     * Every kind other than 0 selects the insert.
     */
    public SyncTaskOperation(SyncRepository repository, SyncTaskEntity task, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.task = task;
    }

    @Override
    public final Object invoke(Object o) {
        int kind = this.kind;
        Unit2 unit = Unit2.INSTANCE;
        SyncTaskEntity task = this.task;
        SyncRepository repository = this.repository;
        // The argument must be a DatabaseConnection, or the cast throws ClassCastException.
        DatabaseConnection connection = (DatabaseConnection) o;
        switch (kind) {
            case 0:
                {
                    repository.planDao.update(connection, task);
                    return unit;
                }
            default:
                {
                    repository.taskDao.insert(connection, task);
                    return unit;
                }
        }
    }
}
