package location.source;

import app.base.BaseApplication;
import app.file.StorageFile;

import un0.e0_2;
import un0.e2_2;
import un0.p0_2;
import un0.v1_2;

public final class SimulationLocationSource extends LocationSource {
    public e2_2 job;
    public final StorageFile provider;
    public final ao0.d_2 scope;

    public SimulationLocationSource(StorageFile storageFile) {
        super(false);
        this.provider = storageFile;
        // The scope is created once per source, and every replay job is launched in it.
        this.scope = un0.j_2.b(android.support.v4.media.session.b_2.Z(un0.j_2.c(), p0_2.a));
    }

    @Override
    public final LocationSourceType getSourceType() {
        return LocationSourceType.SIMULATION;
    }

    @Override
    public final boolean initProvider(BaseApplication baseApplication) {
        NmeaReplay nmeaReplay = new NmeaReplay(this, baseApplication, null);
        // The replay job is kept so stopProvider can cancel it.
        e2_2 cancelableTask = e0_2.v(this.scope, null, null, nmeaReplay, 3);
        cancelableTask.start();
        this.job = cancelableTask;
        return true;
    }

    @Override
    public final void stopProvider() {
        v1_2 taskHandle = this.job;
        if (taskHandle != null) {
            taskHandle.cancel(null);
        }
        // The field is cleared even when no job was running, so a later init always launches a
        // fresh replay.
        this.job = null;
    }
}
