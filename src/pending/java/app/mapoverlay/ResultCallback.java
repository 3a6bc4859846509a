/*
 * Callback for results handed back to the map overlay fragment, chosen by kind. Kind 0 receives a
 * map layer, refreshes the overlay state and returns Unit2; every other kind handles an item
 * picked from a list and returns TRUE.
 */
package app.mapoverlay;

import androidx.lifecycle.LifecycleKt;
import androidx.lifecycle.LifecycleRegistry;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import app.listing.ListItemParams;
import app.map3.MapLayer;
import app.sync.coroutine.SyncSuspendLambda;
import app.values.Unit2;

import kotlin.jvm.functions.Function1;

public final class ResultCallback implements Function1 {
    public final int kind;

    public final MapOverlayFragment owner;

    public ResultCallback(final MapOverlayFragment mapOverlayFragment, final int element) {
        this.kind = element;
        this.owner = mapOverlayFragment;
    }

    @Override
    public Object invoke(Object o) {
        final int kind = this.kind;
        final MapOverlayFragment owner = this.owner;
        switch (kind) {
            default -> {
                final var it = (ListItemParams) o;
                // item with id 1000 opens the map manager
                if (it.itemId == 1000L) {
                    MapOverlayFragment.openMapManager(owner);
                } else {
                    final var holder = owner.f0();
                    holder.initialize();
                    BuildersKt.launch(LifecycleKt.getCoroutineScope((LifecycleRegistry) holder.lifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SyncSuspendLambda(it, owner, null, 2));
                }
                o = Boolean.TRUE;
            }
            case 0 -> {
                final MapLayer it2 = (MapLayer) o;
                owner.refreshOverlayState();
                o = Unit2.INSTANCE;
            }
        }
        return o;
    }
}
