/*
 * Replays a `StorageFile` as simulated locations. `initProvider` launches an `NmeaReplay`
 * coroutine on a private scope with a supervisor job and the Default dispatcher, and
 * `stopProvider` cancels that job. Each call to `initProvider` launches a new job and keeps only
 * the latest in `job`.
 */
package location.source;

import app.base.BaseApplication;
import app.file.StorageFile;

import kotlinx.coroutines.Job;

public final class SimulationLocationSource extends LocationSource {
    public Job job;
    public final StorageFile provider;
    public final kotlinx.coroutines.CoroutineScope scope;

    public SimulationLocationSource(StorageFile storageFile) {
        super(false);
        this.provider = storageFile;
        // Because of the supervisor job, a failing replay job does not cancel the scope, so later
        // launches still work.
        this.scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.SupervisorKt.SupervisorJob((kotlinx.coroutines.Job) null).plus(kotlinx.coroutines.Dispatchers.getDefault()));
    }

    @Override
    public final LocationSourceType getSourceType() {
        return LocationSourceType.SIMULATION;
    }

    @Override
    public final boolean initProvider(BaseApplication baseApplication) {
        NmeaReplay nmeaReplay = new NmeaReplay(this, baseApplication, null);
        Job cancelableTask = kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, nmeaReplay);
        // With `CoroutineStart.DEFAULT` the job is already scheduled, so this `start()` has no
        // further effect.
        cancelableTask.start();
        this.job = cancelableTask;
        return true;
    }

    @Override
    public final void stopProvider() {
        Job taskHandle = this.job;
        if (taskHandle != null) {
            // A null cause makes the coroutine library use a default `CancellationException`.
            taskHandle.cancel((java.util.concurrent.CancellationException) null);
        }
        this.job = null;
    }
}
