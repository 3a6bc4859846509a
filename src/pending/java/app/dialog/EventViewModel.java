package app.dialog;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.a1_2;

import app.base.BaseApplication;
import app.context.AppContextHolder;
import app.event.AppEvent;
import app.sync.coroutine.SyncSuspendLambda;
import app.ui4.ElmeVioEvent;
import app.ui4.ElmeVioEvents;

import org.greenrobot.eventbus.ThreadMode;

import un0.e0_2;

import xn0.e1_2;
import xn0.j1_2;

/**
 * Registers itself on the event bus when constructed. l() unregisters it and then sets stopped.
 */
public abstract class EventViewModel extends ViewModel {
    public final BaseApplication scope;

    public final j1_2 eventChannel = xn0.s_2.b(0, 7, null);

    public final e1_2 eventFlow = new e1_2(eventChannel, null);

    public boolean stopped;

    public EventViewModel() {
        this.scope = AppContextHolder.getApp();
        // Registration pairs with the unregistration in l(). Without that call the bus keeps this
        // instance.
        up0.d_2.b().l(this);
    }

    @Override
    public void l() {
        up0.d_2.b().n(this);
        this.stopped = true;
    }

    public final void sendDefaultEvent() {
        dispatchEvent(ElmeVioEvents.DEFAULT);
    }

    public final void dispatchEvent(ElmeVioEvent appEvent) {
        // Each event is sent from a new SyncSuspendLambda launched through e0_2.v.
        e0_2.v(a1_2.k(this), null, null, new
                SyncSuspendLambda(this, appEvent, null, 19), 3);
    }

    @up0.i_2(threadMode = ThreadMode.MAIN)
    public final void onEvent(AppEvent event) {
        throw null;
    }

}
