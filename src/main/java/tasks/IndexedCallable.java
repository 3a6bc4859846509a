package tasks;

import androidx.sqlite.SQLiteConnection;

import app.location.log.LocationEntity;
import app.location.log.StoreHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Room DAO bodies that DBUtil.performBlocking runs on a database connection; kind selects which
 * one. Kind 28 inserts a location (second) into the hardware logger's table through the insert
 * adapter of the DAO (first).
 */
public final class IndexedCallable implements Function1<SQLiteConnection, Object> {
    public final int kind;
    public final Object first;
    public final Object second;

    public IndexedCallable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke(SQLiteConnection connection) {
        switch (kind) {
            case 28:
                ((StoreHolder) first).store.insert(connection, (LocationEntity) second);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("IndexedCallable: no body of kind " + kind);
        }
    }
}
