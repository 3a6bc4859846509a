/*
 * Reads recorded tracks through MyTracksProviderUtilsImpl over the app ContentResolver. The rest
 * of the app knows a track by the string MY_TRACKS_PREFIX_NAME followed by its numeric id.
 * getTracks writes that string into DataInfo.addData01, and loadTracks and deleteTrack strip the
 * prefix and parse the number back. loadTracks copies every stored location of a track into a
 * geoData Track.
 */
package weltatra.android.locus.core.google.myTracks;

import android.content.ContentResolver;
import android.location.Location;

import com.google.android.apps.mytracks.content.MyTracksProviderUtils;
import com.google.android.apps.mytracks.content.MyTracksProviderUtilsImpl;
import com.google.android.apps.mytracks.content.Track;

import java.util.ArrayList;
import java.util.List;

import weltatra.android.gui.extension.DataInfo;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.utils.Utils;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.Logger;

public class MyTracksUtils {

	private static final String TAG = "MyTracksUtils";

	/**
	 * Prefix of every track key, as in "MyTracksUtils12" for track 12.
	 */
	public static final String MY_TRACKS_PREFIX_NAME = "MyTracksUtils";

	/**
	 * Check if My Tracks application is installed on phone
	 * 
	 * @return true if My Tracks is installed
	 */
	public static boolean existMyTracks() {
		// Presence is detected by package name through Utils.isActivityAvailable.
		return Utils.isActivityAvailable("com.google.android.maps.mytracks");
	}
	
	/**
	 * Return all available tracks in My Tracks
	 * 
	 * @return list of tracks, empty if none are available
	 */
	public static ArrayList<DataInfo> getTracks() {
		// Empty when the package is missing. If the query fails partway, the items added before
		// the failure are still returned.
		ArrayList<DataInfo> data = new ArrayList<DataInfo>();
		if (MyTracksUtils.existMyTracks()) {
			try {
				ContentResolver cr = A.getApp().getContentResolver();
				MyTracksProviderUtilsImpl myTracks = new MyTracksProviderUtilsImpl(cr);
				List<Track> tracks = myTracks.getAllTracks();
				for (int i = 0; i < tracks.size(); i++) {
					Track tr = tracks.get(i);
					DataInfo di = new DataInfo(tr.getName());
					// For example, a track with 350 points and the description "Morning run" shows
					// "350 | Morning run".
					di.setDescription(tr.getNumberOfPoints() + " | " + tr.getDescription());
					di.setImage(R.drawable.ic_track_record_alt);
					di.addData01 = MY_TRACKS_PREFIX_NAME + tr.getId();
					data.add(di);
				}
			} catch (Exception e) {
				Logger.w(TAG, "getTracks(), e:" + e);
			}
		}
		return data;
	}
	
	/**
	 * Load specific track from My Tracks service
	 * 
	 * @param trackId track identification name
	 * @return track object
	 */
	public static weltatra.android.locus.core.geoData.Track loadTracks(String trackId) {
		Logger.d(TAG, "loadTracks(" + trackId + ")");
		// Created before the try, so on any failure the caller still gets this Track, possibly
		// unnamed and holding only the points read so far.
		weltatra.android.locus.core.geoData.Track tr = new weltatra.android.locus.core.geoData.Track(2);
		try {
			ContentResolver cr = A.getApp().getContentResolver();
			// Drops the prefix, so "MyTracksUtils12" yields "12" and then 12. A key shorter than
			// the prefix throws and is caught below.
			int id = Utils.parseInt(trackId.substring(MY_TRACKS_PREFIX_NAME.length()));
			MyTracksProviderUtilsImpl myTracks = new MyTracksProviderUtilsImpl(cr);
			
			Track track = myTracks.getTrack(id);
			// The factory gives each Location the prefix as its provider; the loop then replaces
			// that provider.
			MyTracksProviderUtils.LocationIterator iterator = myTracks.getLocationIterator(id, -1, false, 
					new MyTracksProviderUtils.LocationFactory() {
							@Override
							public Location createLocation() {
								return new Location(MY_TRACKS_PREFIX_NAME);
							}
						});
			try {
				tr.setName(track.getName());
				while (iterator.hasNext()) {
					Location loc = iterator.next();
					// Each point is stored with the "gps" provider instead of the factory's
					// prefix.
					loc.setProvider("gps");
					tr.addPoint(loc, true);
				}
			} finally {
				// The iterator is closed even when reading or adding a point throws.
				iterator.close();
			}
		} catch (Exception e) {
			Logger.e(TAG, "loadTracks(" + trackId + ")", e);
		}
		return tr;
	}
	
	/**
	 * Unlike the other methods, this one has no try block, so provider or parsing errors reach the
	 * caller.
	 */
	public static void deleteTrack(String trackId) {
		ContentResolver cr = A.getApp().getContentResolver();
		MyTracksProviderUtilsImpl myTracks = new MyTracksProviderUtilsImpl(cr);
		myTracks.deleteTrack(Utils.parseInt(trackId.substring(MY_TRACKS_PREFIX_NAME.length())));
	}
}
