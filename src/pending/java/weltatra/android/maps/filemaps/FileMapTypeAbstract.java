package weltatra.android.maps.filemaps;

import android.graphics.RectF;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import weltatra.android.maps.MapContentZoom;
import weltatra.android.maps.MapImages;
import weltatra.android.maps.download.ImageRequest;
import weltatra.android.maps.utils.MapConfig;
import weltatra.android.maps.utils.MapViewport;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.FileSystem;
import weltatra.android.utils.Logger;
import weltatra.android.utils.Utils;
import weltatra.android.utils.geometry.Point2D;
import weltatra.android.utils.geometry.RectD;

/**
 * Base class for a map read from a file. The constructor caches the map's init parameters per map
 * file, and appendRequests turns a viewport into tile requests.
 */
public abstract class FileMapTypeAbstract {

	private static String TAG = "FileMapTypeAbstract";
	
	// map categories
	public static final int CATEGORY_XML  = 10;
	public static final int CATEGORY_MAP  = 11;
	
	// map types
	public static final int MAP_TYPE_UNKNOWN = 0;
	public static final int MAP_TYPE_TAR     = 1;
	public static final int MAP_TYPE_SQL     = 2;
	public static final int MAP_TYPE_URL     = 3;

	// this should be only configuration interface to the map itself - not any tar or sql specific stuff
	protected MapConfig mMapConfig;	

	// map specific
	protected String mConfigFilepath;
	
	// map name (optimally the database or maps directory name)
	protected String mapName;
	
	// the internal file path to understand the maps location
	public String filePath;
	
	// this is the map Path used for prefetching the maps		
	public String mapPath;
	
	// indicates whether direct download should happen
	protected boolean directDownload;
	
	/**
	 * Scratch lists reused across calls. appendRequests clears them at its start and is
	 * synchronized on this object.
	 */
	private ArrayList<ImageRequest> imageRequestsRound1 = new ArrayList<ImageRequest>();
	private ArrayList<ImageRequest> imageRequestsOther = new ArrayList<ImageRequest>();

	// write map parameters to DataOutputStream, the result is cached
	protected abstract void initializeMapNew(DataOutputStream dos) throws IOException;
	
	// read parameters from DataInputStream, returns false if cached data are not usable
	protected abstract boolean initializeMapCached(DataInputStream diss) throws IOException;

	public FileMapTypeAbstract(int mapType, String mapFilePath, boolean directDownload) {
	    mapName = mapFilePath;
	    filePath = mapFilePath;
		mapPath = filePath;
		this.directDownload = directDownload;

		try {
			File f = new File(filePath);
			
			if (f.exists()) {
				if (f.isFile()) {  // create valid cache file file path
					// The cache name hashes the absolute path plus the last-modified time, so a
					// moved or changed map file gets a new cache entry. Old entries are not
					// removed here.
					mConfigFilepath = FileSystem.ROOT_MAP
					+ "cache/map/init/"
					+ Utils.hashString(f.getAbsolutePath() + f.lastModified());	
					
					byte[] data = FileSystem.loadBytes(new File(mConfigFilepath));
					Logger.d(TAG, "initMap:" + f.getName() + ", data:" + data);
					
					// add also this test, because saved data is bigger than 4byte if map file exists
					if (data != null && data.length <= 4) {
						// Four bytes hold at most the map type int with no parameters, so the file
						// is discarded and rebuilt.
						FileSystem.delete(mConfigFilepath);
						data = null;
					}
					Logger.d(TAG, "initMap: data:" + (data != null ? data.length : "null"));
					
					if (data == null) {
					     ByteArrayOutputStream  b = new ByteArrayOutputStream();
					     DataOutputStream diss = new DataOutputStream(b);	
					     
					     // The type is written first so that a cache written for another map type
					     // is rejected when read back.
					     diss.writeInt(mapType); // TODO: try to do without it	
					     initializeMapNew(diss);
					     
					     byte[] da = b.toByteArray();
					     // Only the type int means the subclass wrote nothing, so nothing is saved
					     // and the next start rebuilds it.
					     if(da.length > 4){
								FileSystem.saveBytes(mConfigFilepath, b.toByteArray());
					     } 	
					     Utils.closeStream(diss);   
					     Utils.closeStream(b);   
					} else {
					     ByteArrayInputStream b = new ByteArrayInputStream(data); 		     
					     DataInputStream diss = new DataInputStream(b);		     
					     
					     // TODO: try to do without it    
					     if (diss.readInt() != mapType) {
					    	 // On a type mismatch nothing initializes mMapConfig, so isReady()
					    	 // stays false.
					    	 FileSystem.delete(mConfigFilepath);
					    	 return;
					     }
					     
					     // restore only if the map will be meaningful for the caller function
					     if(!initializeMapCached(diss))  {  
								// This wipes the init cache of every map, not only this one,
								// before returning.
								FileSystem.deleteAll(FileSystem.ROOT_MAP + "cache/map/init/", false);
					    	    A.getMain().showDialogFinish(3);
					    	 return;
					    } 
					    Utils.closeStream(diss); 
					    Utils.closeStream(b);        
					}
					
					// This runs inside the super constructor, so subclass field initializers have
					// not run yet. Start at the first zoom value.
					if (mMapConfig != null && mMapConfig.isReady()
							&& getZoomCount() > 0) {
						setZoom(getZoomValue(0));
					}
				}
			}
		} catch (Exception e) {
			// Exceptions are logged and swallowed, so the object may be left without a config.
			Logger.e(TAG, "constructor()", e);
		}
	}
	
