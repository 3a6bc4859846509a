/*
 * Stores recorded tracks in one SQLite table of the DbTracks database and turns rows into Track
 * objects and list entries. insert() flattens a track into columns and blobs, and get() rebuilds
 * it from the same blobs. getDbDataInfo() reads the summary columns for lists, without the point
 * blobs. destroy() writes the ids of tracks that currently have a map item to a file, and
 * firstInit() reads that file back and re-adds those tracks to the map manager.
 */
package weltatra.android.locus.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;
import android.provider.BaseColumns;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.ArrayList;

import weltatra.android.geoData.GeoFileStyle;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.locus.core.geoData.Track;
import weltatra.android.locus.core.geoData.UtilsTracks;
import weltatra.android.locus.core.maps.mapItems.TrackMapItem;
import weltatra.android.locus.core.services.TrackRecordingService;
import weltatra.android.services.TrackRecordingUtils;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.FileSystem;
import weltatra.android.utils.Logger;
import weltatra.android.utils.Utils;

public class DbTracks extends DbMain {

	private static final String TAG = "DbTracks";

	private static final int DATABASE_VERSION = 4;

	private static final String DATABASE_NAME = "DbTracks";
	private static final String VISIBLE_FILE = ".visibleTracks";

	/**
	 * Column names shared by the table definition, the upgrade SQL and every query; the _ID column
	 * comes from BaseColumns.
	 */
	public static class Columns implements BaseColumns {
		public static final String NAME = "name";
		public static final String DESCRIPTION = "description";
		public static final String TOTAL_TIME = "total_time";
		public static final String TOTAL_DISTANCE = "total_distance";
		public static final String NUM_POINTS = "num_points";
		public static final String CREATED_TIME = "created_time";
		public static final String POINTS = "points";
		public static final String TYPE = "type";
		public static final String EXTRA_STYLE = "additional_data";
		public static final String EXTRA_BREAKS = "track_breaks";
	}

	/**
	 * A fresh table puts track_breaks before additional_data, while an upgraded table has it last;
	 * every read looks columns up by name through getColumnIndex, so the order does not matter.
	 */
	private static String createSql = "CREATE TABLE " + DATABASE_NAME + " (" + BaseColumns._ID
			+ " INTEGER PRIMARY KEY," + Columns.NAME + " TEXT," + Columns.DESCRIPTION + " TEXT," + Columns.TOTAL_TIME
			+ " INTEGER," + Columns.TOTAL_DISTANCE + " DOUBLE," + Columns.NUM_POINTS + " INTEGER,"
			+ Columns.CREATED_TIME + " LONG," + Columns.POINTS + " BYTE," + Columns.TYPE + " INTEGER," + Columns.EXTRA_BREAKS
			+ " BYTE," + Columns.EXTRA_STYLE + " BYTE);";

	public DbTracks() {
		// The version passed here is the same one that create() and upgrade() stamp on the
		// database.
		super(DbTracks.createFileNameFromDbName("_dbTracks"), DATABASE_VERSION);
	}

	// ==============================================================
	// Implementation
	// ==============================================================

	@Override
	protected void create() {
		getDb().execSQL(createSql);
		getDb().setVersion(DATABASE_VERSION);
	}

	@Override
	protected void upgrade() {
		Logger.w(TAG, "Upgrading database " + getDb().getPath() + " from version "
				+ getDb().getVersion() + " to " + DATABASE_VERSION);
		// A version 3 table is rebuilt by copying its rows into tempTable, dropping the original
		// and renaming the copy, and then track_breaks is added; existing rows keep their data and
		// get no breaks.
		if (getDb().getVersion() == 3) {
			getDb().execSQL(
					"CREATE TABLE tempTable (_id INTEGER PRIMARY KEY," + Columns.NAME + " TEXT," + Columns.DESCRIPTION
							+ " TEXT," + Columns.TOTAL_TIME + " INTEGER," + Columns.TOTAL_DISTANCE + " DOUBLE,"
							+ Columns.NUM_POINTS + " INTEGER," + Columns.CREATED_TIME + " LONG," + Columns.POINTS
							+ " BYTE," + Columns.TYPE + " INTEGER," + Columns.EXTRA_STYLE + " BYTE);");
			getDb().execSQL(
					"INSERT INTO tempTable SELECT _id, name, description, total_time, total_distance, num_points, created_time, points, type, additional_data FROM "
							+ DATABASE_NAME + ";");
			getDb().execSQL("DROP TABLE " + DATABASE_NAME + ";");
			getDb().execSQL("ALTER TABLE tempTable RENAME TO " + DATABASE_NAME + ";");

			getDb().execSQL("ALTER TABLE " + DATABASE_NAME + " ADD " + Columns.EXTRA_BREAKS + " BYTE;");
			getDb().setVersion(DATABASE_VERSION);
		} else {
			// Any version other than 3 loses every stored track, because the table is dropped and
			// recreated empty.
			getDb().execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
			create();
		}
	}

