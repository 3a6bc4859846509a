package app.dataexport;

import locus.api.objects.geoData.Track;

/**
 * Provides tracks.
 */
public interface TrackProvider {

	/**
	 * Returns the number of tracks available.
	 */
	int getTrackCount();

	/**
	 * Returns the track in position <code>index</code>.
	 */
	Track getTrack(int index);
}
