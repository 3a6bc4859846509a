/*
 * Holds the settings of one offline map download (tile bounds, zoom level, provider id, optional
 * path with width) and stores a list of them in one binary file under the cache directory. The
 * static saveConfig writes an entry count, then has each entry write itself through the private
 * writer; the static loadConfig reads the count and calls the private reader once per entry.
 * existUnfinishedConfig reports only whether that file exists, and deleteConfigFile removes it.
 */
package weltatra.android.locus.core.maps;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import weltatra.android.utils.FileSystem;
import weltatra.android.utils.Logger;
import weltatra.android.utils.Utils;
import weltatra.android.utils.geometry.VectorUnit;

public class MapCreatorConfig {
	
	private static final String TAG = "MapCreatorConfig";
	private static final int VERSION = 1;
	
	public final static int DOWNLOAD_TYPE_SQL_SHARED = 0;
	public final static int DOWNLOAD_TYPE_SQL_SEPARATE = 1;
	public final static int DOWNLOAD_TYPE_TAR = 2;
	public final static int DOWNLOAD_TYPE_SQL_EXTERNAL = 3;
	
	public final static float DEFAULT_MAP_WIDTH_IN_METRES = 5000F;
	
	private static String configFileName = "offlineCreatorConfig.lcf";
	
	private static String getConfigFile() {
		return FileSystem.ROOT + "cache/map/init/" + configFileName;
	}
	
	public int downloadType;
	public String 	name;
	public int 		tileTop;
	public int 		tileBottom;
	public int 		tileLeft;
	public int 		tileRight;
	public int 		zoomLevel;
	public int 		onlineProviderId;
	public ArrayList<VectorUnit> path;
	public float pathWidth;
	
	/**
	 * Tile bounds are inclusive, so tileLeft 10 and tileRight 12 give 3 columns.
	 */
	public int getTilesX() {
		return tileRight - tileLeft + 1;
	}
	
	public int getTilesY() {
		return tileBottom - tileTop + 1;
	}
	
	/**
	 * Columns times rows, for example 3 columns and 4 rows give 12 tiles.
	 */
	public long getTileCount() {
		return getTilesX() * getTilesY();
	}
        	
	/**
	 * With 12 tiles the estimate is 12 × 10.24 = 122.88.
	 */
	public double getTilesSize() {
		// estimated average tile size in kB
		return getTileCount() * 10.24;
	}
	
	@Override
	public String toString() {
		return   zoomLevel + ", (" + getTilesX() + "x" + getTilesY() + ")" +
				   ", size: ~" + getTilesSize() + "kB)";
	}
	
    // ==============================================================
    // static holders methods
    // ==============================================================

	public static void saveConfig(Vector<MapCreatorConfig> mocs) {
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		
		try {
			// The whole list is serialized into memory first, and the file is only touched after
			// all entries are written.
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			dos.writeInt(mocs.size());
			for (int i = 0; i < mocs.size(); i++) {
				mocs.get(i).saveConfig(dos);
			}
			dos.flush();
			
			FileSystem.delete(getConfigFile());
			FileSystem.saveBytesInstant(getConfigFile(), baos.toByteArray(), false);

			
		} catch (Exception e) {
			Logger.e(TAG, "saveConfig(" + mocs.size() + ")", e);
		} finally {
			Utils.closeStream(dos);
			Utils.closeStream(baos);
		}
	}
	
	public static Vector<MapCreatorConfig> loadConfig() {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		
		try {
			byte[] bytes = FileSystem.loadBytes(new File(getConfigFile()));
			// A missing or empty file gives null rather than an empty vector, and so does any
			// exception below.
			if (bytes == null || bytes.length == 0) {
				return null;
			}
			
			bais = new ByteArrayInputStream(bytes);
			dis = new DataInputStream(bais);
			Vector<MapCreatorConfig> mocs = new Vector<MapCreatorConfig>();
			int size = dis.readInt();
			MapCreatorConfig moc;
			// Entries for which the reader returns null are left out, so the result can hold fewer
			// than size entries.
			for (int i = 0; i < size; i++) {
				moc = loadConfig(dis);
				if (moc != null) {
					mocs.addElement(moc);
				}
			}
			
			return mocs;
		} catch (Exception e) {
			Logger.e(TAG, "loadConfig()", e);
			return null;
		} finally {
			Utils.closeStream(dis);
			Utils.closeStream(bais);
		}
	}
	
	public static boolean existUnfinishedConfig() {
		return FileSystem.exists(getConfigFile());
	}
	
	public static void deleteConfigFile() {
		FileSystem.delete(getConfigFile());
	}	

    // ===============================================================
    // private methods
    // ===============================================================

	private void saveConfig(DataOutputStream dos) {
		try {
			// Each entry starts with its own version number, and the field order here must match
			// the reader exactly.
			dos.writeInt(VERSION);
			dos.writeInt(downloadType);
			dos.writeUTF(name);
			dos.writeInt(tileTop);
			dos.writeInt(tileBottom);
			dos.writeInt(tileLeft);
			dos.writeInt(tileRight);
			dos.writeInt(zoomLevel);
			dos.writeInt(onlineProviderId);
			// A boolean flag tells the reader whether path data follows; pathWidth is written only
			// together with a path.
			if (path != null) {
				dos.writeBoolean(true);
				dos.writeInt(path.size());
				for (VectorUnit vu : path) {
					dos.writeDouble(vu.getLocation().getLatitude());
					dos.writeDouble(vu.getLocation().getLongitude());
				}
				dos.writeFloat(pathWidth);
			} else {
				dos.writeBoolean(false);
			}
			dos.flush();
		} catch (IOException e) {
			Logger.e(TAG, "saveConfig(" + dos + ")", e);
		}
	}

	/**
	 * Returns null when the stored version differs from VERSION or a read fails.
	 */
	private static MapCreatorConfig loadConfig(DataInputStream dis) {
		try {
			MapCreatorConfig moc = new MapCreatorConfig();
			int version = dis.readInt();
			if (version != VERSION) {
				return null;
			}
			moc.downloadType = dis.readInt();
			moc.name = dis.readUTF();
			moc.tileTop = dis.readInt();
			moc.tileBottom = dis.readInt();
			moc.tileLeft = dis.readInt();
			moc.tileRight = dis.readInt();
			moc.zoomLevel = dis.readInt();
			moc.onlineProviderId = dis.readInt();
			// With a count of zero, no points are read and path stays null; the width is read anyway.
			if (dis.readBoolean()) {
				int size = dis.readInt();
				if (size > 0) {
					moc.path = new ArrayList<VectorUnit>();
					for (int i = 0; i < size; i++) {
						// Java evaluates arguments left to right, so latitude is read before
						// longitude, in the order the writer stored them.
						moc.path.add(new VectorUnit(dis.readDouble(), dis.readDouble()));
					}
				}
				moc.pathWidth = dis.readFloat();
			}
			return moc;
		} catch (IOException e) {
			Logger.e(TAG, "loadConfig(" + dis + ")", e);
			return null;
		}
	}
}
