/*
 * Keeps a catalogue of offline maps: map files and folders found in the maps folder under the map
 * root, plus external paths kept in one settings string joined by "###". initializeOfflineMaps
 * parses each candidate through parseMapFile and writes one binary record per usable map (path,
 * timestamp, name, two corner coordinates, zoom list) to a cache file. existsNewMaps re-reads that
 * file and compares it with the disk to tell whether the cache must be rebuilt.
 * getMapsAroundScreen loads the same file into a static in-memory list, reparsed whenever the
 * file's modification time changes, and filters it by a lat/lon rectangle and zoom.
 */
package weltatra.android.maps.filemaps;

import android.graphics.RectF;
import android.location.Location;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

import weltatra.android.R;
import weltatra.android.maps.FileMapLayer;
import weltatra.android.maps.utils.MapConfig;
import weltatra.android.settings.Settings;
import weltatra.android.utils.FileSystem;
import weltatra.android.utils.Logger;
import weltatra.android.utils.ManagerNotify;
import weltatra.android.utils.Utils;

public class FileMapManager {

	private static final String TAG = "FileMapManager";
	/**
	 * Raw bytes of the cache file last read by getMapsAroundScreen; null until the first call, and
	 * together with lastModified decides whether storedMaps must be rebuilt.
	 */
	private static byte[] areaData;
	/**
	 * Modification time of the cache file when areaData was read; a different value on disk forces
	 * a reload.
	 */
	private static long lastModified;
	/**
	 * One entry per map and zoom level from the cache file, shared by every caller of
	 * getMapsAroundScreen.
	 */
	private static ArrayList<StoreManagerMapInfo> storedMaps; 

	/**
	 * Written first in the cache file; existsNewMaps deletes the cache folder when the stored
	 * value differs.
	 */
	public static final int MAP_CONFIG_FILE_VERSION = 1;
	/**
	 * Written right after the version; both readers stop using the cache file when the stored
	 * string differs.
	 */
	public static final String MAP_CONFIG_FILE_IDENT = "";
	
