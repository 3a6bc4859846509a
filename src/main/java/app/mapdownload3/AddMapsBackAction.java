/*
 * Runs one of two no-argument actions for the map download configuration activity, chosen by the
 * kind passed in at construction. Kind 0 rewrites the view model's screen state. Any other kind
 * runs a map callback for the current map source id, passing a DispatchingFunction built from the
 * activity and 5. Both paths return Unit.
 */
package app.mapdownload3;

import app.dispatch2.MapUtils;
import app.premium.DispatchingFunction;

import com.dradenia.locus.features.mapDownload.downloadConfig.MapDownloadConfigActivity;

import kotlin.Unit;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class AddMapsBackAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final MapDownloadConfigActivity activity;

    public AddMapsBackAction(MapDownloadConfigActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        MapDownloadConfigActivity activity = this.activity;
        // Only 0 is matched explicitly, so every other kind, negative or larger, takes the default
        // branch.
        switch (kind) {
            case 0:
                {
                    MutableStateFlow uiState = activity.viewModel.uiState;
                    Object current;
                    ScreenState state;
                    // clear the second state value and bump the version, retried until the swap succeeds
                    do {
                        Object value;
                        // The value is re-read on each pass, so the copy is built from the latest
                        // state and another writer's change is not overwritten. The copy keeps
                        // isCalculating and raises the version by one, e.g. 4 becomes 5.
                        current = value = uiState.getValue();
                        state = (ScreenState) value;
                    } while (!uiState.compareAndSet(current, new ScreenState(state.isCalculating(), null, state.getVersion() + 1L)));
                    return unit;
                }
            default:
                {
                    MapUtils.runWithMapCallback(activity, activity.viewModel.getMapSource().mapId, true, new DispatchingFunction(activity, 5));
                    return unit;
                }
        }
    }
}
