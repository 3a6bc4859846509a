/*
 * Loads one track by its id on whatever thread runs this Runnable, then launches an AutoCoroutine
 * with the loaded track.
 */
package app.overview;

import locus.api.objects.geoData.Track;

import app.links.AutoCoroutine;
import app.track4.TrackUtils;
import scheduling.ScopeFactory;

public final class TrackLoadTask implements Runnable {
    public final long trackId;

    public TrackLoadTask(long id) {
        this.trackId = id;
    }

    @Override
    public final void run() {
        OverviewRenderer renderer = OverviewRenderer.instance;
        // The coroutine is launched only after this lookup has returned.
        Track track = TrackUtils.getTrack(this.trackId);
        ScopeFactory.launch(new AutoCoroutine(track, null, 17));
    }
}
