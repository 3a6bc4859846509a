package app.lorlevik.segments;

import androidx.lifecycle.a1_2;

import app.coroutine.steps.CoroutineStep;

import app.dialog.EventViewModel;

import app.locus.core.EmptyList;
import app.locus.core.EmptyList2;

import app.jobs.CoroutineLauncher;

import app.flow.MutableStateFlow;
import app.flow.StateFlows;

public final class SegmentsViewModel extends EventViewModel {

    public final MutableStateFlow segments = StateFlows.stateOf(EmptyList.INSTANCE);
    public final MutableStateFlow loadState = StateFlows.stateOf(EmptyList2.INSTANCE);
    public final MutableStateFlow isVisible = StateFlows.stateOf(Boolean.TRUE);

    public SegmentsViewModel() {
        // Loading starts on construction in the view model's scope. Until it delivers, segments
        // are empty and isVisible is true.
        CoroutineLauncher.launch(a1_2.k(this), null, null, new CoroutineStep(this, null, 7), 3);
    }
}
