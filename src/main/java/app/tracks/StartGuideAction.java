/*
 * Starts track guidance as a background worker. onStart turns on map labels when the fallback
 * activity has a map view, runs a hit search on the current map content and repaints it, then
 * launches a BackgroundTask coroutine on the worker's scope. The other overrides only describe the
 * worker: a work id and title from resources, a fixed low notification priority and an icon.
 */
package app.tracks;

import app.context.AppContextHolder;
import app.context.DisplayUtils;
import app.context.ResourceUtils;
import app.folder.BackgroundTask;
import app.locus.util2.LocusUtils;
import app.map.action.MapContent;
import app.overlay.RepaintReason;

import navigation.NavigationType;

import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

import notifications.NotificationPriority;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import globalservice.worker.Worker;

public final class StartGuideAction extends Worker {

	public final Track track;
	public final NavigationType config;
	/**
	 * Mutable, unlike the other constructor arguments, and separate from getPriority, which always
	 * returns LOW.
	 */
	public int priority;
	public final boolean isEnabled;

	public StartGuideAction(Track track, NavigationType config, int priority, boolean isEnabled) {
		super();
		this.track = track;
		this.config = config;
		this.priority = priority;
		this.isEnabled = isEnabled;
	}

	/**
	 * Holds the coroutine that onStart launches; it is null until onStart runs.
	 */
	public Job job;

	@Override
	public void onStart() {
		if (AppContextHolder.getFallbackActivity() != null && AppContextHolder.getFallbackActivity().mapView != null) {
			AppContextHolder.getFallbackActivity().mapView.applyLabels(true);
		}

		var itemStore = LocusUtils.getSettings();
		// Uses the live map content and falls back to LocusUtils.getMapState() when no instance is
		// current. The repaint below makes the same choice again instead of reusing this local.
		var mapContent = MapContent.currentInstance != null ? MapContent.currentInstance : LocusUtils.getMapState();
		mapContent.findItems(Float.MAX_VALUE, Float.MAX_VALUE, DisplayUtils.getDpPixels(5.0f), false, RepaintReason.USER_TAP);
		(MapContent.currentInstance != null ? MapContent.currentInstance : LocusUtils.getMapState()).repaintView();

		job = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BackgroundTask(this, null, 4));
	}

	@Override
	public void onFinish() {
	}

	@Override
	public int getWorkId() {
		return ResourceUtils.getIntRes(R.integer.service_worker_start_track_guide);
	}

	@Override
	public CharSequence getTitle() {
		var stringRes = ResourceUtils.getStringRes(R.string.start_navigation);
		return stringRes;
	}

	@Override
	public NotificationPriority getPriority() {
		return NotificationPriority.LOW;
	}

	@Override
	public int getIconRes() {
		return R.drawable.ic_guide_on;
	}

}
