/*
 * Runnable that does one of two jobs on a service, chosen by classId: 0 runs the service's
 * stopRunnable, and any other value refreshes its notification.
 */
package app.zenvario;

import com.dradenia.locus.basic.features.zenvaRio.ZenvaRioService;

public final class ZenvaRioTask implements Runnable {
    public final int classId;
    public final ZenvaRioService service;

    public ZenvaRioTask(ZenvaRioService service, int classId) {
        this.classId = classId;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (this.classId) {
            case 0:
                ZenvaRioService service = this.service;
                // Calls run directly, so the stop work happens on whichever thread runs this task.
                service.stopRunnable.run();
                return;
            default:
                ZenvaRioService service2 = this.service;
                service2.refreshNotification();
                return;
        }
    }
}
