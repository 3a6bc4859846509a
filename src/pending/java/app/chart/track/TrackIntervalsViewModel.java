package app.chart.track;

import androidx.lifecycle.a1_2;
import androidx.lifecycle.x0_2;

import app.dialog.EventViewModel;
import app.form.UiStateHolder;
import app.locus.background.BackgroundTask;

import un0.e0_2;
import un0.p0_2;

import xn0.f1_2;
import xn0.s1_2;
import xn0.v1_2;

public final class TrackIntervalsViewModel extends EventViewModel {
   public final x0_2 handle;
   public final UiStateHolder intervalSource;
   public final v1_2 mutableState;
   public final f1_2 state;

   public TrackIntervalsViewModel(x0_2 handle) {
      handle.getClass();
      super();
      this.handle = handle;
      this.intervalSource = new UiStateHolder();
      this.mutableState = xn0.s_2.c(null);
      // Puts intervalSource into loading before the background task and the state flow built on it
      // are started.
      UiStateHolder.showLoading$default(this.intervalSource, 0, null, null, null, 15);
      d9.a_2 scope = a1_2.k(this);
      co0.e_2 defaultDispatcher = p0_2.a;
      e0_2.v(scope, co0.d_2.c, null, new BackgroundTask(this, null, 5), 2);
      // The state is shared in the view-model scope with the pair 5000 ms and Long.MAX_VALUE, and
      // it starts as null.
      this.state = xn0.s_2.B(xn0.s_2.v(new SuspendCallAdapter(this.intervalSource, 0), p0_2.a), a1_2.k(this), new s1_2(5000L, Long.MAX_VALUE), null);
   }
}
