package app.db2

import app.links.AutoCoroutine
import app.overview.OverviewRenderer
import locus.api.objects.geoData.Track
import scheduling.ScopeFactory

/**
 * Render and store the overview image of [track] (stored in the tracks database), as
 * app.overview.TrackLoadTask does for a track loaded by its id: AutoCoroutine kind 17 stores the
 * track's overview. The coroutine body is handed on as the function of its scope and continuation
 * that ScopeFactory.launch runs.
 */
internal fun OverviewRenderer.generateOverview(track: Track) {
    @Suppress("UNCHECKED_CAST")
    ScopeFactory.launch(AutoCoroutine(track, null, 17) as (Any?, Any?) -> Any?)
}
