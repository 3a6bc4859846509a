/*
 * Holds three state flows: the segment list, starting as an empty list; a load-state map, starting
 * empty; and a visibility flag, starting true. The constructor starts a coroutine in the view
 * model's scope, so the work begins as soon as the view model exists and stops when it is cleared.
 */
package app.lorlevik.segments;

import androidx.lifecycle.ViewModelKt;

import app.coroutine.steps.CoroutineStep;

import app.dialog.EventViewModel;

import kotlin.collections.EmptyList;
import java.util.Map;
import kotlin.collections.MapsKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SegmentsViewModel extends EventViewModel {

    public final MutableStateFlow segments = StateFlowKt.MutableStateFlow(EmptyList.INSTANCE);
    public final MutableStateFlow loadState = StateFlowKt.MutableStateFlow(MapsKt.emptyMap());
    public final MutableStateFlow isVisible = StateFlowKt.MutableStateFlow(Boolean.TRUE);

    public SegmentsViewModel() {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineStep(this, null, 7));
    }
}
