/*
 * Coroutine body for the map-settings view model, with switchingField choosing one of two jobs.
 * Variant 1 reads item and summary counts from the points and tracks databases into the view
 * model's two count flows. Variant 0 runs folder cleanup on both databases, clears the loading
 * flag, then calls refreshCounts, which launches variant 1 to reload the counts. invoke creates a
 * fresh instance for the given completion and starts it with Unit.
 */
package app.actions2;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

import androidx.compose.runtime.MutableState;

import config.ConfigFactory;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import app.coroutines3.ArityContinuation;

import app.locus.util3.AppUtils;

import app.values.Pair2;
import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import ui.FolderUtils;

public final class MapSettingsRefreshAction extends ArityContinuation implements Function2<Object, Object, Object> {

    public final MapSettingsViewModel viewModel;
    public final int switchingField;

    public MapSettingsRefreshAction(MapSettingsViewModel viewModel, Continuation continuation, int i) {
        // Arity 2 matches the (scope, continuation) call shape of Function2.
        super(2, continuation);
        this.switchingField = i;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // Copies the variant and view model into a new instance bound to completion, so separate
        // runs share no state.
        switch (switchingField) {
            case 0:
                return new MapSettingsRefreshAction(this.viewModel, completion, 0);
            default:
                MapSettingsViewModel viewModel = this.viewModel;
                return new MapSettingsRefreshAction(viewModel, completion, 1);
        }
    }

    @Override
    public final Object invoke(@NotNull Object p1, Object p2) {
        switch (switchingField){
            case 0:
                return ((MapSettingsRefreshAction)create((CoroutineScope)p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((MapSettingsRefreshAction)create((CoroutineScope)p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(@NotNull Object suspendReachable) {
        switch (switchingField){
            case 0:
                AppUtils.throwOnFailure(suspendReachable);
                UUID uuid = FolderUtils.INSTANCE.getDEFAULT_FOLDER_UUID();
                FolderUtils.cleanupFolders(ConfigFactory.getPointsDatabase(), new Long[0]);
                FolderUtils.cleanupFolders(app.util7.AppUtils.getTracksDatabase(), new Long[0]);
                ((MutableState) viewModel.loadingState).setValue(Boolean.FALSE);
                // Counts are reloaded after cleanup so the flows reflect the databases as the
                // cleanup left them.
                this.viewModel.refreshCounts();
                return Unit.INSTANCE;
            default:
                AppUtils.throwOnFailure(suspendReachable);
                // Each pair holds the item count first, then the stats summary count.
                // The first database is the points one and the second the tracks one (the screen
                // sums them as "5 points and 2 tracks"); the summary counts the items of the
                // visible folders.
                viewModel.myLibraryCounts.setValue(new Pair2(new Integer(ConfigFactory.getPointsDatabase().getItemCount()), new Integer(ConfigFactory.getPointsDatabase().itemsCounter.totalCount())));
                viewModel.mapItemCounts.setValue(new Pair2(new Integer(app.util7.AppUtils.getTracksDatabase().getItemCount()), new Integer(app.util7.AppUtils.getTracksDatabase().itemsCounter.totalCount())));
                return Unit.INSTANCE;
        }
    }
}
