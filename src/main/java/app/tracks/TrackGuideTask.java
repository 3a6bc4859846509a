/*
 * Runs as a no-argument function with these steps: it builds a navigator for the track and resets
 * its progress, then marks the navigator's track on the map. It then hands the navigator to the
 * cache and repaints the current map content. Only manual runs get past the isAutomatic check.
 */
package app.tracks;

import kotlin.jvm.functions.Function0;

import app.locus.util2.LocusUtils;
import app.map.action.MapContent;
import app.overlay.OnewayStatus;
import app.overlay.TrackItem;
import app.track4.TrackUtils;
import app.location.guidance.NavigationFactory;

import navigation.NavigationType;


import app.values.Unit2;

import locus.api.objects.geoData.Track;

public final class TrackGuideTask implements Function0 {

	public final Track track;
	public final NavigationType guideConfig;
	public final boolean reversed;
	public final boolean isAutomatic;

	public TrackGuideTask(Track track, NavigationType guideConfig, boolean reversed, boolean isAutomatic) {
		this.track = track;
		this.guideConfig = guideConfig;
		this.reversed = reversed;
		this.isAutomatic = isAutomatic;
	}

	@Override
	public final Object invoke() {
		var navigator = new NavigationFactory(track, guideConfig, reversed, null, 8).create2();
		navigator.resetProgress();

		// The map item is looked up from the navigator's track, not the one passed in, so it
		// reflects whatever the factory built.
		Track navTrack = navigator.track;
		TrackItem mapTrackItem = null;
		if (isAutomatic) {
			// No site builds an automatic run (app.folder.BackgroundTaskBuiltCases passes false); its line stands in TrackGuideTaskUnbuiltCases.
			throw new UnsupportedOperationException("automatic track guidance is not built");
		} else {
			mapTrackItem = TrackUtils.getMapTrackItem(navTrack, false, false, 14);
		}
		// Both steps are skipped when there is no map item for the track, but the navigator is
		// still handed to the cache below.
		if (mapTrackItem != null) {
			mapTrackItem.applyFlags(14);
		}
		if (mapTrackItem != null) {
			mapTrackItem.guideMode = OnewayStatus.ALLOWED_BACKWARD;
		}
		LocusUtils.getCache().update(navigator, null, true);

		(MapContent.currentInstance != null ? MapContent.currentInstance : LocusUtils.getMapState()).repaintView();

		return Unit2.INSTANCE;
	}

}
