package globalservice.worker;

import app.values.z_2;

import events.WorkerStartedEvent;
import events.WorkerStoppedEvent;

import lambda.function.a_2;

import un0.e0_2;

import app.dispatch16.d_2;

/**
 * WorkerRegistry posts this with index 0 when a worker is added and 1 when it is removed.
 */
public final class WorkerAction implements a_2 {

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
                d_2.b().g(new WorkerStartedEvent(this.worker));
                return z_2.a;
            default:
                // On stop, onFinish runs before e0_2.h gets scope.a and before WorkerStoppedEvent.
                this.worker.onFinish();
                e0_2.h(this.worker.scope.a);
                d_2.b().g(new WorkerStoppedEvent(this.worker));
                return z_2.a;
        }
    }
}