	// ==============================================================
	// Inner methods
	// ==============================================================

	public DbTracks firstInit() {
		// The file holds 4-byte big-endian ints written by destroy(), so ids 5 and 12 take 8
		// bytes.
		byte[] data = FileSystem.loadBytes(new File(FileSystem.ROOT + "data/" + VISIBLE_FILE));
		if (data != null && data.length > 0) {
			ByteArrayInputStream bais = null;
			DataInputStream dis = null;
			try {
				bais = new ByteArrayInputStream(data);
				dis = new DataInputStream(bais);

				// The loop stops only when readInt throws at the end of the data; an id with no
				// matching row is skipped without stopping it.
				while (true) {
					int trackId = dis.readInt();
					Track track = get(trackId);
					if (track != null) {
						TrackMapItem tmi = new TrackMapItem(track);
						A.getMapItemManager().addItem(getTrackMapItemName(track.id), tmi, 2);
					}
				}
			} catch (Exception ex) {
				// reading past the last stored id ends the loop
			} finally {
				Utils.closeStream(bais);
				Utils.closeStream(dis);
			}
		}
		return this;
	}

	public DbTracks destroy() {
		// Only tracks listed by getDbDataInfo() can be saved, so a row that it filters out is
		// never written to the visible file.
		ArrayList<DataInfo> tracks = getDbDataInfo();
ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		
		try {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			
			for (int i = 0; i < tracks.size(); i++) {
				int trackId = (int) tracks.get(i).getId();
				// A track counts as visible when the map manager holds an item under its generated
				// name.
				if (A.getMapItemManager().existMapItem(getTrackMapItemName(trackId))) {
					dos.writeInt(trackId);
				}
			}
	
			// flush and save all bytes to the file
			dos.flush();
			// The file is overwritten on each call, so when no track is visible it ends up empty
			// and firstInit() restores nothing.
			FileSystem.saveBytesInstant(FileSystem.ROOT + "data/" + VISIBLE_FILE, baos.toByteArray(), false);
		} catch (Exception e) {
			Logger.e(TAG, "destroy()", e);
		} finally {
			Utils.closeStream(baos);
			Utils.closeStream(dos);
		}
		return this;
	}

	public ArrayList<DataInfo> getDbDataInfo() {
		ArrayList<DataInfo> data = new ArrayList<DataInfo>();
		Cursor dbData = null;
		try {
			dbData = getDb().query(
					DATABASE_NAME,
					new String[] { Columns._ID, Columns.NAME, Columns.DESCRIPTION, Columns.TYPE, Columns.CREATED_TIME,
							Columns.NUM_POINTS, Columns.TOTAL_DISTANCE, Columns.TOTAL_TIME }, null, null, null, null,
					null);
			// If a row fails to read, the exception is logged and the rows collected so far are
			// returned.
			for (int i = 0; i < dbData.getCount(); i++) {
				dbData.moveToPosition(i);
				int id = dbData.getInt(dbData.getColumnIndex(Columns._ID));
				int type = dbData.getInt(dbData.getColumnIndex(Columns.TYPE));
				DataInfo di = new DataInfo(id, dbData.getString(dbData.getColumnIndex(Columns.NAME)));
				// value01 holds the total distance and value02 the creation time in milliseconds,
				// and addData01 holds the type as a decimal string.
				di.value01 = dbData.getDouble(dbData.getColumnIndex(Columns.TOTAL_DISTANCE));
				di.value02 = dbData.getLong(dbData.getColumnIndex(Columns.CREATED_TIME));
				di.pointCount = dbData.getInt(dbData.getColumnIndex(Columns.NUM_POINTS));
				di.tripTime = dbData.getInt(dbData.getColumnIndex(Columns.TOTAL_TIME));
				di.setImage(UtilsTracks.getIconDark(type));
				di.setDescription(dbData.getString(dbData.getColumnIndex(Columns.DESCRIPTION)));
				di.addData01 = String.valueOf(type);
				// skip the track that is currently being recorded
				if (!TrackRecordingUtils.recording || -2147483647 != id) {
					data.add(di);
				}
			}
		} catch (Exception e) {
			Logger.e(TAG, "getDbDataInfo()", e);
		} finally {
			Utils.closeStream(dbData);
		}
		return data;
	}

	/**
	 * Builds the map-item key shared by firstInit(), destroy() and callers, e.g. track 7 becomes
	 * "mapTrackItem_7".
	 */
	public static String getTrackMapItemName(long trackId) {
		return "mapTrackItem_" + trackId;
	}

