package weltatra.android.locus.core.geoData.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.text.Html;

import androidx.collection.MutableLongList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

import locus.api.objects.extra.ExtraStyle;

import com.dradenia.locus.data.BitmapCache;
import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.workerTask.WorkerTask;

import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListItem;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.DisplayUtils;
import weltatra.android.locus.core.utils.FileUtils;
import weltatra.android.locus.core.utils.StreamUtils;

/**
 * Base implementation of a database managing geodata in folder structure
 */
public abstract class DbFoldered {

	// logger tag
	private static final String TAG = DbFoldered.class.getSimpleName();
	
    // hidden folder ID
    protected long hiddenFolderId = -1L;

    // lock object for synchronized functions
    private static final Object lock = new Object();

    // internal database for manage data
    protected SQLiteDatabase database;

    protected String ident;

    private String itemTable;

    // array of all visible items associated with this database. For keeping this
    // list synchronized all methods updating this list are synchronized by lock
    // object
    protected MutableLongList visibleIds = new MutableLongList();
    /**
     * Parallel to visibleIds: entry i of both lists describes the same item, so every change must
     * touch both at the same index while holding lock.
     */
    private MutableLongList parentIds = new MutableLongList();
	
	// caching counts
	private Hashtable<Long, Integer> countCache = new Hashtable<Long, Integer>();
	
	private boolean inTransaction = false;

    protected DbFoldered(DatabaseProvider dbProvider, String table, String ident) {
		Logger.logDebug(TAG, "DbFoldered(" + dbProvider + ", " + table + ", " + ident + ")");
		this.itemTable = table;
		this.ident = ident;
		
		// open database
		this.database = dbProvider.getDatabase();
		// A missing or closed database stops construction here, before any file or table work.
		if (database == null || database.isOpen() == false) {
            throw new SQLiteException("Problem with opening database file: " + dbProvider.dbFile);
		}
		
		// Runs before counts, visibles and tables are set up, so subclasses can prepare state the
		// later steps rely on.
		onOpen();
		// initialize counts & visibles list
		loadCounts();
		loadVisibles();
		
        // check tables
        createTables();
	}

	/**
	 * Method called before database initialization
	 */
	protected void onOpen() {

	}

    /**
     * Function for load GeoData item from database
     */
    public abstract boolean loadItem(long itemId, WorkerTask task);

    /**
     * Remove item specified by id.
     *
     * @param itemId         id of item when removing
     * @param task           task that runs the removal
     */
    public abstract boolean removeItem(long itemId, WorkerTask task);

    protected abstract void closeTables();
    
    /**
     * The database is closed first; counts and visibles are written to their own files and do not
     * need it. Table-specific cleanup runs last.
     */
    protected final void close() {
		Logger.logDebug(TAG, "closePrivate(), textIdent: " + ident);
		
		// close database
		if (database != null) {
			database.close();
		}

		// save counts
		saveCounts();
        saveVisibles2();

		// close specific tables
		closeTables();
	}

    protected abstract void createTables();

    protected abstract ExtraStyle getDefaultExtraStyle();

    /**
	 * get items from current database
	 * @return
	 */
	public final ArrayList<ListItem> getFolders(long[] excludeFolders) {
		ArrayList<ListItem> list = new ArrayList<>();
		
		Cursor cursor = null;
		try {
			// create database search statement
			cursor = database.query("categories", new String[] { "_id", "name", "icon"}, 
					null, null, null, null, "name ASC", null);

			// fulfill items
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				// get folder id
				long folderId = cursor.getLong(0);
				// check for exclude
				boolean excluded = folderId == hiddenFolderId;
				// The hidden folder is always excluded; a null excludeFolders excludes nothing
				// else.
				if (!excluded && excludeFolders != null) {
					for (long hidenId : excludeFolders) {
						if (hidenId == folderId) {
							excluded = true;
							break;
						}
					}
				}
				// check if not hidden
				if (!excluded) {
					list.add(createFolderInfo(folderId, cursor.getString(1), cursor.getString(2)));
				}
			}
		} finally {
			StreamUtils.closeQuietly(cursor);
		}
		
