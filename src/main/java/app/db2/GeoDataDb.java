package app.db2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.report.CrashReporter;
import app.layout.compose.ErrorReporter;
import com.dradenia.android.library.dbData.data.repository.GeoDataDatabase;
import app.db.FolderDbUtils;

/**
 * Central access point to the points and tracks databases.
 */
public final class GeoDataDb {
	
	public static long lastAccessTime;
	
	/**
	 * Close all databases which might be currently open
	 */
	public static void close() {
		// The Throwable is never thrown; it only carries a stack trace into the log entry.
		Throwable trace = new Throwable("[DbGeoData] close()");
		LogCategory category = LogCategory.f;
		// log only when the category level allows it
		if (category.b.a <= 5) {
			ILogger logger = Logger.a;
			(logger == null ? LoggerDefault.a : logger).c(Logger.a(category, null), "[DbGeoData] close()", trace);
		}

		// log action
		CrashReporter.get().log("[DbGeoData] close()");

		// close points database
		synchronized ("DbPointsProvider") {
			// Locking on the literal "DbPointsProvider" serializes this with isOpen and any other
			// code locking the same string; the instance is cleared even when it was already null.
			BaseItemsDatabase pointDb = WaypointTable.instance;
			if (pointDb != null) {
				pointDb.closeDatabase();
			}
			WaypointTable.instance = null;
		}

		// close tracks database
		synchronized ("DbTracksProvider") {
			BaseItemsDatabase trackDb = DbTracksProvider.instance;
			if (trackDb != null) {
				trackDb.closeDatabase();
			}
			DbTracksProvider.instance = null;
		}
	}

	/**
	 * The Room geo data database (my library: folders, styles, data filters), built once from
	 * data/database/myLibrary.db; backup and restore close it before they copy its file.
	 */
	public static GeoDataDatabase getDatabase() {
		return FolderDbUtils.INSTANCE.getDatabase();
	}

	/**
	 * Records that closing of the folders database was requested and from where ({@code source},
	 * e.g. "restore"), then returns the database that is about to be closed.
	 */
	public static GeoDataDatabase getInstance(String source) {
		FolderDbUtils.INSTANCE.markClosing2(source);
		return getDatabase();
	}

	/**
	 * Test if database is currently open or not
	 * @return <code>true</code> if available
	 */
	public static boolean isOpen(GeoDataType type) {
		// Each case reads its instance under the same string lock that close() uses.
		switch (type) {
			case POINT:
				synchronized ("DbPointsProvider") {
					return WaypointTable.instance != null;
				}
			case TRACK:
				synchronized ("DbTracksProvider") {
					return DbTracksProvider.instance != null;
				}
			default:
				ErrorReporter.reportUnreachable();
                return false;
		}
	}
	
	/**
	 * @return auto-vacuum flag.
	 */
	public static int getAutoVacuumMode(SQLiteDatabase sqlDb) {
		if (sqlDb != null) {
			try (Cursor cursor = sqlDb.rawQuery("PRAGMA auto_vacuum", null)) {
				if (cursor != null && cursor.moveToFirst()) {
					return cursor.getInt(0);
				}
			}
		}
		return 0;
	}

	@Override
	public String toString() {
		return "DbGeoData [dbPoints: " + isOpen(GeoDataType.POINT) + ", dbTracks: " + isOpen(GeoDataType.TRACK) + ", ]";
	}

}