	public static FileMapTypeAbstract parseMapFile(File file) {
	    Logger.i(TAG, "parseMapFile(" + file.getAbsolutePath() + ")");
	    
		FileMapTypeAbstract fileMapTypeA = null;
		
		// A folder is treated as one multi-part map whose type is picked from the extension of the
		// first entry FileSystem.getFiles1 lists; each child map file is parsed by a recursive
		// call and cast to the single-file type matching that folder type.
		if (file.isDirectory()) {
			Vector<File> dirs = FileSystem.getFiles1(file.getAbsolutePath(), null);
			if (dirs.size() == 0)
				return fileMapTypeA;
					
			String last_file = dirs.get(0).getName().toLowerCase();
			FileMapTypeMulti fileMapMulti = null;
			
			if (last_file.endsWith(".tar")) {
				fileMapMulti = new FileMapTypeMultiTar(file.getAbsolutePath());
				
				// create list of files
				for (File fileLoop : dirs) {
					if (fileLoop.isFile() && isMapFile(fileLoop)) {
						FileMapTypeTar map = (FileMapTypeTar) parseMapFile(fileLoop);
						if (map != null)
							fileMapMulti.addMap(map);
					}
				}
			} else if (last_file.endsWith(".xml") || last_file.endsWith(".map")) {
				fileMapMulti = new FileMapTypeMultiUrl(file.getAbsolutePath());
				
				// create list of files
				for (File fileLoop : dirs) {
					if (fileLoop.isFile() && isMapFile(fileLoop)) {
						FileMapTypeUrl map = (FileMapTypeUrl) parseMapFile(fileLoop);
						if (map != null)
							fileMapMulti.addMap(map);
					}
				}
			} else if (last_file.endsWith(".sqlitedb")) {
				fileMapMulti = new FileMapTypeMultiSql(file.getAbsolutePath());
				for (File fileLoop : dirs) {
					if (fileLoop.isFile() && isMapFile(fileLoop)) {
						FileMapTypeSql map = (FileMapTypeSql) parseMapFile(fileLoop);
						if (map != null)
							fileMapMulti.addMap(map);
					}
				}
				
				((FileMapTypeMultiSql) fileMapMulti).finalizeMapLoad();
			}
						
			// A folder with an unrecognised first extension or without zoom levels yields null;
			// otherwise the map starts at its lowest zoom.
			if (fileMapMulti != null && fileMapMulti.getZoomCount() > 0) {
				fileMapMulti.setZoom(fileMapMulti.getMinZoomLevel());
				fileMapTypeA = fileMapMulti;
			}
		} else {			
			String name = file.getName().toLowerCase();
			if (name.endsWith(".tar")) {
				fileMapTypeA = new FileMapTypeTar(file.getAbsolutePath());
				// An unready tar is rejected before its config is read.
				if (!fileMapTypeA.isReady())
					return null;
				
				// fill zoom from the file name if the map does not define it
				if (fileMapTypeA.getMapConfig().getMapZoom() == -1) {
					// getLastIntFromPath turns a name such as "tiles_12.tar" into 12.
					fileMapTypeA.getMapConfig().setMapZoom(getLastIntFromPath(file.getName()));
				}
			} else if (name.endsWith(".sqlitedb")) {
				fileMapTypeA = new FileMapTypeSql(file.getAbsolutePath());
			} else if (name.endsWith(".xml") || name.endsWith(".map")) {
				fileMapTypeA = new FileMapTypeUrl(file.getAbsolutePath());
			}
			
			// Any single map that is not ready or has no zoom levels is discarded, so callers get
			// either null or a map already set to its minimum zoom.
			if (fileMapTypeA != null && (!fileMapTypeA.isReady() || fileMapTypeA.getZoomCount() == 0)) {
				fileMapTypeA = null;
			} else if (fileMapTypeA != null) {
				fileMapTypeA.setZoom(fileMapTypeA.getMinZoomLevel());
			}
		}			
				
		return fileMapTypeA;
	}
	
	private static boolean isMapFile(File file) {
		// Matching is case-insensitive on the whole absolute path, so "A.TAR" counts as a tar map.
		return file.getAbsolutePath().toLowerCase().endsWith(".tar") ? true : 
			file.getAbsolutePath().toLowerCase().endsWith(".sqlitedb") ? true :
			file.getAbsolutePath().toLowerCase().endsWith(".map") ? true :
			file.getAbsolutePath().toLowerCase().endsWith(".xml");
	}
	
	/**
	 * Appends the path to the setting with "###" as separator, e.g. "/a.tar" then "/b" gives
	 * "/a.tar###/b"; a null, empty or non-existent path, or one already listed in any letter case,
	 * shows a toast and returns false.
	 */
	public static boolean addExternalMap(String path) {
		if (path == null || path.length() == 0 || !(new File(path).exists())) {
			ManagerNotify.toastShortMessage(R.string.problem_with_map_adding);
			return false;
		}
		
		String paths = Settings.getPrefString("KEY_S_MAP_OFFLINE_PATHS", "");
		if (isExternalMap(path)) {
			ManagerNotify.toastShortMessage(R.string.map_was_already_added);
			return false;
		}

		if (paths.length() != 0)
			paths = new StringBuilder(paths).append("###").toString();
		paths = new StringBuilder(paths).append(path).toString();
		Settings.setPrefString("KEY_S_MAP_OFFLINE_PATHS", paths);
		return true;
	}
	