		// sort values
		Collections.sort(list, new FolderNameComparator(this));
			
		return list;
	}
	
	/** 
	 * Get DialogListItem specified by ID.
     *
	 * @param folderId
	 * @return
	 */
	public final ListItem getFolderInfo(long folderId) {
		Cursor cursor = null;
		try {
			cursor = database.query("categories", new String[] { "name", "icon"}, 
					"_id=" + folderId, null, null, null, null, null);
			if (cursor.moveToFirst()) {
				return createFolderInfo(folderId, cursor.getString(0), cursor.getString(1));
			} else {
				return null;
			}
		} catch (Exception e) {
			Logger.logError(TAG, "getFolderDataInfo(" + folderId + ")", e);
			return null;
		} finally {
			StreamUtils.closeQuietly(cursor);
		}
	}
	
	public final int getFolderCount2() {
		Cursor cursor = null;
		try {
			cursor = database.query("categories", 
					new String[] { "_id" }, null, null, null, null, null);
			// one row is not counted as a folder
			return cursor.getCount() - 1;
		} catch (Exception e) {
			Logger.logError(TAG, "getFolderCount()", e);
			return 0;
		} finally {
			StreamUtils.closeQuietly(cursor);
		}
	}
	
	/**
	 * Find folder ID retrieved by folder name
     *
	 * @param folderName
	 * @return
	 */
	public final long getFolderIdByName(String folderName) {
		Cursor cursor = null;
		try {
			cursor = database.query("categories", new String [] {"_id"}, 
					"name=?", new String[] {folderName}, null, null, null);
			if (cursor.moveToFirst()) {
				return cursor.getLong(0);
			} else {
				return -1L;
			}
		} catch (Exception e) {
			Logger.logError(TAG, "getFolderByName(" + folderName + ")", e);
			return -1L;
		} finally {
			StreamUtils.closeQuietly(cursor);
		}
	}
	
	/**
	 * Get folder name from database
     *
	 * @param folderId
	 * @return
	 */
	public final String getFolderName2(long folderId) {
		// The hidden folder reports no name, so hasFolder returns false for it.
		if (folderId == hiddenFolderId) {
			return null;
		}
		
		Cursor cursor = null;
		try {
			cursor = database.query("categories", new String[] { "name" }, "_id=" + folderId, null, null, null, null);
			if (cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			Logger.logError(TAG, "getFolderName(" + folderId + ")", e);
		} finally {
			StreamUtils.closeQuietly(cursor);
		}
		return null;
	}
	
	public final String getFolderIconName2(long folderId) {
		Cursor cursor = null;
		try {
			cursor = database.query("categories", new String [] {"icon"}, "_id=" + folderId, null, null, null, null);
			if (cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			Logger.logError(TAG, "getFolderIconName(" + folderId + ")", e);
		} finally {
			StreamUtils.closeQuietly(cursor);
		}
		return null;
	}
	
	public final ExtraStyle getFolderExtraStyle2(long folderId) {
		Cursor cursor = null;
		try {
			cursor = database.query("categories", new String [] {"extra_style"}, 
					"_id=" + folderId, null, null, null, null, null);
			if (cursor.moveToFirst()) {
				byte[] bytes = cursor.getBlob(0);
				if (bytes != null && bytes.length > 0) {
					return new ExtraStyle(bytes);
				}
			}
		} catch (Exception e) {
			Logger.logError(TAG, "getFolderExtraStyle(" + folderId + ")", e);
		} finally {
			StreamUtils.closeQuietly(cursor);
		}
		// Reached when the row is missing, the blob is null or empty, or reading fails.
		return getDefaultExtraStyle();
	}
	
	/** Insert a folder to the database, retrieving its ID
     *
	 * @param folderName
	 * @param iconName
	 * @return
	 */
	public final long insertFolder2(String folderName, String iconName) {
		return insertFolderInternal(folderName, iconName);
	}
	
	final long insertFolderInternal(String folderName, String iconName) {
		try {
			Logger.logDebug(TAG, "insertFolder(" + -1 + ", " + folderName + ", " + iconName + ")");
			// prepare needed parameters
			folderName = folderName.replaceAll("'", "");
			long folderId = -1L;
			
			// run SQL command
			if (folderName.length() == 0) {
				return -1L;
			}
			ContentValues cv = new ContentValues();
			if (folderId != -1L) {
				cv.put("_id", folderId);
			}
			cv.put("name", folderName);
			cv.put("icon", iconName);
			folderId = database.insert("categories", null, cv);
			// check if insertion was successful
			if (folderId < 0L) {
				throw new SQLException("insertFolder() - failed to create new folder:" + 
						folderName + ", icon:" + iconName);
			}
			// return successful
			return folderId;
		} catch (Exception e) {
			// Any failure, including a failed insert, is logged and reported as -1 rather than
			// thrown.
			Logger.logError(TAG, "insertFolder(" + folderName + ", " + iconName + ")", e);
		}
		return -1L;
	}

	public final boolean setFolderExtraStyle(long folderId, ExtraStyle extraStyle) {
		try {
			ContentValues cv = new ContentValues();
			// A null style clears the column; success requires exactly one updated row.
			if (extraStyle == null) {
				cv.putNull("extra_style");
			} else {
				cv.put("extra_style", extraStyle.k());
			}
			
			long updated = database.update("categories", cv, "_id=" + folderId, null); 
			if (updated != 1L) {
				throw new SQLException("insertFolderExtraStyle() - failed to insert style to:" + 
						folderId + ", style:" + extraStyle);
			}
			return true;
		} catch (Exception e) {
			Logger.logError(TAG, "insertFolderExtraStyle(" + folderId + ", " + extraStyle + ")", e);
		}
		return false;
	}
	
	/**
	 * Update data specified by folderId.
     *
	 * @param folderId id of folder
	 * @param folderName name
	 * @param folderIcon icon name/url
	 * @return
	 */
	public final boolean updateFolder2(long folderId, String folderName, String folderIcon) {
		ContentValues cv = new ContentValues();
		cv.put("name", folderName);
		cv.put("icon", folderIcon);
		
		int ret = database.update("categories", cv, "_id=" + folderId, null);
		
		Logger: {
			String s = "updateFolder(" + folderId + ", " + folderName + ", " + folderIcon + ")";
			s += ", rows:" + ret;
			Logger.logWarning(TAG, s);
		}
		
		// True only when exactly one folder row was changed.
		return ret == 1;
	}
	
	/**
	 * Remove folder from database
     *
	 * @param folderId
	 * @return
	 */
	protected final boolean deleteFolder(long folderId) {
		// True only when exactly one row was deleted; items in the folder are not touched here.
		return database.delete("categories", "_id=" + folderId, null) == 1;
	}
	
	/**
	 * Create DialogCacheItemInfo for specified id
     *
	 * @param folderId
	 * @param name
	 * @param icon
	 * @return
	 */
	private ListItem createFolderInfo(long folderId, String name, String icon) {
		ListItem info = new ListItem(folderId, name);
		info.setIcon(BitmapCache.getIcon(icon));
		
		// set counts of caches
		int[] folderCaches = getFolderCounts2(folderId);
		info.setTitle(name);
		// prepare counts text
		StringBuilder sb = new StringBuilder();
		// Produces " <b>(visible / total)</b>", e.g. " <b>(3 / 10)</b>"; zero counts use muted
		// formatting, others highlighted.
		sb.append(" <b>(");
		appendCount(sb, folderCaches[0]);
		sb.append(" / ");
		appendCount(sb, folderCaches[1]);
		info.setDescription(Html.fromHtml(sb.append(")</b>").toString()));
		info.visibleCount = folderCaches[0];
		info.totalCount = folderCaches[1];

		return info;
	}
	
	/**
	 * Retrieve counts of items and check if not invalidated counts (visible > total count)
     *
	 * @param folderId
	 * @return array int[0] caches visible, int[1] caches total
	 */
	public final int[] getFolderCounts2(long folderId) {
		// get current values of counts
		int cachesInFolder = getItemCount(folderId);
		int cachesVisible = countVisibleInFolder(folderId);

		// check if needed to recount folder cahces
		if (cachesVisible > cachesInFolder) {
			if (DisplayUtils.debugEnabled) {
				Logger.logWarning(TAG, "getFolderCounts(" + folderId + "), " +
						"problem with counts, need to fix:"
						+ cachesVisible + ", " + cachesInFolder);
			}
			
			// recount geocaches in current folder
			invalidateCount(folderId);
			removeVisibleFromFolder(folderId);
			
			// load values again
			cachesInFolder = getItemCount(folderId);
			cachesVisible = countVisibleInFolder(folderId);
			
			if (DisplayUtils.debugEnabled) {
				Logger.logWarning(TAG, "getFolderCounts(" + folderId + "), "
						+ "problem with counts, fixed to:" + 
						cachesVisible + ", " + cachesInFolder);
			}
		}
			
		// return counts
		return new int[] {cachesVisible, cachesInFolder};
	}
	
	/**
	 * Append formatted count to the folder title
     *
	 * @param sb
	 * @param nr
	 */
	private static void appendCount(StringBuilder sb, int nr) {
		if (nr == 0) {
			sb.append(DialogUtils.formatMuted(FormatUtils.formatDouble(nr, 0), false));
		} else {
			sb.append(DialogUtils.formatHighlighted(FormatUtils.formatDouble(nr, 0)));
		}
	}
	
	/**
	 * Key is ident, an underscore and the id, e.g. ident "pts" and id 12 give "pts_12".
	 */
	public final String getItemKey(long id) {
    	return ident + "_" + id;
    }
	
    /**
     * Reverses getItemKey: "pts_12" with ident "pts" gives 12. Null keys or keys not starting with
     * ident return -1.
     */
    public final long getIdFromKey(String dataKey) {
        if (dataKey == null || dataKey.startsWith(ident) == false) {
            return -1L;
        }
        return StreamUtils.parseLong(dataKey.substring((ident + "_").length()));
    }
    
    /**
     * Check presence of specified folder in database
     *
     * @param folderId
     * @return
     */
    public final boolean hasFolder(long folderId) {
    	return getFolderName2(folderId) != null;
    }
    
    public final long findFolderId(String name) {
    	Cursor cc = null;
    	try {
    		// Unlike getFolderIdByName, query errors are not caught here and reach the caller.
    		cc = database.query("categories", new String [] {"_id"}, "name=?", new String[] {name}, null, null, null);
    		if (cc.moveToFirst()) {
    			return cc.getLong(0);
    		}
    	} finally {
    		StreamUtils.closeQuietly(cc);
    	}
    	
    	return -1L;
    }
    
    public final void removeAllVisibleItems(long parentId) {
    	Logger.logInfo(TAG, "removeAllVisibles(" + parentId + ")");
		
		// remove visible
		invalidateCount(parentId);
		removeVisibleFromFolder(parentId);
		
        AppContext.getInstance().refreshItem(getItemKey(parentId));
	}
	
	/**
	 * Check if current database contains specified id retrieved as visualized id
     *
	 * @param cacheId
	 * @return
	 */
	public final boolean containsVisible(long cacheId) {
		// lock is static, so access is serialized across all instances, not only within this
		// database.
		synchronized(lock) {
			return visibleIds.contains(cacheId);
		}
	}
	
	/**
	 * Set visible status for cache specified by id
     *
	 * @param geocacheId
	 * @param parentId
	 * @param visible
	 */
	public final void setVisible(long geocacheId, long parentId, boolean visible) {
		// Adding an id that is already present, or removing one that is absent, changes nothing,
		// so each item appears at most once.
		synchronized(lock) {
			// check presence of this item
			int index = visibleIds.indexOf(geocacheId);
			if (visible) {
				if (index == -1) {
					// item is not yet in array, need to add
					visibleIds.add(geocacheId);
					parentIds.add(parentId);
				}
			} else {
				if (index >= 0) {
					// item is in array list, need to remove
					visibleIds.removeAt(index);
					parentIds.removeAt(index);
				}
			}
		}
	}
	
	/**
	 * Count all visible items in current folder
     *
	 * @param folderId
	 * @return
	 */
	public final int countVisibleInFolder(long folderId) {
		int count = 0;
		// get all visible id's in specified folder
		synchronized (lock) {
			int size = parentIds.getSize();
			for (int i = 0; i < size; i++) {
				if (parentIds.get(i) == folderId) {
					count++;
				}
			}
		}
		return count;
	}
	
	/**
	 * Get all visible items in current folder
     *
	 * @param folderId
	 * @return
	 */
	protected final MutableLongList getVisibleInFolder(long folderId) {
		// get all visible id's in specified folder
		synchronized (lock) {
			// Returns a new list, so callers may use it outside the lock.
			MutableLongList visibles = new MutableLongList();
			int size = parentIds.getSize();
			for (int i = 0; i < size; i++) {
				if (parentIds.get(i) == folderId) {
					visibles.add(visibleIds.get(i));
				}
			}
			return visibles;
		}
	}
	
	/**
	 * Remove all visible items from specified folder
     *
	 * @param folderId
	 */
	private void removeVisibleFromFolder(long folderId) {
		synchronized (lock) {
			// Walks backwards so removing entry i does not shift entries that are still to be
			// checked.
			for (int i = visibleIds.getSize() - 1; i >= 0; i--) {
				if (parentIds.get(i) == folderId) {
					visibleIds.removeAt(i);
					parentIds.removeAt(i);
				}
			}
		}
	}

	protected final void saveVisibles2() {
		DataOutputStream dos = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			
			// write array of cache id and parent id
			synchronized (lock) {
				int size = visibleIds.getSize();
				for (int i = 0; i < size; i++) {
					dos.writeLong(visibleIds.get(i));
					dos.writeLong(parentIds.get(i));
				}
			}

			// save data to file
			FileUtils.writeFile(buildVisiblesFile(ident).getAbsolutePath(), baos.toByteArray(), false);
		} catch (Exception e) {
			Logger.logError(TAG, "saveVisibles()", e);
		} finally {
			StreamUtils.closeQuietly(dos);
		}
	}
	
	/**
	 * Load list of visible items
	 */
	private void loadVisibles() {
		// load visible file
		byte[] data = FileUtils.readFile(getVisiblesFile());
		visibleIds.clear();
		parentIds.clear();
		if (data != null && data.length > 0) {
			DataInputStream dis = null;
			try {
				dis = new DataInputStream(new ByteArrayInputStream(data));
				// read pairs until end of data
				while (true) {
					visibleIds.add(dis.readLong());
					parentIds.add(dis.readLong());
				}
			} catch (Exception ignore) {
			} finally {
				StreamUtils.closeQuietly(dis);
			}
		}
	}

	protected final File getVisiblesFile() {
		return buildVisiblesFile(ident);
	}

	protected static File buildVisiblesFile(String ident) {
		// One file per ident, so databases with different idents keep separate visible lists.
		return new File(FileUtils.rootDir + "data/database/.visibleItems_" + ident);
	}
	
	/**
	 * Get total items count in current folder
     *
	 * @param folderId
	 * @return
	 */
	public final int getItemCount(long folderId) {
		// Counts are cached per folder and persisted by saveCounts, so callers must call
		// invalidateCount after adding or removing items in a folder, or a stale count is returned
		// even across restarts.
		Integer nr = countCache.get(folderId);
		if (nr == null) {
			String sql = "SELECT COUNT(*) FROM " + itemTable + " WHERE parent_id=" + folderId;
			SQLiteStatement statement = database.compileStatement(sql);
			try {
				nr = (int) statement.simpleQueryForLong();
			} finally {
				statement.close();
			}
			countCache.put(folderId, nr);
		}
		return nr;
	}

    /**
     * Get IDs of all items in folder
     *
     * @param folderId
     */
    public final MutableLongList getItemsInFolder2(long folderId) {
        MutableLongList items = new MutableLongList();
        Cursor cc = null;
        try {
            cc = database.query(itemTable, new String[]{"_id"},
                    "parent_id=" + folderId, null, null, null, null);
            int size = cc.getCount();
            for (int i = 0; i < size; i++) {
                cc.moveToPosition(i);
                items.add(cc.getLong(0));
            }
        } catch (Exception e) {
            Logger.logError(TAG, "getItemsInFolder(" + folderId + ")", e);
        } finally {
            StreamUtils.closeQuietly(cc);
        }
        return items;
    }

	public final void invalidateCount(long folderId) {
		countCache.remove(folderId);
	}
	
	private void loadCounts() {
		// load counts file
		byte[] data = FileUtils.readFile(getCountsFile());
		countCache.clear();
		if (data != null && data.length > 0) {
			DataInputStream dis = null;
			try {
				dis = new DataInputStream(new ByteArrayInputStream(data));
				// Each entry is 12 bytes (long folder id, int count); reading ends at the first
				// exception, normally the end of data.
				while (true) {
					countCache.put(dis.readLong(), dis.readInt());
				}
			} catch (Exception ignore) {
			} finally {
				StreamUtils.closeQuietly(dis);
			}
		}
	}

	public final void saveCounts() {
		DataOutputStream dos = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
					
			// write pairs of folder id and items count
			Enumeration<Long> en = countCache.keys();
			while (en.hasMoreElements()) {
				long folderId = en.nextElement();
				int count = countCache.get(folderId);
				dos.writeLong(folderId);
				dos.writeInt(count);
			}

			// save data to file
			FileUtils.writeFile(getCountsFile().getAbsolutePath(), baos.toByteArray(), false);
		} catch (Exception e) {
			Logger.logError(TAG, "saveVisibles()", e);
		} finally {
			StreamUtils.closeQuietly(dos);
		}
	}
	
	protected final File getCountsFile() {
		return new File(FileUtils.rootDir + "data/database/.count_" + ident);
	}
	
	/**
	 * Clears only memory; the counts and visibles files change only when they are saved next.
	 */
	public final void reset() {
		countCache.clear();
		
		// reset visible counts
		visibleIds.clear();
		parentIds.clear();
	}

    /**
     * Must be paired with endTransaction2, which re-enables locking and clears inTransaction;
     * inTransaction is set only after beginTransaction returns.
     */
    public final void beginTransaction2() {
        Logger.logInfo(TAG, "beginTransaction()");
        database.setLockingEnabled(false);
        database.beginTransaction();
        inTransaction = true;
    }

	/**
	 * Call between beginTransaction2 and endTransaction2; without it the transaction's changes are
	 * not committed when it ends.
	 */
	public final void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}

    public final void endTransaction2() {
        Logger.logInfo(TAG, "endTransaction()");
        database.endTransaction();
        database.setLockingEnabled(true);
        inTransaction = false;
	}
	
	public final boolean isInTransaction() {
		return inTransaction;
	}
	
	/**
	 * Return type of data stored under id
     *
	 * @param id
	 * @return
	 */
	public abstract int getItemType(long id);
	
	protected enum LoadItemTest {
		NONE,
		APP_START,
		LOAD_ALL,
		ONLY_FILTER;
    }
}
