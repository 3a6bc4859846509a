/*
 * Plays back a single fixed location on its own thread. The constructor calls `n(10.0f)` on the
 * location and clears key 12. `initProvider` then starts a thread running `TaskRunnable` kind 4
 * for this source.
 */
package location.source;

import app.animation.TaskRunnable;
import app.base.BaseApplication;

import locus.api.objects.extra.Location;

public final class ReplayLocationSource extends LocationSource {
    public Thread thread;
    public final Location location;

    public ReplayLocationSource(Location location) {
        super(false);
        this.location = location;
        // Applied once here, so every replayed fix shares these settings.
        location.n(10.0f);
        this.location.t((byte) 12, null);
    }

    @Override
    public final LocationSourceType getSourceType() {
        return LocationSourceType.SIMULATION;
    }

    @Override
    public final boolean initProvider(BaseApplication baseApplication) {
        Thread thread = new Thread(new TaskRunnable(this, 4));
        thread.start();
        this.thread = thread;
        return true;
    }

    @Override
    public final void stopProvider() {
        // Only the field is cleared. No interrupt or join is done here.
        this.thread = null;
    }
}