	/**
	 * most of the map sources need a reference to the actual to download/restore bitmap URL
	 * 
	 * @param reqIx
	 *            - the column position in the bitmap field
	 * @param reqIy
	 *            - the row position in the bitmap field
	 * @return - a string that uniquely identifies the bitmap for downloading from source
	 */
	protected abstract String createImageName(int reqIx, int reqIy);

	// returns the maps mapName (database or directory name)
	public String getMapName() {
		return mapName;
	}

	public boolean isDirectDownload() {
		return directDownload;
	}

	public boolean isReady() {
		return isFileMapReady() && mMapConfig != null;
	}

	protected abstract boolean isFileMapReady();

	/**
	 * fills the request with the data needed to load the tile on given position
	 */
	public abstract void fillImageRequest(ImageRequest imgObject, int reqIx, int reqIy);

	/**
	 * loads the tile image of the request directly from the map source
	 */
	public abstract void directDownload(ImageRequest imageRequest);


	/**
	 * computes tiles visible in the given viewport; existing tiles are added to imageExist
	 * (center tile first, then its neighbours, then the rest), blank tiles outside of the
	 * map are added to imageNotExist
	 */
	public synchronized void appendRequests(ArrayList<ImageRequest> imageExist, ArrayList<ImageRequest> imageNotExist, MapViewport portIn, float multiple) {
		try {
			MapViewport portTemp = mMapConfig.getMapViewPort();
			Point2D.Double mapPointCC = portTemp.convertToSecondaryPixelSystem(portIn.getCenter());
			// Screen rectangle in map pixels scaled by multiple, centred on the viewport centre.
			// Example: centre (1000, 500), multiple 1, screen 480x800 gives left 760, top 100,
			// right 1240, bottom 900.
			RectD rectScreen = new RectD(
					mapPointCC.x*multiple - portIn.getXmax()/2, mapPointCC.y*multiple - portIn.getYmax()/2, 
					mapPointCC.x*multiple + portIn.getXmax()/2, mapPointCC.y*multiple + portIn.getYmax()/2);
			int tileCountX = (int) mMapConfig.getTileCountX();
			int tileCountY = (int) mMapConfig.getTileCountY();
			float xdiff = (float) mMapConfig.tileSizeX * multiple;
			float ydiff = (float) mMapConfig.tileSizeY * multiple;
			float xdiffTest = (float) mMapConfig.tileSizeX * multiple;
			float ydiffTest = (float) mMapConfig.tileSizeY * multiple;
			float width = mMapConfig.xmax * multiple;
			float height = mMapConfig.ymax * multiple;

			// the first step is to find the actual requested bitmap in INT index
	        int t_reqImgX1 = (int) Math.floor( rectScreen.left / xdiff); // this points to the most left bitmap
			// floor keeps positions left of or above the map negative: -10 / 256 gives -1, not 0.
			int t_reqImgY1 = (int) Math.floor( rectScreen.top / ydiff);
			int t_reqImgX2 = (int) Math.floor(rectScreen.right / xdiff); // this points to the most right bitmap
			int t_reqImgY2 = (int) Math.floor(rectScreen.bottom  / ydiff);
			// Tile under the screen centre. In the example with 256 px tiles, columns 2..4 are
			// visible and px = floor(2000 / 512) = 3.
			int px = (int) Math.floor((rectScreen.right + rectScreen.left) / (2 * xdiff));
			int py = (int) Math.floor((rectScreen.bottom + rectScreen.top) / (2 * ydiff));
	
			int numOfReqTilesXperScreen = t_reqImgX2 - t_reqImgX1 + 1;
			int numOfReqTilesYperScreen = t_reqImgY2 - t_reqImgY1 + 1;
	
			// now we have the actual requested bitmap, so its time to compute the upper left START position
	        float t_reqScreenOffsetX = (float) ((t_reqImgX1 * xdiff) - (rectScreen.left));
			// Screen position of the first tile's top-left corner, always <= 0. Example: 2 * 256 -
			// 760 = -248.
			float t_reqScreenOffsetY = (float) ((t_reqImgY1 * ydiff) - (rectScreen.top));
	
			ImageRequest imageRequest;
			ImageRequest imageRequestRound0 = null;
	
			// the loop variables are thinked as r --> x and c --> y
			imageRequestsRound1.clear();
			imageRequestsOther.clear();
			
			// at minimal scale, tiles on the map border are cut to the map area
			RectF reductionRectF = null;
			boolean reduceImages = false;			
			// Clipping happens only at minimal scale and when the screen reaches past the map.
			// reductionRectF is the map area in screen coordinates.
			if(multiple == MapContentZoom.MAP_SCALE_MULTIPLE_MIN 
					&& ((rectScreen.left < 0 || rectScreen.top < 0) 
					|| (rectScreen.right > width || rectScreen.bottom > height))){ 
				reduceImages = true;
				reductionRectF  =  new RectF((float)(-1.0*rectScreen.left),(float)(-1.0*rectScreen.top),(float)(-1.0*rectScreen.left + width),(float)(-1.0*rectScreen.top + height));
			} 	
			// SQL maps are never clipped.
			if(this instanceof FileMapTypeSql || this instanceof FileMapTypeMultiSql){
				reduceImages = false;
			}
			
			for (int r = 0; r < numOfReqTilesXperScreen; r++) {
				for (int c = 0; c < numOfReqTilesYperScreen; c++) {
					float reqScreenCOffset = (float) (t_reqScreenOffsetX + (r * xdiff));
					float reqScreenROffset = (float) (t_reqScreenOffsetY + (c * ydiff));

					boolean tileExists = true;	
					// For SQL maps only the row range is checked, so any column index produces a
					// tile request.
					if((this instanceof FileMapTypeSql || this instanceof FileMapTypeMultiSql)){
						if(t_reqImgY1 + c < 0 || t_reqImgY1 + c >= tileCountY){
							tileExists = false;
						}							
					} else {
						if(t_reqImgX1 + r < 0 || t_reqImgY1 + c < 0 || t_reqImgX1 + r >= tileCountX || t_reqImgY1 + c >= tileCountY){
							tileExists = false;
						}						
					}
					
					// A real tile replaces a blank placeholder at the same screen position (within
					// 2 px), left in imageNotExist by an earlier call. Only the first match is
					// removed.
					if(tileExists){
						// remove blank placeholder from the same position
						for(int i = imageNotExist.size() - 1; i >=0; i--){
							ImageRequest imgTemp = imageNotExist.get(i);
							if(Math.abs(imgTemp.x - reqScreenCOffset) < 2 && Math.abs(imgTemp.y - reqScreenROffset) < 2){
								imageNotExist.remove(i);
								break;
							}
						}				
						
						String t_fileName = createImageName(t_reqImgX1 + r, t_reqImgY1 + c);
						// The tile is looked up in the tile cache first, and loaded synchronously
						// on a miss.
						if(directDownload){
							imageRequest = new ImageRequest(new String[] { "filename", t_fileName }, (int)xdiffTest, (int)ydiffTest, reqScreenCOffset, reqScreenROffset);	
							A.getTileCache().getImage(imageRequest);
	
							// if refImage is not ALREADY IN CACHE, then we have to load it
							if (!imageRequest.imgValid) {
								// During pinch zoom a miss gets a blank image and is not cached,
								// so it is loaded on a later call.
								if (MapContentZoom.isPinchZoomActive()) {
									imageRequest.img = MapImages.getImageBlank();
									imageRequest.tileSizeX = (int)mMapConfig.tileSizeX;
									imageRequest.tileSizeY = (int)mMapConfig.tileSizeY;
								} else {
						            fillImageRequest(imageRequest, t_reqImgX1 + r, t_reqImgY1 + c);
	
						            directDownload(imageRequest);
									A.getTileCache().addImageToCache(imageRequest);
								}
							} else if (imageRequest.img == MapImages.getImageBlank()) {
								// A cached blank is drawn at the unscaled map tile size.
								imageRequest.tileSizeX = (int)mMapConfig.tileSizeX;
								imageRequest.tileSizeY = (int)mMapConfig.tileSizeY;
							}
						} else {
							// Without direct download only the path is set (mapPath plus tile
							// name). Loading is left to the caller.
							imageRequest = new ImageRequest(new String[] {"filename", mapPath + t_fileName }, (int)xdiffTest, (int)ydiffTest, reqScreenCOffset, reqScreenROffset);
						}
						
						if(reduceImages){
							// reduce* are the pixels cut from each side. Example: a tile at x -300
							// with left bound -248 gets reduceLeft 52.
							if((reqScreenCOffset) < reductionRectF.left){ 
								imageRequest.reduceLeft = (int) (reductionRectF.left - reqScreenCOffset);
							}
							if((reqScreenROffset) < reductionRectF.top){
								imageRequest.reduceTop = (int) (reductionRectF.top - reqScreenROffset);
							}
							if((reqScreenCOffset + xdiffTest) > reductionRectF.right){
								imageRequest.reduceRight = (int) (reqScreenCOffset + xdiffTest - reductionRectF.right);
							}
							if((reqScreenROffset + ydiffTest) > reductionRectF.bottom){
								imageRequest.reduceBottom = (int) (reqScreenROffset + ydiffTest - reductionRectF.bottom);
							}
						}
						// round 0 (the round where the actual position is in)
						if (t_reqImgX1 + r == px && t_reqImgY1 + c == py) {
							imageRequestRound0 = imageRequest;
						}
						else if((Math.abs((t_reqImgX1 + r) - px) == 1)
								|| (Math.abs((t_reqImgY1 + c) - py) == 1)){
							// Round 1 is any tile in a column or row next to the centre, e.g. (px
							// + 1, py + 3), not only the eight around it.
							imageRequestsRound1.add(imageRequest);
						}
						else{
							imageRequestsOther.add(imageRequest);
						}
					} else {
						// here we make a quick exit, we create a dummy imageRequest so this field will be blank ;)
						ImageRequest ir = new ImageRequest(null, (int) mMapConfig.tileSizeX,
								(int) mMapConfig.tileSizeY, reqScreenCOffset, reqScreenROffset);
						// Marked valid so the blank is drawn without loading. It uses the unscaled
						// tile size.
						ir.img = MapImages.getImageBlank();
						ir.imgValid = true;			
						// add the BLANK representation to the drawRequest
						imageNotExist.add(ir);
					}
				} // END inner FOR (this is the iteration through the y axis)
			} // END outer FOR (this is the iteration through the x axis)
	
			// Output order: centre tile, then round 1, then the rest.
			if (imageRequestRound0 != null) {
				imageExist.add(imageRequestRound0);
			}
			for(int i = 0; i<imageRequestsRound1.size(); i++){
				imageExist.add(imageRequestsRound1.get(i));
			}	
			for(int i = 0; i<imageRequestsOther.size(); i++){
				imageExist.add(imageRequestsOther.get(i));
			}
		} catch (Exception e) {
			// On an error imageNotExist may already be changed while imageExist stays unfilled.
			Logger.e(TAG, "appendRequest(), filePath: " + filePath, e);
		}
		return;
	}

	public MapConfig getMapConfig() {
		return mMapConfig;
	}

	public abstract void setZoom(int z);
	
	public abstract int getZoomCount();
	
	public abstract String getZoomName(int index);
	
	public abstract int getZoomValue(int index);
	
	public int getActualZoomLevel() {
		return mMapConfig.getMapZoom();
	}
	
	public abstract int getMinZoomLevel();
	
	public abstract int getMaxZoomLevel();
	
	public abstract int getNextHigherZoomLevel();
	
	public abstract int getNextLowerZoomLevel();
}