	/**
	 * Empty segments are ignored; comparison ignores letter case but compares the strings as
	 * given, so two spellings of the same file differ.
	 */
	public static boolean isExternalMap(String path) {
		String paths = Settings.getPrefString("KEY_S_MAP_OFFLINE_PATHS", "");
		for (String point : paths.split("###")) {
			if (point.length() > 0 && point.equalsIgnoreCase(path)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Does nothing for a path that no longer exists on disk; otherwise rebuilds the list without
	 * every entry equal to it ignoring case, dropping empty segments on the way.
	 */
	public static void removeExternalMap(String path) {
		if (path == null || path.length() == 0 || !(new File(path).exists())) {
			return;
		}
		
		String paths = Settings.getPrefString("KEY_S_MAP_OFFLINE_PATHS", "");
		String final_map = "";
		
		for (String map : paths.split("###")) {
			if (map.length() > 0 && !map.equalsIgnoreCase(path)) {
				if (final_map.length() != 0)
					final_map = new StringBuilder(final_map).append("###").toString();
				final_map = new StringBuilder(final_map).append(map).toString();
			}
		}
		
		Settings.setPrefString("KEY_S_MAP_OFFLINE_PATHS", final_map);
	}
	
	/**
	 * Keeps only entries that still exist, map files and map folders alike, so only stale paths
	 * are dropped by this pruning.
	 */
	private static void clearExternalMaps() {
		String final_map = Settings.getPrefString("KEY_S_MAP_OFFLINE_PATHS", "");
		String out_map = "";
		
		for (String map : final_map.split("###")) {
			File mapFile = new File(map);
			if (!mapFile.exists())
				continue;
			
			if (out_map.length() != 0)
				out_map = new StringBuilder(out_map).append("###").toString();
			out_map = new StringBuilder(out_map).append(map).toString();
		}
		
		Settings.setPrefString("KEY_S_MAP_OFFLINE_PATHS", out_map);
	}
	
	private static File getMapConfigFile() {	    
		// Single cache file shared by initializeOfflineMaps as writer and by existsNewMaps and
		// getMapsAroundScreen as readers.
		return new File(FileSystem.ROOT_MAP + "cache/map/init/" + "_storeMapFiles.dat");
	}
	
	/**
	 * Collects candidates: each map file in the maps folder, each subfolder there that
	 * getLastMapFileInDirectory accepts, then each stored external path that still exists and is
	 * not already listed.
	 */
	private static Vector<File> getMapFiles() {
		Vector<File> mapFiles = new Vector<File>();

		Vector<File> mapDir = FileSystem.getFiles1(FileSystem.ROOT_MAP + "maps/", null);
		for (int i = 0; i < mapDir.size(); i++) {
			if (mapDir.get(i).isFile() && isMapFile(mapDir.get(i))) {
				mapFiles.add(mapDir.get(i));
			} else if (mapDir.get(i).isDirectory() && getLastMapFileInDirectory(mapDir.get(i)) != null) {
				mapFiles.add(mapDir.get(i));
			}
		}
		
		// Stale external paths are pruned from the setting first, so the list used by
		// existsNewMaps holds only existing ones.
		clearExternalMaps();
		String paths = Settings.getPrefString("KEY_S_MAP_OFFLINE_PATHS", "");
		if (paths == null || paths.length() <= 0)
			return mapFiles;

		for (String path : paths.split("###")) {
			if (path.length() > 0) {
				if ((new File(path)).exists()) {
					// add mapfile to list
					boolean exist = false;
					for (int i = 0; i < mapFiles.size(); i++) {
						// Duplicates are found by comparing absolute paths with the stored string,
						// ignoring case.
						if (mapFiles.get(i).getAbsolutePath().equalsIgnoreCase(path)) {
							exist = true;
							break;
						}
					}
					
					if (!exist) {
						mapFiles.add(new File(path));
					}
				}
			}
		}
		
		return mapFiles;
	}
	
    /**
     * Returns the newest entry of dir by modification time, or null for an empty folder; the first
     * listed entry is the starting candidate whatever its type, and later entries replace it only
     * if they are map files with a later timestamp.
     */
    public static File getLastMapFileInDirectory(File dir) {
		Vector<File> dirs1 = FileSystem.getFiles1(dir.getAbsolutePath(), null);
		if (dirs1.size() != 0) {
			File bmpFile = dirs1.get(0);
			for (int j = 1; j < dirs1.size(); j++) {
				if (dirs1.get(j).isFile() && isMapFile(dirs1.get(j))) {
					if (bmpFile.lastModified() < dirs1.get(j).lastModified())
						bmpFile = dirs1.get(j);
				}
			}
			
			return bmpFile;
		}
		
		return null;
    }
    
	/**
	 * Returns true when the cache file is missing or empty, no maps are found, the version or
	 * identity string differs, the record count differs from the map count, a map has no record,
	 * or a timestamp changed; any exception also gives true.
	 */
	public static boolean existsNewMaps() {
		boolean loadNewMaps = true;
		try {
			Vector<File> mapFiles = getMapFiles();

			byte[] data = FileSystem.loadBytes(getMapConfigFile());
			if (data == null || data.length <= 0) {
			    Logger.w(TAG, "existsNewMaps() - TRUE - first run");
				loadNewMaps = true;
			} else if (mapFiles.size() == 0) {
			    Logger.w(TAG, "existsNewMaps() - TRUE - no files");
				loadNewMaps = true;
			} else {	
				boolean all_loaded = true;
				DataInputStream dis = null;
				ByteArrayInputStream bais = null;
				try {
					Hashtable<String, Long> mapReadyFiles = new Hashtable<String, Long>(); 
					bais = new ByteArrayInputStream(data);
					dis = new DataInputStream(bais);
					
					int version = dis.readInt();
					if (version != MAP_CONFIG_FILE_VERSION) {
					    Logger.w(TAG, "existsNewMaps() - TRUE - wrong file version");
					    // delete all files
						FileSystem.deleteAll(FileSystem.ROOT_MAP + "cache/map/init/", true);
					} else {
						String ident = dis.readUTF();
						if (!ident.equals(MAP_CONFIG_FILE_IDENT)) {
						    Logger.w(TAG, "existsNewMaps() - TRUE - wrong IMEI");
							// delete all files
							FileSystem.deleteAll(FileSystem.ROOT_MAP + "cache/map/init/", true);
						} else {
							// Records are read until the buffer is exhausted; fields after path
							// and timestamp are read only to move past them, in the order
							// initializeOfflineMaps writes them.
							while (dis.available() > 0) {
								String filePath = dis.readUTF();
								long lastModified = dis.readLong();
								mapReadyFiles.put(filePath, lastModified);
								Logger.w(TAG, " put:" + filePath + ", " + lastModified);
								
								dis.readUTF();
								for (int i = 0; i < 4; i++)
									dis.readDouble();
								
								int len2 = dis.readInt();
							    for (int i = 0; i < len2; i++) {
							    	dis.readInt();
							    	dis.readUTF();
								}
							}
							
							// A map that failed to parse got no record, so unparsable maps also
							// make the counts differ, not only new ones.
							if (mapReadyFiles.size() != mapFiles.size()) {
								Logger.w(TAG, "existsNewMaps() - TRUE - not all files intialized");
								return true;
							}
								
							for (int i = 0; i < mapFiles.size(); i++) {
								File mapFile = mapFiles.get(i);
								// For a folder the timestamp compared is that of its newest file,
								// matching what initializeOfflineMaps stored, while the lookup key
								// stays the folder path.
								if (mapFile.isDirectory())
									mapFile = FileMapManager.getLastMapFileInDirectory(mapFile);
								
								Long ready_time = mapReadyFiles.get(mapFiles.get(i).getAbsolutePath());
								Logger.i(TAG, " test:" + mapFiles.get(i) + ", " + ready_time + ", " + mapFile.lastModified() + ", diff:" + (ready_time != null ? Math.abs(mapFile.lastModified() - ready_time) : -1));
								// a difference of exactly one hour is accepted as unchanged
								if (ready_time == null || 
										(mapFile.lastModified() != ready_time && 
										Math.abs(mapFile.lastModified() - ready_time) != 1 * 60 * 60 * 1000) ) {
									// Reached when no record exists or the times differ by
									// anything other than 0 or 3,600,000 ms; e.g. stored 1,000,000
									// against 4,600,000 passes, against 4,600,001 fails.
									all_loaded = false;
									Logger.w(TAG, " not loaded!!!");
									break;
								}
							}
							
							Logger.w(TAG, "existsNewMaps() - " + !all_loaded + " - all files loaded");
							loadNewMaps = !all_loaded;
						}
					}
				} finally {
					Utils.closeStream(dis);
					Utils.closeStream(bais);
				}
			}
		} catch (Exception e) {
		    Logger.e(TAG, "existsNewMaps()", e);
		    Logger.w(TAG, "existsNewMaps() - TRUE - exception");
			loadNewMaps = true;
		}
		
		return loadNewMaps;
	}
	
    /**
     * Parses the last two characters of the name without its extension, e.g. "map_14.tar" gives
     * 14; if that yields 0, the last character alone is parsed instead.
     */
    private static int getLastIntFromPath(String path) {
    	String str = path.substring(0, path.lastIndexOf('.'));
    	int value = 0;
        value = Utils.parseInt(str.substring(str.length() - 2));
        if (value == 0)
        	value = Utils.parseInt(str.substring(str.length() - 1));
        
        return value;
    }
    
    /**
     * Rebuilds the cache file: the stream replaces any previous content, so only maps parsed in
     * this run remain; errors are logged and may leave a partly written file.
     */
    public static void initializeOfflineMaps() { 
        Logger.d(TAG, "initializeOfflineMaps()");
        
        FileOutputStream fos = null;
        DataOutputStream dos = null;
        try {                             	
            Vector<File> mapFiles = getMapFiles();
            
            // wrtie data into data stream
            fos = new FileOutputStream(getMapConfigFile());
            dos = new DataOutputStream(fos);
            
            // Header and records follow the order in which existsNewMaps and getMapsAroundScreen
            // read them back.
            dos.writeInt(FileMapManager.MAP_CONFIG_FILE_VERSION);
            dos.writeUTF(FileMapManager.MAP_CONFIG_FILE_IDENT);

            for (int k = 0; k < mapFiles.size(); k++) {
            	FileMapTypeAbstract fileMapTypeA = FileMapManager.parseMapFile(mapFiles.get(k));
                Logger.d(TAG, " initializeOfflineMaps() - parse: " + mapFiles.get(k).getAbsolutePath() + ", exist:" + (fileMapTypeA != null));
            	if (fileMapTypeA == null) {
            		continue;
            	}
            	
            	MapConfig fmc = fileMapTypeA.getMapConfig();
            	Logger.d(TAG, " initializeOfflineMaps() - fmc: " + (fmc != null ? fmc.isReady() : "false"));
            	if (fmc != null && fmc.isReady()) {
            		// parsing is ok
            		dos.writeUTF(mapFiles.get(k).getAbsolutePath());    
                    
                    if (mapFiles.get(k).isDirectory()) {
                    	File lastFile1 = FileMapManager.getLastMapFileInDirectory(mapFiles.get(k));
                    	// Folders store the time of their newest file, the same value
                    	// existsNewMaps compares against.
                    	dos.writeLong(lastFile1.lastModified());
                    } else {
                    	dos.writeLong(mapFiles.get(k).lastModified());
                    }
                    
                    dos.writeUTF(fileMapTypeA.getMapName());
                    Logger.w(TAG, "writeMap: " + fileMapTypeA.getMapName());
                    // Viewport corners 1 and 4 are converted from map to geographic coordinates
                    // and stored as lat/lon pairs; readers order them with min and max, so which
                    // corner comes first does not matter.
                    Location loc = FileMapLayer.convertMapToGeo(fmc.getMapProjection(), fmc.getMapViewPort().getCorner(1).x, 
                            fmc.getMapViewPort().getCorner(1).y);
                    dos.writeDouble(loc.getLatitude());
                    dos.writeDouble(loc.getLongitude());
                    loc = FileMapLayer.convertMapToGeo(fmc.getMapProjection(), fmc.getMapViewPort().getCorner(4).x, 
                            fmc.getMapViewPort().getCorner(4).y);
                    dos.writeDouble(loc.getLatitude());
                    dos.writeDouble(loc.getLongitude());
                                        
                    // The count precedes the pairs so readers know how many value/name pairs
                    // follow.
                    dos.writeInt(fileMapTypeA.getZoomCount());
                    for (int i = 0; i < fileMapTypeA.getZoomCount(); i++) {
                        dos.writeInt(fileMapTypeA.getZoomValue(i));
                        dos.writeUTF(fileMapTypeA.getZoomName(i));
                    }                    
            	}
            }
            
            dos.flush();
        } catch (Exception e) {
            Logger.e(TAG, "initializeOfflineMaps()", e);
        } finally {
			Utils.closeStream(dos);
			Utils.closeStream(fos);
        }
    }
	
    /**
     * Orders by zoom value ascending, then by file path, giving a total order for sorting.
     */
    private static Comparator<StoreManagerMapInfo> comparator =	new Comparator<StoreManagerMapInfo>() {
		public int compare(StoreManagerMapInfo object1, StoreManagerMapInfo object2) {
        	return object1.zoomValue < object2.zoomValue ? -1 :
        		object1.zoomValue > object2.zoomValue ? 1 : object1.filePath.compareTo(object2.filePath);
        }
    };
	
	/**
	 * Returns each stored map-and-zoom entry whose rectangle overlaps or contains, or lies within,
	 * the screen rectangle given by top-left and bottom-right lat/lon; zoomValue -1 matches every
	 * zoom, any other value only equal ones, and an I/O error is logged and yields an empty list.
	 */
	public static ArrayList<StoreManagerMapInfo> getMapsAroundScreen(double latTL,
			double lonTL, double latBR, double lonBR, int zoomValue) {
		ArrayList<StoreManagerMapInfo> actualMaps = new ArrayList<StoreManagerMapInfo>();
		
		try {
			// init basic config
			if (areaData == null || lastModified!= getMapConfigFile().lastModified()) {
				areaData = FileSystem.loadBytes(getMapConfigFile());
				lastModified = getMapConfigFile().lastModified();
				storedMaps = new ArrayList<StoreManagerMapInfo>();
				
				if (areaData != null) {
				    ByteArrayInputStream bais = null;
				    DataInputStream dis = null;
				    
				    try {
						bais = new ByteArrayInputStream(areaData);
						dis = new DataInputStream(bais);
						
						// help variables
						double[] area = new double[4];
						
						// read version
						dis.readInt();
						
						// read IMEI
						if (!dis.readUTF().equals(MAP_CONFIG_FILE_IDENT))
							return actualMaps;
						
						// Reached only when the identity string matched; a mismatch returns above
						// and leaves storedMaps empty until the file's timestamp changes.
						while (dis.available() > 0) {
							// path to map
							String filePath = dis.readUTF();
							// lastModified database file
							dis.readLong();
							// name of map
							String mapName = dis.readUTF();
							// area of map
							for (int i = 0; i < 4; i++)
							    area[i] = dis.readDouble();
							
							int len2 = dis.readInt();
							int[] zoom = new int[len2];
							String[] zoomName = new String[len2];
							for (int i = 0; i < len2; i++) {
								zoom[i] = dis.readInt();
								zoomName[i] = dis.readUTF();
							}
							
							// Rectangles use x for longitude and y for latitude, with top the
							// smaller latitude; e.g. corners (50.2, 14.1) and (49.9, 14.6) give
							// left 14.1, top 49.9, right 14.6, bottom 50.2.
							float top = (float) Math.min(area[0], area[2]);
							float bottom = (float) Math.max(area[0], area[2]);
							float left = (float) Math.min(area[1], area[3]);
							float right = (float) Math.max(area[1], area[3]);
							
							// add one entry per zoom level
    						StoreManagerMapInfo smmi = null;
							RectF rectMap = new RectF(left, top, right, bottom);
							for (int i = 0; i < len2; i++) {
								// All zoom entries of one map share the same RectF instance; i is
								// kept as the entry's zoom index.
								smmi = new StoreManagerMapInfo(filePath, mapName, zoomName[i], zoom[i], i);
								smmi.rectMap = rectMap;
								storedMaps.add(smmi);
							}
						}
				    } finally {
						Utils.closeStream(dis);
						Utils.closeStream(bais);
				    }
				}
			}
			
			// test if map data has been correctly loaded
			if (storedMaps != null) {
				// Built in the same layout as the stored rectangles: latBR, the smaller latitude,
				// becomes top and latTL becomes bottom.
				RectF rectTest = new RectF((float) lonTL, (float) latBR, (float) lonBR, (float) latTL); 
			
				for (int i = 0; i < storedMaps.size(); i++) {
					StoreManagerMapInfo smmi = storedMaps.get(i);
					
					if (RectF.intersects(smmi.rectMap, rectTest) || 
							smmi.rectMap.contains(rectTest) || 
							rectTest.contains(smmi.rectMap)) {
						if (zoomValue == -1)
							actualMaps.add(smmi);
						else if (smmi.zoomValue == zoomValue || zoomValue == -1) 
							actualMaps.add(smmi);
					}
				}
			}
		} catch (IOException e) {
		    Logger.e(TAG, "getMapsArroundScreen()", e);
		}
		
		return actualMaps;
	}
	
	/**
	 * Returns the on-screen entries of every zoom sorted by zoom then path; with removeSameZooms,
	 * of two neighbours with equal zoom the later is dropped when its name ends with the last ten
	 * characters of the earlier name, e.g. "North Region" and "Old North Region" share "rth
	 * Region".
	 */
	public static StoreManagerMapInfo[] getMapsAroundScreenSingleSorted(double latTL, double lonTL, double latBR, double lonBR, boolean removeSameZooms) {
		ArrayList<StoreManagerMapInfo> actualMaps = FileMapManager.getMapsAroundScreen(latTL, lonTL, latBR, lonBR, -1);
		Collections.sort(actualMaps, comparator);
			
		// Walking backwards keeps the indices still to visit unchanged after a removal at i + 1; a
		// chain of matching neighbours collapses to its first entry.
		for (int i = actualMaps.size() - 2; i >= 0; i--) {
			StoreManagerMapInfo nextSmmi = actualMaps.get(i + 1); 
			StoreManagerMapInfo prevSmmi = actualMaps.get(i); 
			if (removeSameZooms && nextSmmi.zoomValue == prevSmmi.zoomValue && 
					nextSmmi.mapName.endsWith(prevSmmi.mapName.substring(Math.max(0, prevSmmi.mapName.length() - 10))))
				actualMaps.remove(i + 1);
		}
		
		StoreManagerMapInfo[] actualMapsArray = new StoreManagerMapInfo[actualMaps.size()]; 
		for (int i = 0; i < actualMaps.size(); i++)
			actualMapsArray[i] = actualMaps.get(i);
		try {
			// The list is already in comparator order, so this second sort keeps the order as it
			// is.
			Arrays.sort(actualMapsArray, comparator);
		} catch (Exception e) {
			Logger.e(TAG, "getMapsAroundScreenSingleSorted() sort problem, e:" + e.toString());
		}
		return actualMapsArray;
	}
	
}
