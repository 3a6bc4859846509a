/*
 * Records a GPS track as a started service. Location updates from A.getLocationState() are added
 * to the static Track and appended to a binary points file, so an interrupted recording can be
 * rebuilt with EXTRA_CONTINUE. Each start intent either finishes, toggles pause, or starts a new
 * or continued recording. A notifier thread refreshes the shared time and distance strings in
 * TrackRecordingUtils each second and calls the registered MainActivity listener. Finishing
 * unregisters everything and, when there are points, saves the track to DbTracks in an AsyncTask
 * before stopping.
 */
package weltatra.android.locus.core.services;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;

import weltatra.android.hardware.location.LocationEventListener;
import weltatra.android.hardware.location.SatellitePosition;
import weltatra.android.locus.core.MainActivity;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.database.DbTracks;
import weltatra.android.locus.core.geoData.Track;
import weltatra.android.locus.core.maps.mapItems.TrackMapItem;
import weltatra.android.locus.core.utils.A;
import weltatra.android.services.TrackRecordingUtils;
import weltatra.android.utils.FileSystem;
import weltatra.android.utils.Logger;
import weltatra.android.utils.Utils;
import weltatra.android.utils.UtilsFormat;

public class TrackRecordingService extends Service implements 
		LocationEventListener { 

	private final static String TAG = "TrackRecordingService";

	public static final String EXTRA_PAUSE = "EXTRA_PAUSE";
	public static final String EXTRA_FINISH = "EXTRA_FINISH";
	public static final String EXTRA_CONTINUE = "EXTRA_CONTINUE";
	public static final String EXTRA_TRACK_REC_ID = "EXTRA_TRACK_REC_ID";

	public static final int TRACK_RECORD_ID = Integer.MIN_VALUE + 1;

	public static Track track = null;
	private static TrackRecordingUtils.TrackRecordingListener listener;

	private StatusNotificator notificator;
	/**
	 * Loops while TrackRecordingUtils.recording is true, once a second turning the track's time
	 * and distance into the shared display strings. While not paused, the time since the last
	 * point is added: 60000 ms of track time with a point 5 s old shows 65 s. When recording goes
	 * false it cancels the recording notification.
	 */
	private Thread notifier = new Thread(new Runnable() {
		public void run() {
			while (TrackRecordingUtils.recording) {
				try {
					if (track != null) {
						long trackTime = track.getTrackTime(false);
						if (!TrackRecordingUtils.paused && track.getPoints().size() > 1) 
							trackTime += System.currentTimeMillis() - 
									track.getPoints().get(track.getPoints().size() - 1).getTime();
							
						TrackRecordingUtils.trackTime = UtilsFormat.formatTime(false, trackTime);
						TrackRecordingUtils.trackDist = UtilsFormat.formatDistance(track.getTrackDist(), false);
						notifyAboutChange(null);
					}
					Thread.sleep(1000);
				} catch (Exception e) {
					Logger.e(TAG, "", e);
				} 
			}
			try {
				notificator.cancelNotification(R.drawable.ic_notify_track_record);
			} catch (Exception e) {
				Logger.e(TAG, "", e);
			}
		}
	});

	private String fileTrack;
	private String fileTrackBreaks;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		notificator = new StatusNotificator(TrackRecordingService.this);
		TrackRecordingUtils.available = true;
		TrackRecordingUtils.trackTime = "0";
		TrackRecordingUtils.trackDist = "0";

		// Points and breaks live in these files during recording so EXTRA_CONTINUE can rebuild the
		// track; existTrackOnCard checks the same points path.
		fileTrack = FileSystem.ROOT + "cache/track_rec/" + "track.dat";
		fileTrackBreaks = FileSystem.ROOT + "cache/track_rec/" + "breaks.dat";
	}

	public static boolean existTrackOnCard() {
		return FileSystem.getSize(FileSystem.ROOT +
				"cache/track_rec/" + "track.dat", 1) > 0;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		if (intent == null) {
			finishTrackRecord();
		} else {
			if (intent.getBooleanExtra(TrackRecordingService.EXTRA_FINISH, false)) {
				finishTrackRecord();
			} else if (intent.hasExtra(TrackRecordingService.EXTRA_PAUSE)) {
				// The current position is added with lastOne true before the listener changes, so
				// the track has a point at the pause boundary; on pause the break is inserted and
				// the breaks file rewritten for a later continue.
				TrackRecordingUtils.paused = intent.getBooleanExtra(EXTRA_PAUSE, false);
				// add last location
				addLocation(A.getLocationState().getLocation(), true);
				if (TrackRecordingUtils.paused) {
					track.insertBreakPoint();
					FileSystem.saveBytes(fileTrackBreaks, track.getBreaks());
					A.getLocationState().removeLocationChangeListener(
							TrackRecordingService.this);
					notifyAboutChange(getString(R.string.paused));
				} else {
					A.getLocationState().addLocationChangeListener(
							TrackRecordingService.this);
					notifyAboutChange(getString(R.string.recording));
				}
			} else {
				if (intent.getBooleanExtra(EXTRA_CONTINUE, false)) {
					// Rebuilds the track from both files; its name comes from the first point's
					// time, or from now when the file held no points.
					track = new Track(2);
					track.id = TRACK_RECORD_ID;
					track.setPoints(FileSystem.loadBytes(new File(fileTrack)));
					track.setBreaks(FileSystem.loadBytes(new File(fileTrackBreaks)));
					if (track.getPoints().size() > 0)
						track.setName(new Date(track.getPoints().get(0).getTime()).toLocaleString());
					else
						track.setName(new Date().toLocaleString());
				} else {
					// delete possible existing track points from card
					FileSystem.delete(fileTrack);
					FileSystem.delete(fileTrackBreaks);
					// check extra id
					if (intent.getLongExtra(EXTRA_TRACK_REC_ID, -1) == -1) {
						track = new Track(2);
						track.id = TRACK_RECORD_ID;
						track.setName(new Date().toLocaleString());
					}
				}
				if (track != null) {
					// A start may begin paused; the listener is registered either way and
					// onLocationChanged skips points while paused.
					TrackRecordingUtils.paused = intent.getBooleanExtra(EXTRA_PAUSE, false);
					A.getLocationState().addLocationChangeListener(TrackRecordingService.this);
					notificator.setNotification(
							R.drawable.ic_notify_track_record,
							getString(R.string.track_record),
							getString(R.string.recording), 
							true, 4, StatusNotificator.RESUME_TO_TRACK_RECORD);
					// set applications as in recording state
					TrackRecordingUtils.recording = true;
					// Must follow setting recording to true, otherwise the notifier loop ends at
					// once and only cancels the notification.
					notifier.start();
					
					A.getMapItemManager().addItem("TrackRecordingService", new TrackMapItem(track), 2);
				} else {
					stopSelf();
					// set applications as not recording
					TrackRecordingUtils.recording = false;
				}
				notifyAboutChange(null);
			}
		}
	}

	public void finishTrackRecord() {
		// Clearing recording first lets the notifier thread leave its loop; a missing or empty
		// track is dropped without saving.
		try {
			// set applications as in finish recording state
			TrackRecordingUtils.recording = false;
			TrackRecordingUtils.paused = false;
			notifyAboutChange(null);

			A.getLocationState().removeLocationChangeListener(TrackRecordingService.this);
			A.getMapItemManager().removeItem("TrackRecordingService");

			if (track == null || track.getPoints().size() == 0) {
				destroy();
			} else {
				new SaveTrackHandler().execute();
			}
		} catch (Exception e) {
			Logger.e(TAG, "finishTrackRecord()", e);
		}
	}

	private void destroy() {
		track = null;
		stopSelf();
	}

	@Override
	public void onLocationChanged(Location location) {
		if (!TrackRecordingUtils.paused)
			addLocation(location, false);
	}

	private void addLocation(Location location, boolean lastOne) {
		if (track == null)
			return;
		
		// Only points that addPoint accepts are appended to the points file; lastOne is passed
		// through for pause and resume points.
		if (track.addPoint(location, lastOne)) {
			writeLocation(fileTrack, location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onGpsStatusChanged(int gpsStatus, ArrayList<SatellitePosition> positions) {
	}

	@Override
	public int getPriority() {
		return 0;
	}

	/**
	 * Register given listener
	 * 
	 * @param mainActivity
	 *            listener to be registered
	 */
	public static void registerListener(MainActivity mainActivity) {
		listener = mainActivity;
	}

	/**
	 * unregister previous registered listener if any is registered
	 */
	public static void unregisterListener() {
		listener = null;
	}

	public void notifyAboutChange(String notificatorText) {
		// The listener hears every call, but the notification text changes only for non-empty
		// text, so the notifier's null calls refresh the listener alone.
		if (listener != null)
			listener.trackStateChanged();

		if (notificatorText != null && 
				notificatorText.length() > 0 && notificator != null) {
			notificator.setNotification(
					R.drawable.ic_notify_track_record, 
					getString(R.string.track_record), 
					notificatorText, false, 0, 
					StatusNotificator.RESUME_TO_TRACK_RECORD);
		}
	}

	/**
	 * Saves the finished track off the main thread behind a non-cancelable progress dialog, shown
	 * only when the app and main activity exist, then toasts the outcome and stops the service.
	 */
	class SaveTrackHandler extends AsyncTask<Void, Void, Boolean> {

		private ProgressDialog progressDialog;	
		
		@Override
		protected void onPreExecute() {
			if (A.getApp() != null && A.getMain() != null) {
				progressDialog = ProgressDialog.show(A.getMain(), "",
						A.getMain().getString(R.string.working), true);
				progressDialog.setCancelable(false);
			}
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			boolean result;
			try {						
				byte[] data = FileSystem.loadBytes(new File(fileTrack));
				
				// Success needs a non-empty points file, not just in-memory points; the files are
				// deleted only after an insert returns a non-negative id, so a failed save leaves
				// them on the card.
				if (data != null && data.length != 0) {
					DbTracks db = new DbTracks();
					long res = db.insert(track);
					if (res >= 0) {
						A.getMapItemManager().addItem(DbTracks.getTrackMapItemName(res),
								new TrackMapItem(track), 2);
						// clear all in record folder
						FileSystem.delete(fileTrack);
						FileSystem.delete(fileTrackBreaks);
						result = true;
					} else {
						result = false;
					}
					db.closeDb();
				} else {
					result = false;
				}
				
				Logger.d(TAG, "finally saved:" + track.getPoints().size() + ", data:" + (data != null ? data.length : 0));
			
			} catch (Exception e) {
				Logger.e(TAG, "doInBackground()");
				result = false;
			}
		
			return result;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if (progressDialog != null)
				progressDialog.dismiss();
			
			if (result)
				Toast.makeText(TrackRecordingService.this, getString(R.string.track_X_saved, 
						track.getName()), Toast.LENGTH_LONG).show();
			else 
				Toast.makeText(TrackRecordingService.this, getString(R.string.process_unsuccessful), 
						Toast.LENGTH_LONG).show();
			
			destroy();
		}
	}
	
	/**
	 * Appends one record by seeking to the end: writeUTF writes a 2-byte length plus the provider
	 * bytes, then 3 doubles, 3 floats and a long. For provider gps that is 5 + 24 + 12 + 8 = 49
	 * bytes; readLocation reads the fields in this order.
	 */
	private static void writeLocation(String file, Location loc) {
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file, "rw");
			raf.seek(raf.length());
			raf.writeUTF(loc.getProvider());
			raf.writeDouble(loc.getLatitude());
			raf.writeDouble(loc.getLongitude());
			raf.writeDouble(loc.getAltitude());
			raf.writeFloat(loc.getBearing());
			raf.writeFloat(loc.getSpeed());
			raf.writeFloat(loc.getAccuracy());
			raf.writeLong(loc.getTime());
		} catch (Exception e) {
			Logger.e(TAG, "writeLocation(" + file + ")", e);
		} finally {
			Utils.closeStream(raf);
		}
	}
	
	/**
	 * Same field order as the file variant, for callers with their own stream, which stays open;
	 * errors are only logged.
	 */
	public static void writeLocation(DataOutputStream dos, Location loc) {
		try {
			dos.writeUTF(loc.getProvider());
			dos.writeDouble(loc.getLatitude());
			dos.writeDouble(loc.getLongitude());
			dos.writeDouble(loc.getAltitude());
			dos.writeFloat(loc.getBearing());
			dos.writeFloat(loc.getSpeed());
			dos.writeFloat(loc.getAccuracy());
			dos.writeLong(loc.getTime());
		} catch (IOException e) {
			Logger.e(TAG, "writeWaypoint(), e:" + e.toString());
		}
	}

	/**
	 * Returns null if the provider can't be read, or a partly filled Location if a later field
	 * fails, since the exception is only logged.
	 */
	public static Location readLocation(DataInputStream dis) {
		Location loc = null;
		try {
			loc = new Location(dis.readUTF());
			loc.setLatitude(dis.readDouble());
			loc.setLongitude(dis.readDouble());
			loc.setAltitude(dis.readDouble());
			loc.setBearing(dis.readFloat());
			loc.setSpeed(dis.readFloat());
			loc.setAccuracy(dis.readFloat());
			loc.setTime(dis.readLong());
		} catch (IOException e) {
			Logger.e(TAG, "readWaypoint()", e);
		}
		return loc;
	}
}
