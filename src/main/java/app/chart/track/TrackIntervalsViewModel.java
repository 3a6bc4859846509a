/*
 * Holds state for a track intervals screen. The constructor puts intervalSource into its loading
 * state, launches a BackgroundTask on the IO dispatcher in the view-model scope, and exposes state
 * as a StateFlow that reads intervalSource through SuspendCallAdapter on the default dispatcher.
 */
package app.chart.track;

import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.SavedStateHandle;

import app.dialog.EventViewModel;
import app.form.UiStateHolder;
import app.locus.background.BackgroundTask;


import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class TrackIntervalsViewModel extends EventViewModel {
   public final SavedStateHandle handle;
   public final UiStateHolder intervalSource;
   public final MutableStateFlow mutableState;
   public final StateFlow<app.sensor4.TrackChartDataset> state;

   public TrackIntervalsViewModel(SavedStateHandle handle) {
      super();
      handle.getClass();
      this.handle = handle;
      // intervalSource is assigned and set to loading before the task that receives this view
      // model is launched.
      this.intervalSource = new UiStateHolder();
      this.mutableState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(null);
      UiStateHolder.showLoading$default(this.intervalSource, 0, null, null, null, 15);
      kotlinx.coroutines.CoroutineScope scope = ViewModelKt.getViewModelScope(this);
      kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
      kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new BackgroundTask(this, null, 5));
      // The shared flow starts as null and runs its upstream while collectors exist. It keeps the
      // upstream running for 5000 ms after the last collector leaves, so a short gap without
      // collectors does not restart it.
      this.state = (StateFlow) kotlinx.coroutines.flow.FlowKt.stateIn(kotlinx.coroutines.flow.FlowKt.flowOn(new SuspendCallAdapter(this.intervalSource, 0), kotlinx.coroutines.Dispatchers.getDefault()), ViewModelKt.getViewModelScope(this), kotlinx.coroutines.flow.SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE), null);
   }
}
