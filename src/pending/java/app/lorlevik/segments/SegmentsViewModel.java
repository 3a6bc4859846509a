package app.lorlevik.segments;

import androidx.lifecycle.ViewModelKt;

import app.coroutine.steps.CoroutineStep;

import app.dialog.EventViewModel;

import kotlin.collections.EmptyList;
import java.util.Map;
import kotlin.collections.MapsKt;

import app.jobs.CoroutineLauncher;

import kotlinx.coroutines.flow.MutableStateFlow;
import app.flow.StateFlows;

public final class SegmentsViewModel extends EventViewModel {

    public final MutableStateFlow segments = StateFlows.stateOf(EmptyList.INSTANCE);
    public final MutableStateFlow loadState = StateFlows.stateOf(MapsKt.emptyMap());
    public final MutableStateFlow isVisible = StateFlows.stateOf(Boolean.TRUE);

    public SegmentsViewModel() {
        // Loading starts on construction in the view model's scope. Until it delivers, segments
        // are empty and isVisible is true.
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, null, new CoroutineStep(this, null, 7), 3);
    }
}
