package weltatra.android.locus.core.database;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import weltatra.android.geoData.DataImport;
import weltatra.android.utils.FileSystem;
import weltatra.android.utils.Logger;

/**
 * Database that will be extended by other database
 * 
 */
public abstract class DbMain {

	private static final String TAG = "DbMain";

	protected abstract void create();

	protected abstract void upgrade();

	private String filePath;
	private int dbVersion;
	private SQLiteDatabase db;

	public DbMain(String filePath, int dbVersion) {
		this.filePath = filePath;
		this.dbVersion = dbVersion;
	}

	private void open() {
		String filePath = null;
		File file = null;
		try {
			file = new File(FileSystem.ROOT + this.filePath);
			if (file.exists()) {
				filePath = file.getAbsolutePath();
			}

			// check if database name is maybe in another folder
			// this can occurs if we are loading database that have old path, but we use 
			// new architecture for paths
			if (filePath == null && this.filePath.contains("poi/")) {
				String str = this.filePath.substring(this.filePath.indexOf("poi/"));
				file = new File (FileSystem.ROOT + str);
				if (file.exists()) {
					filePath = file.getAbsolutePath();
				}
			}

			// we will create new database with nameDb path
			if (filePath == null) {
				filePath = FileSystem.ROOT + this.filePath;
			}

			file = new File(filePath);
			if (file.exists()) {
				db = SQLiteDatabase.openOrCreateDatabase(file.getAbsolutePath(), null);
				// check version
				if (this.dbVersion > db.getVersion()) {
					upgrade();
				}
			} else {
				db = SQLiteDatabase.openOrCreateDatabase(filePath, null);
				create();
			}
		} catch (Exception e) {
			Logger.e(TAG, "open(), filePath:" + this.filePath + " (ROOT:" + FileSystem.ROOT + ")", e);
			closeDb();
		}
	}

	public void closeDb() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	protected SQLiteDatabase getDb() {
		if (this.db == null) {
			open();
		}
		return this.db;
	}

	public void beginBatchTransaction() {
		if (getDb() != null)
			getDb().beginTransaction();
	}

	public void endBatchTransaction() {
		if (getDb() != null) {
			getDb().setTransactionSuccessful();
			getDb().endTransaction();
		}
	}
	
	protected static String createFileNameFromDbName(String name) {
		return "poi" + "/" + DataImport.fileName(name, ".sqll");
	}
}
