/*
 * Groups a Track, a SelectionPoint and an Integer index in final fields. The index is boxed, so
 * the constructor also accepts null.
 */
package app.track4;

import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint;

import locus.api.objects.geoData.Track;

public final class TrackSelection {
    public final Track track;

    public final SelectionPoint point;
    public final Integer index;


    public TrackSelection(final Track track, final SelectionPoint point, final Integer index) {
        this.track = track;
        this.point = point;
        this.index = index;
    }
}
