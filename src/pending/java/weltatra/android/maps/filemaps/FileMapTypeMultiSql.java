/*
 * Joins several SQL tile databases into one map whose zoom list is the union of all their zoom
 * levels. addMap collects databases and zooms, then finalizeMapLoad must run to build the sorted
 * zooms array read by the zoom getters and isFileMapReady. setZoom builds a new MapConfig with
 * 256-pixel tiles instead of taking one from a database. directDownload searches the databases for
 * each tile, trying the last one that had data first.
 */
package weltatra.android.maps.filemaps;

import java.util.ArrayList;
import java.util.Arrays;

import weltatra.android.maps.download.ImageRequest;
import weltatra.android.maps.utils.MapConfig;
import weltatra.android.utils.Logger;

public class FileMapTypeMultiSql extends FileMapTypeMulti {
	private static final String TAG = "FileMapTypeMultiSql";
	
	/**
	 * Its own list, separate from the parent's zoom-keyed table.
	 */
	private ArrayList<FileMapTypeSql> maps = new ArrayList<FileMapTypeSql>();
	private int mActualZoom ;
	private int[] zooms;
	private FileMapTypeSql lastFmm;
	/**
	 * Duplicates are skipped via contains; unsorted until finalizeMapLoad.
	 */
	private ArrayList<Integer> tempZooms =  new ArrayList<Integer>();
	
	public FileMapTypeMultiSql(String fileName) {
		super(fileName, true);
	}

	protected void finishZoom(FileMapTypeAbstract fmm) {
		mapPath = mMapConfig.getMapUrlBase();
	}
	
	/**
	 * Sources that are not FileMapTypeSql are ignored.
	 */
	public void addMap(FileMapTypeAbstract fmm) {
		if(fmm instanceof FileMapTypeSql){
			FileMapTypeSql map = (FileMapTypeSql) fmm;
			maps.add(map);
			for(int i = 0; i < map.getZoomCount(); i ++){
				if(!tempZooms.contains(map.getZoomValue(i))){
					tempZooms.add(map.getZoomValue(i));
				}
			}
		}
	}

	public void finalizeMapLoad() {
		zooms = new int[tempZooms.size()];
		for(int i = 0; i< tempZooms.size(); i++) {
			zooms[i] = tempZooms.get(i);
		}
		Arrays.sort(zooms);
	}
	
	/**
	 * The first database builds every name, so at least one must be added.
	 */
	protected String createImageName(int reqIx, int reqIy) {
		return maps.get(0).createImageName(reqIx, reqIy);
	}

    public int getMinZoomLevel() {
    	return zooms[0];
    }
    
    public int getMaxZoomLevel() {
    	return zooms[zooms.length - 1];
    }
	
	@Override
	protected boolean isFileMapReady() {
		return zooms != null && zooms.length > 0;
	}

	@Override
	public void fillImageRequest(ImageRequest imgObject, int reqIx, int reqIy) {
		// directDownload reads these fields back to build the query.
		imgObject.x = reqIx;
		imgObject.y = reqIy;
		imgObject.z = mActualZoom;
	}

	@Override
	public void directDownload(ImageRequest imageRequest) {
		// One query, built by the first database, is reused for all; trying lastFmm first spares a
		// full scan when neighbouring tiles come from the same database.
		String rq = maps.get(0).getRequest(imageRequest.x, imageRequest.y, imageRequest.z);
		byte [] imageData = null;
		if(lastFmm != null){
			imageData = lastFmm.getImageData(rq);			
		}
		if(imageData == null){ // try the other databases
			for (int i = 0; i<maps.size(); i++){
				FileMapTypeSql fms = maps.get(i);
				if(fms != lastFmm){
					imageData = fms.getImageData(rq);
					if(imageData != null){
						lastFmm = maps.get(i);
						break;
					}
				}
			}
		}
		// Reached with null data when no database holds the tile.
		FileMapUtils.manageDownloadedData(imageData, imageRequest);
	}
	
	public int getNextHigherZoomLevel() {
		for (int index = 0; index < zooms.length; index++) {
			if(zooms[index] == mActualZoom){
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
		for (int index = 0; index < zooms.length; index++) {
			if(zooms[index] == mActualZoom){
				if(index > 0){
					return zooms[index - 1];
				} else {
					return -1;
				}
			}
		}
		return -1;
	}
	
	public void setZoom(int z) {
		Logger.d(TAG, "setZoom(" + z + ")");
		mActualZoom = z;
		// A new config on every call, even for zooms absent from zooms.
		mMapConfig = new MapConfig(mActualZoom, 256.0F);
	}
	
	public int getZoomCount() {
		return zooms.length;
	}

	public String getZoomName(int index) {
		return "zoom_" + index;
	}

	public int getZoomValue(int index) {
		return zooms[index];
	}

	public void closeDatabase() {
		for(FileMapTypeSql  fms : maps){
			fms.closeDatabase();
		}
	}
}
