package app.share2;

import app.coroutines.core.Continuation2;
import app.flow.ValueCollector;
import app.network.NetworkState;
import app.values.Unit2;

/**
 * Sends pending shared-item notifications each time the collected NetworkState reports enabled.
 * Disabled states are ignored.
 */
public final class SyncEnabledHandler implements ValueCollector {
    public static final SyncEnabledHandler INSTANCE = new SyncEnabledHandler();

    @Override // app.flow.ValueCollector
    public final Object onSyncChanged(Object value, Continuation2 continuation) {
        if (((NetworkState) value).enabled) {
            SharedItemsCache sharedItemsCache = SharedItemsCache.INSTANCE;
            SharedItemsCache.sendPendingNotifications();
        }
        return Unit2.INSTANCE;
    }
}
