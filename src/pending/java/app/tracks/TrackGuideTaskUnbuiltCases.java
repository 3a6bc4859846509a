package app.tracks;

import guide.GuideType;

import navigation.TrackDisplay;

import app.overlay.TrackItem;

import locus.api.objects.geoData.Track;

/**
 * The automatic branch of TrackGuideTask.invoke (isAutomatic == true), moved here, line unchanged,
 * in wave s56: the one site that builds TrackGuideTask (app.folder.BackgroundTaskBuiltCases) passes
 * false, and guide.GuideType / navigation.TrackDisplay.showTempNavTrack are declared by no file.
 * Stays out of the build; the built class throws for an automatic run.
 */
final class TrackGuideTaskUnbuiltCases {

	static TrackItem automatic(Track navTrack) {
		TrackItem mapTrackItem = null;
			mapTrackItem = TrackDisplay.showTempNavTrack(navTrack, navTrack.a, GuideType.BASIC);
		return mapTrackItem;
	}
}