	public long insert(Track track) {
		ContentValues cv = new ContentValues();
		cv.put(Columns.NAME, track.getName());
		cv.put(Columns.DESCRIPTION, track.getDescription(false));
		cv.put(Columns.TOTAL_DISTANCE, track.getTrackDist());
		cv.put(Columns.TOTAL_TIME, track.getTrackTime(false));
		// The creation time is the timestamp of the first point, or the current time for a track
		// with no points.
		if (track.getPoints().size() > 0) {
			cv.put(Columns.CREATED_TIME, ((Location) track.getPoints().get(0)).getTime());
		} else {
			cv.put(Columns.CREATED_TIME, System.currentTimeMillis());
		}
		cv.put(Columns.TYPE, track.getType());
		int size = track.getPoints().size();
		cv.put(Columns.NUM_POINTS, size);
		cv.put(Columns.EXTRA_BREAKS, track.getBreaks());

		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		try {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			// The points blob is each point written by TrackRecordingService.writeLocation one
			// after another, and Track.setPoints in get() receives these bytes back.
			for (int i = 0; i < size; i++) {
				TrackRecordingService.writeLocation(dos, (Location) track.getPoints().get(i));
			}
			cv.put(Columns.POINTS, baos.toByteArray());
		} catch (Exception e) {
			Logger.e(TAG, "insert()", e);
		} finally {
			Utils.closeStream(baos);
			Utils.closeStream(dos);
		}

		if (track.styleNormal != null) {
			// The flag passed to the style serializer is true only when trackDraw is 1. get() sets
			// trackDraw back to 1 when the stored style reports a polygon fill.
			cv.put(Columns.EXTRA_STYLE, track.styleNormal.converDataToByte(track.trackDraw == 1 ? true : false));
		} else {
			// A track with no style stores an empty array, which get() and getTrackStyle() treat
			// as no style.
			cv.put(Columns.EXTRA_STYLE, new byte[] {});
		}
		return getDb().insert(DATABASE_NAME, null, cv);
	}

	public int delete(long id) {
		Logger.d(TAG, "delete(" + id + ")");
		// The id is placed straight into the WHERE clause, and the returned value is whatever
		// count the database reports.
		return getDb().delete(DATABASE_NAME, BaseColumns._ID + "==" + id, null);
	}

	public Track get(long id) {
		// With no open database the result is null, the same result as a missing row.
		if (getDb() == null)
			return null;

		Cursor dbData = getDb().query(
				DATABASE_NAME,
				new String[] { Columns._ID, Columns.NAME, Columns.DESCRIPTION, Columns.POINTS, Columns.TYPE,
						Columns.EXTRA_BREAKS, Columns.EXTRA_STYLE }, BaseColumns._ID + "==" + id, null, null, null,
				null);
		// Both zero rows and several rows give null.
		if (dbData.getCount() != 1) {
			dbData.close();
			return null;
		}

		dbData.moveToFirst();
		Track track = new Track(dbData.getInt(dbData.getColumnIndex(Columns.TYPE)));
		// The row id is read as an int, so the track id is limited to the int range.
		track.id = dbData.getInt(dbData.getColumnIndex(BaseColumns._ID));
		track.setName(dbData.getString(dbData.getColumnIndex(Columns.NAME)));
		track.setDescription(dbData.getString(dbData.getColumnIndex(Columns.DESCRIPTION)));
		track.setBreaks(dbData.getBlob(dbData.getColumnIndex(Columns.EXTRA_BREAKS)));
		byte[] data = dbData.getBlob(dbData.getColumnIndex(Columns.POINTS));
		track.setPoints(data);
		byte[] styleData = dbData.getBlob(dbData.getColumnIndex(Columns.EXTRA_STYLE));
		if (styleData != null && styleData.length > 0) {
			track.styleNormal = GeoFileStyle.convertByteToData(styleData);
			if (track.styleNormal.drawPolyFill()) {
				track.trackDraw = 1;
			}
		}
		dbData.close();

		return track;
	}

	/**
	 * Overwrites the name, description, type and style of one row and leaves its points and breaks
	 * unchanged. style must not be null, and it is always serialized with the flag true.
	 */
	public void updateTrackStyle(long actualLocusTrackEdited, String name, String desc, int type, GeoFileStyle style) {
		ContentValues cv = new ContentValues();
		cv.put(Columns.NAME, name);
		cv.put(Columns.DESCRIPTION, desc);
		cv.put(Columns.TYPE, type);
		cv.put(Columns.EXTRA_STYLE, style.converDataToByte(true));
		getDb().update(DATABASE_NAME, cv, BaseColumns._ID + "==" + actualLocusTrackEdited, null);
	}

	public GeoFileStyle getTrackStyle(long id) {
		Cursor dbData = getDb().query(DATABASE_NAME, new String[] { Columns._ID, Columns.EXTRA_STYLE },
				BaseColumns._ID + "==" + id, null, null, null, null);
		// Returns null both when the row is missing and, below, when its style blob is null or
		// empty.
		if (dbData.getCount() != 1) {
			dbData.close();
			return null;
		}
		dbData.moveToFirst();
		GeoFileStyle data = null;
		byte[] styleData = dbData.getBlob(dbData.getColumnIndex(Columns.EXTRA_STYLE));
		if (styleData != null && styleData.length > 0) {
			data = GeoFileStyle.convertByteToData(styleData);
		}
		dbData.close();
		return data;
	}
}
