/*
 * Base ViewModel that puts one-shot UI events onto a shared flow and also listens on the default
 * EventBus. It registers itself in the constructor and unregisters in onCleared, which also sets
 * stopped. dispatchEvent launches a coroutine in viewModelScope that emits the event into
 * eventChannel, and observers collect the read-only eventFlow.
 */
package app.dialog;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.base.BaseApplication;
import app.context.AppContextHolder;
import app.event.AppEvent;
import app.dialog.EventEmitAction;
import app.ui4.ElmeVioEvent;
import app.ui4.ElmeVioEvent;

import org.greenrobot.eventbus.ThreadMode;


import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.MutableSharedFlow;

public abstract class EventViewModel extends ViewModel {
    public final BaseApplication scope;

    /**
     * With no replay and no extra buffer, an emit suspends until every current collector has taken
     * the value; when nobody is collecting, the value is dropped.
     */
    public final MutableSharedFlow eventChannel = kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow(0, 0, kotlinx.coroutines.channels.BufferOverflow.SUSPEND);

    /**
     * Read-only view of eventChannel, so collectors cannot emit into it.
     */
    public final SharedFlow eventFlow = kotlinx.coroutines.flow.FlowKt.asSharedFlow(eventChannel);

    public boolean stopped;

    public EventViewModel() {
        this.scope = AppContextHolder.getApp();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onCleared() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        this.stopped = true;
    }

    public final void sendDefaultEvent() {
        dispatchEvent(ElmeVioEvent.DEFAULT);
    }

    public final void dispatchEvent(ElmeVioEvent appEvent) {
        // Launching lets callers that are not suspending send events; viewModelScope is cancelled
        // when the ViewModel is cleared, which abandons any emit still waiting.
        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new
                EventEmitAction(this.eventChannel, appEvent));
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(AppEvent event) {
        // Default subscriber: most subclasses declare no @Subscribe method of their own, and
        // EventBus.register() refuses a class without one. Subclasses handle their own events.
    }

}
