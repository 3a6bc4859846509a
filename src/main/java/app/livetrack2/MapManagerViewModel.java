package app.livetrack2;

import app.periodic.PeriodicUpdatesSystem;
import app.services.LogService;
import app.services.LogServiceHandle;
import globalservice.worker.WorkerRegistry;

/**
 * Handle of a small in-process service, chosen by the number its service builds it with.
 * 7: PeriodicUpdatesService - starting the service starts the periodic updates worker, which
 * looks for receivers of locus.api.android.ACTION_PERIODIC_UPDATE and removes itself again when
 * there is none or the user turned periodic updates off.
 */
public final class MapManagerViewModel implements LogServiceHandle {

    public final int kind;

    public MapManagerViewModel(int kind) {
        this.kind = kind;
    }

    @Override
    public void onStart(LogService service) {
        switch (this.kind) {
            case 7:
                // A worker already registered (same work id) is kept and not started twice.
                WorkerRegistry.addWorker(PeriodicUpdatesSystem.INSTANCE);
                break;
            default:
                throw new IllegalStateException("no service handle " + this.kind + " for " + service.getName());
        }
    }
}
