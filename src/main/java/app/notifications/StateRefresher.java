/*
 * Runs one blocking write transaction on the database of the PurchaseSync's DAO and returns Unit,
 * with the action chosen by kind. Kind 0 wraps the integer passed to execute in an ActionInvoker.
 * Kind 1 runs ActionDispatcher 23, and any other kind runs ActionDispatcher 26; both ignore the
 * value. The work never suspends, so the continuation goes unused.
 */
package app.notifications;

import app.coroutines4.PurchaseSync;
import app.directions.ActionInvoker;
import app.dispatch14.ActionDispatcher;
import kotlin.coroutines.Continuation;
import app.helpers.SuspendTask;
import androidx.room.util.DBUtil;
import kotlin.Unit;

public final class StateRefresher extends SuspendTask {
    public final int kind;
    public final PurchaseSync source;

    public StateRefresher(PurchaseSync source, int kind) {
        super();
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object execute(Object value, Continuation continuation) {
        Unit done;
        switch (kind) {
            case 0:
                // value must be a Number in this case; for example, 5 or 5L both give intValue 5.
                int intValue = ((Number) value).intValue();
                ActionInvoker invoker = new ActionInvoker(intValue, 15);
                DBUtil.performBlocking(source.dao.database, false, true, invoker);
                done = Unit.INSTANCE;
                break;
            case 1:
                ActionDispatcher refreshAction = new ActionDispatcher(23);
                DBUtil.performBlocking(source.dao.database, false, true, refreshAction);
                done = Unit.INSTANCE;
                break;
            default:
                ActionDispatcher defaultAction = new ActionDispatcher(26);
                DBUtil.performBlocking(source.dao.database, false, true, defaultAction);
                done = Unit.INSTANCE;
        }

        return done;
    }
}
