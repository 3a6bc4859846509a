package app.rating;

import app.util7.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Two-argument callbacks selected by {@code kind}. Kind 28 is the track sync store's step after a
 * pulled track has overwritten its stored row (app.core.ItemSyncStore.mergePulledItems, given the
 * track id and the folder id held before the update): what the app holds of the track in memory is
 * refreshed ({@code BaseItemsDatabase.refreshItem}: the track shown on the map is replaced by the
 * stored one, the folder count is counted again), and when the track moved to another folder, the
 * count of the folder it left is counted again too. It is the tracks' counterpart of the
 * waypoints' move-and-refresh step (app.settings.ui2.ComposeLambda kind 15).
 */
public final class FixSoundTimer implements Function2 {
    public final int kind;

    public FixSoundTimer(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 28: {
                long trackId = (Long) first;
                long oldFolderId = (Long) second;
                app.db2.BaseItemsDatabase tracks = AppUtils.getTracksDatabase();
                long folderId = tracks.getItemFolderId(trackId);
                tracks.refreshItem(trackId, null);
                if (oldFolderId >= 0L && oldFolderId != folderId) {
                    tracks.getItemsCounter().invalidateCount(oldFolderId);
                }
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalArgumentException("FixSoundTimer kind " + this.kind);
        }
    }
}
