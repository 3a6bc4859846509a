/*
 * Joins several single-zoom map sources into one map, keyed by the zoom level each source reports
 * when added. addMap stores each source and widens the min/max zoom range. setZoom then picks the
 * source for a zoom and takes over its MapConfig, so the inherited tile math works on that
 * source's grid, and finishZoom lets the subclass copy anything else it needs. Until setZoom finds
 * a match, actualFmm and mMapConfig stay null, which createImageName and the next-zoom lookups
 * rely on.
 */
package weltatra.android.maps.filemaps;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

public abstract class FileMapTypeMulti extends FileMapTypeAbstract {
	
	private FileMapTypeAbstract actualFmm;
	/**
	 * Starts at the extremes so the first addMap sets both bounds; with no maps added,
	 * getMinZoomLevel returns Integer.MAX_VALUE.
	 */
	private int zoomMin = Integer.MAX_VALUE;
	private int zoomMax = Integer.MIN_VALUE;
	/**
	 * A second source with the same zoom replaces the first.
	 */
	private Hashtable<Integer, FileMapTypeAbstract> maps = new Hashtable<Integer, FileMapTypeAbstract>();

	public FileMapTypeMulti(String fileName, boolean directDownload) {
		super(MAP_TYPE_UNKNOWN, fileName, directDownload);
	}
	
	/**
	 * Writes nothing, so the base constructor's buffer holds only the 4-byte type and is never
	 * saved, since only data longer than 4 bytes is stored.
	 */
	@Override
	protected void initializeMapNew(DataOutputStream dos) throws IOException {	
		
	}
	
	@Override
	protected boolean initializeMapCached(DataInputStream diss) throws IOException {
		return true;
	}
	
	public void addMap(FileMapTypeAbstract fmm) {
		int mapZoomLevel = fmm.getActualZoomLevel();
		maps.put(new Integer(mapZoomLevel), fmm);
		zoomMin = Math.min(zoomMin, mapZoomLevel);
		zoomMax = Math.max(zoomMax, mapZoomLevel);
	}
	
	/**
	 * Runs after actualFmm and mMapConfig already point at fmm.
	 */
	protected abstract void finishZoom(FileMapTypeAbstract fmm);
	
	protected String createImageName(int reqIx, int reqIy) {
		return actualFmm.createImageName(reqIx, reqIy);
	}
	
	public int getMinZoomLevel() {
		return zoomMin;
	}
	
	public int getMaxZoomLevel() {
		return zoomMax;
	}

	/**
	 * Example: with zooms {12,14,16} and current zoom 14 it returns 16; at 16, or when the current
	 * zoom is not in the list, it returns -1.
	 */
	public int getNextHigherZoomLevel() {
		int[] zooms = getZooms();
		int act = mMapConfig.getMapZoom();
		for (int index = 0; index < zooms.length; index++) {
			if(zooms[index] == act){
				if(index < zooms.length - 1){
					return zooms[index + 1];
				} else {
					return -1;
				}
			}
		}
		return -1;
	}
	
	public int getNextLowerZoomLevel() {
		int[] zooms = getZooms();
		int act = mMapConfig.getMapZoom();
		for (int index = 0; index < zooms.length; index++) {
			if(zooms[index] == act){
				if(index > 0){
					return zooms[index - 1];
				} else {
					return -1;
				}
			}
		}
		return -1;
	}

	/**
	 * Hashtable keys come in no fixed order, hence the sort.
	 */
	private int[] getZooms() {
		int[] zooms = new int[maps.size()];
		int index = 0;
		
		Enumeration<Integer> keys = maps.keys();
		while (keys.hasMoreElements()) {
			zooms[index] = keys.nextElement().intValue();
			index++;
		}
		Arrays.sort(zooms);
		return zooms;
	}

	/**
	 * An unknown zoom is ignored and keeps the current source.
	 */
	public void setZoom(int z) {
		FileMapTypeAbstract fmm = maps.get(new Integer(z));
		if (fmm != null) {
			actualFmm = fmm;
			mMapConfig = fmm.mMapConfig;
			finishZoom(fmm);
		}
	}

	public int getZoomCount() {
		return maps.size();
	}

	public String getZoomName(int index) {
		return "zoom_" + index;
	}

	public int getZoomValue(int index) {
		return getZooms()[index];
	}
}
