package app.notifications;

import app.coroutines4.PurchaseSync;
import app.directions.ActionInvoker;
import kotlin.coroutines.Continuation;
import app.helpers.SuspendTask;
import androidx.room.util.DBUtil;
import kotlin.Unit;

/**
 * Cancels one stored notification by its id (the notification's state becomes CANCELED, so it
 * leaves the visible and the unread lists). The sibling of {@link StateRefresher}, whose kind 0
 * marks one as read.
 */
public final class NotificationUpdater extends SuspendTask {
    public final PurchaseSync source;

    public NotificationUpdater(PurchaseSync source) {
        super();
        this.source = source;
    }

    @Override
    public final Object execute(Object value, Continuation continuation) {
        // A non-Number value throws ClassCastException, and null throws NullPointerException.
        int id = ((Number) value).intValue();
        DBUtil.performBlocking(source.dao.database, false, true, new ActionInvoker(id, 14));
        return Unit.INSTANCE;
    }
}
