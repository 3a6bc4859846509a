/*
 * Buffers raw NMEA sentences from the GPS and appends them to a file named by the date this
 * instance was created. A lazily created single instance owns the platform listener and an
 * in-memory buffer; registerListener attaches it, the callback buffers sentences according to a
 * setting, and unregisterListener detaches it and writes out what remains.
 */
package weltatra.android.hardware.location;

import android.location.GpsStatus;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.Date;

import weltatra.android.services.TrackRecordingUtils;
import weltatra.android.settings.SettingValues;
import weltatra.android.utils.FileSystem;
import weltatra.android.utils.UtilsFormat;

public class NmeaListener {

	private static NmeaListener listener = null;
	
	public static NmeaListener getInstance() {
		if (listener == null)
			listener = new NmeaListener();
		return listener;
	}
	
	private String filePath;
	private GpsStatus.NmeaListener list;
	private ArrayList<String> data;
	
	private NmeaListener() {
		Date date = new Date();
		// Date counts years from 1900 and months from 0, so both are offset before formatting.
		filePath = FileSystem.ROOT + "data/nmea/" + (date.getYear()+1900) 
				+ "-" + UtilsFormat.formatDouble((date.getMonth()+1), 0, 2) 
				 + "-" + UtilsFormat.formatDouble(date.getDate(), 0, 2) + ".nmea";
		
		data = new ArrayList<String>();
		list = new GpsStatus.NmeaListener() {			
			@Override
			public void onNmeaReceived(long timestamp, String nmea) {
				// Value 1 keeps sentences only during an unpaused track recording, 2 keeps them
				// always, and any other value drops them.
				switch(SettingValues.GPS_RECORD_NMEA) {
				case 1:
					// record only while a track recording is running
					if (!TrackRecordingUtils.recording || TrackRecordingUtils.paused)
						return;
					// falls through
				case 2:
					data.add(nmea);
					flushData(false);
					break;
				}				
			}
		};
	}
	
	public void flushData(boolean force) {
		// The 51st buffered line triggers a write, while a forced flush writes any non-empty
		// buffer.
		if (data.size() > 50 || (data.size() > 0 && force)) {
			String result = "";
			for (String line : data) {
				result += line;
			}
			FileSystem.saveBytesInstant(filePath, result.getBytes(), true);
			// Clearing after the save keeps the same lines from being written twice.
			data.clear();
		}
	}
	
	public GpsStatus.NmeaListener getListener() {
		return list;
	}
	
	public static void registerListener(LocationManager manager) {
		manager.addNmeaListener(getInstance().list);
	}
	
	public static void unregisterListener(LocationManager manager) {
		manager.removeNmeaListener(getInstance().list);
		// Flushing after removal writes out the last partial batch.
		getInstance().flushData(true);
	}
}
