/*
 * A Function1 whose job is fixed by the constructor used. Kind 0 takes an SQLiteConnection and
 * returns the StatsEntity stored under the uuid, or null when no row matches. Any other kind takes
 * ContentValues, writes type 2, the network time as time_deleted and the uuid, then returns Unit2.
 * Any throwable is rethrown unchanged through sneakyThrow.
 */
package app.stats;

import android.content.ContentValues;

import app.convert.SyncPlanConverter;
import app.convert.UuidConverter;
import app.util3.AppUtilsKt;
import app.locus.util2.LocusUtils;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import app.sqlite.util.StatementColumns;
import app.values.Unit2;

import com.dradenia.locusworld.server.api.v2.sync.dto.SyncPlan;

import java.util.UUID;

import kotlin.jvm.functions.Function1;

/**
 * Either loads a single [SyncTaskEntity] by provided uuid, or fills content values
 * marking the task with this uuid as deleted.
 */
public final class SyncTaskQuery implements Function1 {
    // 0 = load task from database, otherwise fill content values
    public final int kind;
    /**
     * Used as the query key in kind 0, and written to the uuid column otherwise.
     */
    public final UUID uuid;

    public SyncTaskQuery(UUID uuid) {
        kind = 1;
        this.uuid = uuid;
    }

    /**
     * The repository is not stored; this constructor only selects kind 0.
     */
    public SyncTaskQuery(SyncRepository repository, UUID uuid) {
        kind = 0;
        this.uuid = uuid;
    }

    @Override
    public final Object invoke(Object o) {
        try {
            int kind = this.kind;
            UUID uuid = this.uuid;
            switch (kind) {
                case 0:
                    {
                        SQLiteConnection connection = (SQLiteConnection) o;
                        SQLiteStatement statement = connection.prepare("SELECT * FROM sync_tasks WHERE uuid == ?");
                        Object result;
                        try {
                            byte[] uuidBytes = UuidConverter.toBytes(uuid);
                            // A null blob binds SQL NULL, and a comparison with NULL matches no
                            // row, so the result stays null.
                            if (uuidBytes == null) {
                                statement.bindNull(1);
                            } else {
                                statement.bindBlob(1, uuidBytes);
                            }
                            // SELECT * gives no fixed column order, so each index is looked up by
                            // name.
                            int colUuid = StatementColumns.indexOf(statement, "uuid");
                            int colStartTime = StatementColumns.indexOf(statement, "start_time");
                            int colEndTime = StatementColumns.indexOf(statement, "end_time");
                            int colChangesSince = StatementColumns.indexOf(statement, "changes_since");
                            int colState = StatementColumns.indexOf(statement, "state");
                            int colPlan = StatementColumns.indexOf(statement, "plan");
                            // Only the first row is read; when step returns false, null is
                            // returned.
                            boolean hasRow = statement.step();
                            byte[] planBytes = null;
                            result = null;
                            if (hasRow) {
                                // The uuid column must not be null; a null value throws
                                // IllegalStateException and no entity is built.
                                UUID taskUuid = UuidConverter.fromBytes(statement.isNull(colUuid) ? null : statement.getBlob(colUuid));
                                if (taskUuid == null) {
                                    throw new IllegalStateException("Expected NON-NULL 'java.util.UUID', but it was NULL.");
                                }
                                long startTime = statement.getLong(colStartTime);
                                // end_time and changes_since may be NULL, so they are boxed as
                                // Long, not read as 0.
                                Long endTime = statement.isNull(colEndTime) ? null : Long.valueOf(statement.getLong(colEndTime));
                                Long changesSince = statement.isNull(colChangesSince) ? null : Long.valueOf(statement.getLong(colChangesSince));
                                int state = (int) statement.getLong(colState);
                                if (!statement.isNull(colPlan)) {
                                    planBytes = statement.getBlob(colPlan);
                                }
                                // planBytes stays null when the column is NULL, and it is passed
                                // to the converter as null.
                                SyncPlan plan = SyncPlanConverter.fromBytes(planBytes);
                                result = new StatsEntity(taskUuid, startTime, endTime, changesSince, state, plan);
                            }
                        } finally {
                            // The statement is closed in finally, even when reading a row throws.
                            statement.close();
                        }
                        return result;
                    }
                default:
                    {
                        ContentValues values = (ContentValues) o;
                        // Type 2 together with time_deleted marks the task as deleted.
                        values.put("type", Integer.valueOf(2));
                        values.put("time_deleted", Long.valueOf(LocusUtils.getNetworkTime()));
                        app.util3.AppUtilsKt.putUuid(values, "uuid", uuid);
                        return Unit2.INSTANCE;
                    }
            }
        } catch (Throwable throwable) {
            // Checked exceptions pass through without wrapping; the return from sneakyThrow is
            // never reached.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so a checked exception is thrown without being
        // declared or wrapped.
        throw (T) thrown;
    }
}
