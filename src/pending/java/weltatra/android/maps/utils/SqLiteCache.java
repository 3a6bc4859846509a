/*
 * Stores map tile images in an SQLite file with an info table of zoom limits and a tiles table
 * keyed by x, y, z and s. An instance only manages the connection: getDb opens the file lazily,
 * creating or rebuilding the tables, and close releases it. The static loadTile and saveTile take
 * an already opened database, so callers pass them getDb(). Saves stamp s with a whole-day count
 * from getActualTime unless a value is given.
 */
package weltatra.android.maps.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.io.File;
import java.util.Date;

import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.Logger;
import weltatra.android.utils.Utils;

public class SqLiteCache {

	private static final String TAG = "DbMain";
	private static final int DB_VERSION = 1;

	public static final double MAP_FILE_MAX_SIZE = Math.abs(2.146409906176E09);
	public static final double MAP_FILE_WARNING_SIZE = MAP_FILE_MAX_SIZE * 0.75d;

	public static final String SQL_TABLE_INFO = "info";
	public static final String SQL_TABLE_TILES = "tiles";

	public static class SqlTableInfoColumns {
		public static final String MIN_ZOOM = "minzoom";
		public static final String MAX_ZOOM = "maxzoom";
	}

	public static class SqlTableTilesColumns implements BaseColumns {
		public static final String X = "x";
		public static final String Y = "y";
		public static final String Z = "z";
		public static final String S = "s";
		public static final String IMAGE = "image";
	}

	private static final String[] mImgRequest = new String[] { SqlTableTilesColumns.IMAGE };

	private SQLiteDatabase db = null;
	private String filePath = null;

	public SqLiteCache(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Creates the parent directories first. An existing file is opened and rebuilt only if its
	 * stored version is below DB_VERSION, and a new file gets fresh tables. Any failure is logged
	 * and leaves db null.
	 */
	private void open() {
		try {
			File mFile = new File(filePath);
			mFile.getParentFile().mkdirs();

			if (mFile.exists()) {
				db = SQLiteDatabase.openOrCreateDatabase(filePath, null);
				if (DB_VERSION > db.getVersion()) {
					upgrade();
				}
			} else {
				db = SQLiteDatabase.openOrCreateDatabase(filePath, null);
				create();
			}
		} catch (Exception e) {
			Logger.w(TAG, "open(), filePath:" + filePath + ", e:" + e);
			close();
		}
	}

	/**
	 * Because s is part of the key, the same x, y and z can be stored once per s value. A row that
	 * repeats all four values makes insert fail.
	 */
	public void create() {
		getDb().execSQL("CREATE TABLE " + SQL_TABLE_INFO + " (" + SqlTableInfoColumns.MIN_ZOOM + " INTEGER," + SqlTableInfoColumns.MAX_ZOOM + " INTEGER);");
		getDb().execSQL(
				"CREATE TABLE " + SQL_TABLE_TILES + " (" + SqlTableTilesColumns.X + " INTEGER," + SqlTableTilesColumns.Y + " INTEGER," + SqlTableTilesColumns.Z
						+ " INTEGER," + SqlTableTilesColumns.S + " INTEGER," + SqlTableTilesColumns.IMAGE + " BYTE," + "PRIMARY KEY (" + SqlTableTilesColumns.X + ", "
						+ SqlTableTilesColumns.Y + ", " + SqlTableTilesColumns.Z + ", " + SqlTableTilesColumns.S + ")" + ");");
		getDb().setVersion(DB_VERSION);
	}

	/**
	 * Drops both tables, so every stored tile is lost before create rebuilds them.
	 */
	public void upgrade() {
		Logger.w(TAG, "Upgrading database " + getDb().getPath() + " from version " + getDb().getVersion() + " to " + DB_VERSION + ", which will destroy all old data");
		getDb().execSQL("DROP TABLE IF EXISTS " + SQL_TABLE_INFO);
		getDb().execSQL("DROP TABLE IF EXISTS " + SQL_TABLE_TILES);
		create();
	}

	public void close() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	/**
	 * Opens on first use and returns null if opening failed. When create or upgrade call this
	 * during open, db is already set, so no second open happens.
	 */
	public SQLiteDatabase getDb() {
		if (db == null) {
			open();
		}
		return db;
	}

	/**
	 * Matches x, y and z against quoted values but not s. For x=3, y=5, z=2 it yields x=='3' AND
	 * y=='5' AND z=='2', and loadTile returns the first such row.
	 */
	private static String getRequest(int x, int y, int z) {
		StringBuffer mBuff = new StringBuffer(50);
		mBuff.append(SqlTableTilesColumns.X).append("=='").append(x).append("' AND ");
		mBuff.append(SqlTableTilesColumns.Y).append("=='").append(y).append("' AND ");
		mBuff.append(SqlTableTilesColumns.Z).append("=='").append(z).append("'");
		return mBuff.toString();
	}

	private static int mWrongTileLoad = 0;

	/**
	 * Returns null for a null or closed database, no matching row, or any query error. The cursor
	 * is closed in every case.
	 */
	public static byte[] loadTile(SQLiteDatabase sql, int x, int y, int z) {
		if (sql == null || !sql.isOpen())
			return null;

		Cursor cursor = null;
		try {
			cursor = sql.query(SQL_TABLE_TILES, mImgRequest, getRequest(x, y, z), null, null, null, null, null);
			if (cursor.moveToFirst()) {
				int collumIndex1 = cursor.getColumnIndex(SqlTableTilesColumns.IMAGE);
				return cursor.getBlob(collumIndex1);
			}
		} catch (Exception e) {
			Logger.e(TAG, "loadTile(" + x + ", " + y + ", " + z + ")", e);
			mWrongTileLoad++;
		} finally {
			Utils.closeStream(cursor);
		}
		return null;

	}

	private static int mWrongTileSave = 0;

	public static boolean saveTile(SQLiteDatabase sql, int x, int y, int z, byte[] image) {
		return saveTile(sql, x, y, z, getActualTime(), image);
	}

	public static boolean saveTile(SQLiteDatabase sql, int x, int y, int z, int s, byte[] image) {
		// Rejects a missing application, a closed database and null or empty images before
		// building the row.
		if (A.getApp() == null || sql == null || !sql.isOpen() || image == null || image.length == 0)
			return false;

		try {
			ContentValues cv = new ContentValues();
			cv.put(SqlTableTilesColumns.X, x);
			cv.put(SqlTableTilesColumns.Y, y);
			cv.put(SqlTableTilesColumns.Z, z);
			cv.put(SqlTableTilesColumns.S, s);
			cv.put(SqlTableTilesColumns.IMAGE, image);
			return sql.insert(SQL_TABLE_TILES, null, cv) != -1;
		} catch (Exception e) {
			Logger.w(TAG, "saveTile(" + x + ", " + y + ", " + z + ", " + image + "), e:" + e);
			mWrongTileSave++;
		}
		return false;
	}

	private static Date date = null;

	/**
	 * Number of days elapsed since 1 January 2011
	 */
	public static int getActualTime() {
		// Builds the reference day once: year offset 111 (Date counts years from 1900), month 0
		// and day 1 at local midnight. The milliseconds are left over from the current time.
		if (date == null) {
			date = new Date();
			date.setSeconds(0);
			date.setMinutes(0);
			date.setHours(0);
			date.setDate(1);
			date.setMonth(0);
			date.setYear(111);
		}

		// Integer division drops partial days, so 36 hours after the reference gives 1.
		int days = (int) ((System.currentTimeMillis() - date.getTime()) / 1000 / 60 / 60 / 24);
		return days;
	}
}
