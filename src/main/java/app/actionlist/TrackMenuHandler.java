package app.actionlist;

import android.content.Context;

import androidx.annotation.NonNull;

import locus.api.objects.geoData.Track;

import app.ui6.AnnotatedText;
import app.base2.MainActivityBase;
import app.collections.IntList;
import app.track5.TrackRecordProfile;

/**
 * Helper to control track record profiles.
 */
public abstract class TrackMenuHandler {

	public abstract void attach(@NonNull Context ctx);

	public abstract void detach(@NonNull Context ctx);

	public abstract boolean isEnabled();

	public abstract void enable();

	public abstract void disable();

	/**
	 * This must never return null, including for a profile the implementation does not handle.
	 */
	@NonNull
	public abstract TrackRecordProfile resolve(@NonNull TrackRecordProfile type);

	public abstract boolean handleTrack(@NonNull Context ctx, @NonNull Track track, String notif, boolean rawMode, boolean isSdCard);

	public abstract void applyFilter(@NonNull MainActivityBase mapActivity);

	public abstract void setState(@NonNull TrackRecordProfile value, boolean isAuto);

	@NonNull
	public abstract AnnotatedText createEntry(@NonNull TrackRecordProfile context);

	@NonNull
	public abstract IntList getIconSet();

	/**
	 * This is non-null, so an implementation without colors returns an empty array.
	 */
	@NonNull
	public abstract int[] getColors();

	/**
	 * Called when a track record ends (stopped and saved or discarded): the devices, live
	 * tracking and training that the record profile started with the record are stopped.
	 */
	public void onRecordFinished() {
		disable();
	}

	/**
	 * Called when a track record is paused: the devices, live tracking and training that the
	 * record profile started with the record are stopped until it resumes.
	 */
	public void onRecordPaused() {
		disable();
	}

	/**
	 * Called when a paused track record runs again: the record profile's autostart devices,
	 * live tracking and training are started (again).
	 */
	public void onRecordResumed() {
		enable();
	}
}
