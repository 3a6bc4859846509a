/*
 * Runs one of a worker's two lifecycle steps, chosen by index, and announces it on the event bus.
 */
package globalservice.worker;

import kotlin.Unit;

import events.WorkerStartedEvent;
import events.WorkerStoppedEvent;

import kotlin.jvm.functions.Function0;


import org.greenrobot.eventbus.EventBus;

public final class WorkerAction implements Function0 {

    public final int index;
    public final Worker worker;

    public WorkerAction(Worker worker, int index) {
        this.index = index;
        this.worker = worker;
    }

    @Override
    public final Object invoke() {
        // 0 handles a started worker, anything else a stopped one
        switch (this.index) {
            case 0:
                this.worker.onStart();
                EventBus.getDefault().post(new WorkerStartedEvent(this.worker));
                return Unit.INSTANCE;
            default:
                this.worker.onFinish();
                // This stops the coroutines the worker launched before listeners hear that it
                // stopped, while the scope itself is kept.
                kotlinx.coroutines.JobKt.cancelChildren(this.worker.scope.getCoroutineContext(), (java.util.concurrent.CancellationException) null);
                EventBus.getDefault().post(new WorkerStoppedEvent(this.worker));
                return Unit.INSTANCE;
        }
    }
}
