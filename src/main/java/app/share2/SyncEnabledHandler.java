/*
 * Flow collector for network state that calls SharedItemsCache.sendPendingNotifications each time
 * an enabled state is emitted; disabled states are ignored. One shared instance serves all
 * callers.
 */
package app.share2;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import app.network.NetworkState;
import app.values.Unit2;

public final class SyncEnabledHandler implements FlowCollector {
    public static final SyncEnabledHandler INSTANCE = new SyncEnabledHandler();

    @Override // app.flow.ValueCollector
    public final Object emit(Object value, Continuation continuation) {
        if (((NetworkState) value).enabled) {
            SharedItemsCache.sendPendingNotifications();
        }
        return Unit2.INSTANCE;
    }
}
