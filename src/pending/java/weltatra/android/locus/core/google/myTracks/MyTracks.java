/*
 * Binds to a remote track recording service and mirrors its state into the static available,
 * recording and paused flags of TrackRecordingUtils, then notifies one registered listener.
 * registerHandler starts a bind if none exists or is pending, and onServiceConnected stores the
 * ITrackRecordingService proxy. Connecting, disconnecting, starting and stopping all run
 * stateChanged. stateChanged also shows the track being recorded as a map item under the key
 * "MyTracks", or removes that item when nothing is recording. close unbinds only when forced or
 * when no recording runs, then acts as a disconnect. Paused is always reported as false.
 */
package weltatra.android.locus.core.google.myTracks;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.apps.mytracks.content.WaypointCreationRequest;
import com.google.android.apps.mytracks.services.ITrackRecordingService;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.geoData.Track;
import weltatra.android.locus.core.maps.mapItems.TrackMapItem;
import weltatra.android.services.TrackRecordingUtils;
import weltatra.android.settings.Loc;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.Logger;

public class MyTracks implements ServiceConnection {

	private static final String TAG = "MyTracks";
	
	/**
	 * True from a successful bindService call until onServiceConnected or close clears it, so a
	 * second bind is not started while one is pending.
	 */
	private boolean binding;
	private ITrackRecordingService myTracksService;
	private TrackRecordingUtils.TrackRecordingListener handler;

	public MyTracks() {
		stateChanged();
	}
	
	/**
	 * Binds only when there is neither a proxy nor a pending bind, then reports the current state
	 * straight away so the new listener does not wait for the next connection event.
	 */
	public void registerHandler(TrackRecordingUtils.TrackRecordingListener handler) {
		this.handler = handler;
		if (myTracksService == null && !binding) {
			open();
		}
		stateChanged();
	}
	
	/**
	 * Open connection
	 */
	private void open() {
		if (myTracksService == null || !binding) {
			Intent intent = new Intent();
			// The package and class of the target service come from string resources read through
			// Loc.
			intent.setComponent(new ComponentName(Loc.get(R.string.mytracks_service_package), 
					Loc.get(R.string.mytracks_service_class)));
			// BIND_AUTO_CREATE starts the service if it is not running. bindService returns false
			// when the component cannot be bound, which leaves binding false so a later
			// registerHandler call tries again.
			binding = A.getApp().bindService(intent, this, Context.BIND_AUTO_CREATE);
			if (!binding) {
		        Logger.w(TAG, "Couldn't bind to service!");
			} else {
		        Logger.w(TAG, "Binding!");
			}
		}
	}
	
	/**
	 * With force false, the connection is kept while the service reports recording, so the
	 * recording state and map item stay current. onServiceDisconnected is called by hand because
	 * Android does not call it after an explicit unbind. Any exception, such as a failed
	 * isRecording call or unbinding a connection that is not bound, is only logged.
	 */
	public void close(boolean force) {
		try {
			if (force || myTracksService == null || !myTracksService.isRecording()) {
				A.getApp().unbindService(this);
				binding = false;
				onServiceDisconnected(null);
			}
		} catch(Exception ex) {
			Logger.w(TAG, "close(" + force + "), e:" + ex);
		}
	}
	
	/**
	 * The flags are static and shared through TrackRecordingUtils, so they are written before the
	 * listener is told to read them.
	 */
	private void changeState(boolean available, boolean recording, boolean paused) {
		TrackRecordingUtils.available = available;
		TrackRecordingUtils.recording = recording;
		TrackRecordingUtils.paused = paused;
		if (handler != null) {
			handler.trackStateChanged();
		}
	}
	
	/**
	 * Add map item in case track recording or when not recording remove it 
	 */
	private void stateChanged() {
		// Without a listener nothing happens at all, and the shared flags are not updated either.
		if (handler != null) {
			try {
				if (myTracksService == null) {
					changeState(false, false, false);					
				} else {
					boolean recording = myTracksService.isRecording();
					changeState(true, recording, false);
					if (recording) {
						Logger.d(TAG, "TRACK: " + myTracksService.getRecordingTrackId());
			    		// The prefixed id string is built here because loadTracks strips the
			    		// prefix again: for example, track 7 becomes "MyTracksUtils7", which is
			    		// parsed back to 7.
			    		Track track = MyTracksUtils.loadTracks(
			    				MyTracksUtils.MY_TRACKS_PREFIX_NAME + myTracksService.getRecordingTrackId());
			    		A.getMapItemManager().addItem("MyTracks", new TrackMapItem(track), 2);
					} else {
						A.getMapItemManager().removeItem("MyTracks");
					}
				}
			} catch (Exception e) {
				// Any failure, whether from a remote call or from loading the track, is reported
				// as the service being unavailable.
				Logger.e(TAG, "stateChanged()", e);
				changeState(false, false, false);
			}
		}
	}
	
	/**
	 * Starts new track recording
	 */
	public void startRecord() {
		// Does nothing without a connection; if the remote call fails, the error is only printed
		// and the state is not refreshed.
		if (myTracksService != null) {
			try {
				myTracksService.startNewTrack();
				stateChanged();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Stops current recording
	 */
	public void stopRecord() {
		if (myTracksService != null) {
			try {
				myTracksService.endCurrentTrack();
				stateChanged();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void addWaypoint() {
		if (myTracksService != null) {
			try {
			// The waypoint is a marker with a fixed name and description.
			WaypointCreationRequest request = new WaypointCreationRequest(WaypointCreationRequest.WaypointType.MARKER, 
					"Waypoint name", "Waypoint description", null);
			myTracksService.insertWaypoint(request);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Logger.d(TAG, "onServiceConnected(" + name + ", " + service + ")");
		// Locking on this keeps connect and disconnect updates to myTracksService from
		// interleaving, including the call made from close.
		synchronized (this) {
	        // An existing proxy is kept, and a second connection callback only logs.
	        if (myTracksService == null) {
	        	myTracksService = ITrackRecordingService.Stub.asInterface(service);
	        	Logger.d(TAG, "Bound to My Tracks");
			} else {
				Logger.d(TAG, "Already bounded to My Tracks");
			}
	        // Clearing binding here lets open bind again after a later disconnect.
	        binding = false;
	        stateChanged();
        }
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logger.d(TAG, "Disconnected from My Tracks");
		synchronized (this) {
			// A null proxy makes stateChanged report unavailable and remove the map item.
			myTracksService = null;
			stateChanged();
        }
	}
	
	/**
	 * Check if my tracks service is recording
	 * 
	 * @return true / false
	 */
	public boolean isRecording() {
		// Returns false both when not connected and when the remote call fails.
		if (myTracksService != null) {
			try {
				return myTracksService.isRecording();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}	
}
