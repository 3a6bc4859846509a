package app.dashboard.items

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.about.CenterToButton
import app.about.VisibilityToggle
import app.track4.TrackUtils2
import app.track4.isTrackOnMap
import app.track4.loadTrackToMap
import locus.api.objects.geoData.Track

/**
 * Buttons over the map of the track screen [fragment] for [track]: for a track stored in the
 * database, the button that shows the whole track on the map, and the switch of the track's
 * visibility on the map.
 */
@Composable
fun TrackActions(fragment: TrackScreenFragment, track: Track) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (TrackUtils2.isSaved(track)) {
            // visible and located: the map moves and zooms to the track
            CenterToButton { loadTrackToMap(4, track.id) }
        }
        VisibilityToggle(
            visible = isTrackOnMap(track.id),
            // flag 2 leaves the track hidden
            onHide = { loadTrackToMap(2, track.id) },
            onShow = { loadTrackToMap(0, track.id) }
        )
    }
}
