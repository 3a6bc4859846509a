/*
 * Defers one change-repository call for a list of ids of one entity type. Kind 0 marks the ids
 * synced with the runner's syncStartTime and returns Unit. Any other kind returns
 * loadTransferItems for them, which EntitySyncAction treats as the TransferItem list to upload.
 */
package app.sync3;

import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType;

import kotlin.Unit;

import java.util.List;
import java.util.UUID;

public final class EntityTaskAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final SyncRunner context;
    public final EntityType entityType;
    public final List items;

    public EntityTaskAction(SyncRunner syncRunner, EntityType entityType, List list, int i) {
        this.kind = i;
        this.context = syncRunner;
        this.entityType = entityType;
        this.items = list;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        List<UUID> items = this.items;
        EntityType entityType = this.entityType;
        SyncRunner context = this.context;
        switch (i) {
            case 0:
                context.getChangeRepository().forType(entityType).markSynced(items, context.syncStartTime);
                return Unit.INSTANCE;
            default:
                return context.getChangeRepository().forType(entityType).loadTransferItems(items);
        }
    }
}
