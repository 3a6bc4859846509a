/*
 * Keeps tile bitmaps in a table keyed by each request's data[1] and fills pending requests on one
 * worker thread. Callers hand the current tile set to addNewRequests, which stages it and starts
 * the thread when none runs. The thread repeatedly adopts the staged list in manageRequests, loads
 * up to downloadThreadCount requests from a tile database, the disk cache, a local file or a
 * TileDownloader, and stores results with addImageToCache, which also removes them from the
 * pending list. It ends with a forced repaint once nothing is pending.
 */
package weltatra.android.maps.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import weltatra.android.maps.MapImages;
import weltatra.android.settings.SettingValues;
import weltatra.android.settings.Settings;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.Const;
import weltatra.android.utils.FileSystem;
import weltatra.android.utils.Logger;
import weltatra.android.utils.Utils;

/**
 * A class to handle tile caching and loading of new tiles.
 * 
 * For getting tiles filesystem, database or remote tiles can
 * be used. 
 */
public class TileCache implements Runnable {
	
	private final static String TAG = "TileCache";
	
	/**
	 * Static, so all instances and calling threads share it; getImage, clearCache,
	 * addImageToCache, addNewRequests and manageRequests take it.
	 */
	private static Object lock = new Object();
	
	public static final long DOWNLOAD_TIMEOUT = 60000;

	/**
	 * Finished requests keyed by data[1]; entries leave only through clearCache.
	 */
	private Hashtable<String, ImageRequest> tileCache;
	/**
	 * Pending requests the worker serves; addImageToCache removes each one that gets a result, and
	 * the worker stops when this is empty.
	 */
	private ArrayList<ImageRequest> tileRequest;
	/**
	 * The first downloadThreadCount entries of tileRequest, rebuilt on each manageRequests call.
	 */
	private ArrayList<ImageRequest> tileRequestActive;
	/**
	 * Staging list filled by addNewRequests; manageRequests replaces tileRequest with it when
	 * cleanRequest is set.
	 */
	private ArrayList<ImageRequest> tileNewRequest;
	private boolean cleanRequest;
	private ArrayList<TileDownloader> runningDownloaders;
	private Thread thread;
	
	private long lastRunRefresh;
	private boolean needRefresh;
	
	// debug data values
	public static long dataSession;
	public static long dataTotal;
	
	// thread values		
	private int downloadThreadCount;
	private int shortSleepValue;
	
	// cache size
	public static int cacheImageLimit = 100;
	
	public TileCache() {
		tileCache = new Hashtable<String, ImageRequest>();
		tileRequest = new ArrayList<ImageRequest>();
		tileRequestActive = new ArrayList<ImageRequest>();
		tileNewRequest = new ArrayList<ImageRequest>();
		cleanRequest = false;
		runningDownloaders = new ArrayList<TileDownloader>();
		
		lastRunRefresh = System.currentTimeMillis();
		needRefresh = false;
		
		// debug data values
		dataSession = 0; 
		dataTotal = Settings.getPrefInt("KEY_I_MAP_TOTAL_DOWNLOADED_DATA", 0);
		
		// Caps both running downloaders and the active slice of tileRequest; the cache limit below
		// first assumes 120 px tiles until addNewRequests recomputes it.
		downloadThreadCount = 5;
		shortSleepValue = 100;

		
		// initialize cache limit so it's best fitting the screen size
		setCacheLimit(new ImageRequest(new String[]{}, 120, 120, 0, 0));
	}	
	
	private void startTileCache() {
		try {
			Logger.i(TAG, "startTileCache() (" + (System.currentTimeMillis() - Logger.TIMER) + "ms)");
			thread = new Thread(this);
			thread.start();
		} catch (Exception e) {
			Logger.e(TAG, "startTileCache(), e: " + e.toString());
		}
	}
	
	private void stopTileCache() {
		Logger.i(TAG, "stopTileCache()");
		thread = null;
	}
	
	public long getDownloadedDataSession() {
		return dataSession;
	}
	
	public long getDownloadedDataTotal() {
		return dataTotal;
	}
	
	public void resetDownloadedData() {
		dataSession = 0;
		dataTotal = 0;
	}
	
	/**
	 * Fill the request with a cached image, or with a placeholder if none is cached
	 * @param ir
	 */
	public void getImage(ImageRequest ir) {
		synchronized (lock) {
			if (ir.data[1].startsWith("blankMap")) {
				ir.img = MapImages.getImageBlank();
				ir.imgValid = true;
			} else {
				ImageRequest irCache = (ImageRequest)tileCache.get(ir.data[1]);
				if (irCache != null) {					
					// Touching lastUsed keeps the tile among the newest in clearCache eviction.
					irCache.lastUsed = System.currentTimeMillis();
					ir.img = irCache.img;
					ir.imgValid = irCache.imgValid;
				}
			}
			// A miss yields the loading image with imgValid false, which addNewRequests requires
			// to queue the request.
			if (ir.img == null) {
				ir.img = MapImages.getImageLoading();
				ir.imgValid = false;
			}
		}
	}
	
	public void clearCache() {
		clearCache(0);
	}
	
	/**
	 * Clear whole cache if limit is not positive, otherwise reduce it
	 * to the most recently used half of limit once limit is exceeded
	 * @param limit
	 */
	@SuppressWarnings("unchecked")
	public void clearCache(int limit) {
		synchronized (lock) {
			if (limit <= 0) {
				tileCache.clear();
			} else {
				if (tileCache.size() > limit) {
					// Sorted newest first, indices 0 to reduceLimit are kept: with limit 100 and
					// 120 entries, reduceLimit is 50, indices 119 down to 51 go, and 51 entries
					// remain.
					int reduceLimit = limit / 2;
					Vector data = new Vector();
					Enumeration elems = tileCache.elements();
					while (elems.hasMoreElements()) {
						data.add(elems.nextElement());
					}
					// Returns 1 when arg1 was used later, which puts the newest entries first.
					Collections.sort(data, new Comparator() {
						public int compare(Object arg0, Object arg1) {
							long diff = ((ImageRequest)arg1).lastUsed - ((ImageRequest)arg0).lastUsed;
							return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
						}
					});
					for (int i = data.size() - 1; i > reduceLimit; i--) {
						tileCache.remove(((ImageRequest)data.get(i)).data[1]);
					}
				}
			}
		}
	}

	/**
	 * set image cache limit by parameter given (new value compute)
	 * 
	 * @param ir
	 */
	public void setCacheLimit(ImageRequest ir) {
		// With an 800 px longest side maxSize is 1200; for 256 px tiles 1200 / 256 truncates to 4
		// in int division, so the limit is (4 + 2) * (4 + 2) = 36. A zero tile size throws
		// ArithmeticException.
		int maxSize = (int)(1.5 * Math.max(Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT));
		cacheImageLimit = (int)((Math.ceil(maxSize / ir.tileSizeX) + 2) * (Math.ceil(maxSize / ir.tileSizeY) + 2));
	}

	/**
	 * Matches on data[1], so two request objects for the same tile share one download.
	 */
	private boolean isActuallyDownloading(String data) {
		for (int i = 0; i < runningDownloaders.size(); i++) {
			if (((runningDownloaders.get(i)).ir.data[1]).equals(data)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Add image to cache
	 * @param ir
	 */
	public void addImageToCache(ImageRequest ir) {
		synchronized (lock) {
			// Replaces any older entry with the same key; ImageRequest keeps Object.equals, so
			// remove drops this exact object, which is how the worker loop ends.
			tileCache.put(ir.data[1], ir);
			tileRequest.remove(ir);
		}
	}

	@Override
	public void run() {
		try {
			TileDownloader http;
    		ImageRequest ir;
    		
			manageRequests();
			while (!tileRequest.isEmpty()) {
				try {
					manageRequests();
					if (!tileRequestActive.isEmpty()) {
						shortSleepValue = 10;
						for (int i = tileRequestActive.size() - 1; i >= 0; i--) {
							ir = (ImageRequest)tileRequestActive.get(i);
							// Online tiles: a tile database or the disk cache is tried before any
							// download.
							if (ir.data[1].startsWith("http://")) {
								byte[] data = null;
								if (ir.dbHandler != null) {
									data = ir.dbHandler.loadTile(ir.x, ir.y, ir.z);
								} else {
									// Same path that saveImageToFS writes, named by the hash of
									// the URL.
									File cachedFile = new File(FileSystem.ROOT + "cache/map/online/" + Utils.hashString(ir.data[1]));
									if (cachedFile.exists()) {
										data = FileSystem.loadBytes(cachedFile);
									}
								}
								if (data != null && data.length > 0) {									
									ir.img = BitmapFactory.decodeByteArray(data, 0, data.length);
									if (ir.img != null) {
										ir.imgValid = true;								
										addImageToCache(ir);
										// Decoded from local data, so neither the offline fallback
										// nor a download is needed.
										continue;
									}
								}
								// Offline with no local copy, a blank tile is cached as valid so
								// the request leaves the pending list.
								if (!ir.imgValid && SettingValues.MAP_OFFLINE_MODE) {
									ir.img = MapImages.getImageBlank();
									ir.imgValid = true;							
									addImageToCache(ir);
								} else if (!ir.imgValid && 
										runningDownloaders.size() < downloadThreadCount &&
										!isActuallyDownloading(ir.data[1])) {
									// A download starts only below downloadThreadCount running
									// downloaders and when none already fetches this key;
									// otherwise the request waits for a later pass.
									http = new TileDownloader(ir);
									http.setPriority(Thread.MIN_PRIORITY);
									http.start();	    			
									runningDownloaders.add(http);
								}
							} else if (ir.data[1].startsWith("file:///") && ir.tar == null) {
								Bitmap image = null;
								try {
									File file = new File(ir.data[1].substring("file://".length()));
									if (file.exists()) {
										FileInputStream fis = new FileInputStream(file);
										try {
											image = BitmapFactory.decodeStream(fis);
										} finally {
											Utils.closeStream(fis);
										}
									}
								} catch (FileNotFoundException e) {
									Logger.e(TAG, "run() - makeImageFileRequest(" + ir.data[1] + ")", e);
								}
								// A missing or undecodable file gets the not-existed image, still
								// marked valid, so it is cached and not retried.
								if (image == null)
									image = MapImages.getImageNotExisted();
								ir.img = image;
								ir.imgValid = true;							
								addImageToCache(ir);
							}
						}
						refreshScreen(false);
						try
						{ Thread.sleep(shortSleepValue); }
						catch (InterruptedException e)
						{ Logger.e(TAG, "run() - sleep(50)", e);	}
					} else
						break;
				} catch (Exception e) {
					Logger.e(TAG, "run() - while (!requests.isEmpty())", e);
				}
				needRefresh = true;
			}
			// Nulling thread lets the next addNewRequests with pending tiles start a new worker.
			stopTileCache();
			refreshScreen(true);
		} catch (Exception e) {
			Logger.e(TAG, "run()", e);
		}
	}
    
    /**
     * Request a list of additional images
     * @param newRequest
     */
    public void addNewRequests(ArrayList<ImageRequest> newRequest) {
    	try {
	    	synchronized (lock) {
	    		if (newRequest != null) {
	    			// The staged list is replaced, not appended; only requests without a valid
	    			// image and with downloadTile set are kept.
	    			tileNewRequest.clear();
	    			ImageRequest ir;
	    			for (int i = 0; i < newRequest.size(); i++) {
	    				ir = ((ImageRequest)newRequest.get(i));
	    				if (!ir.imgValid && ir.downloadTile) {
	    					tileNewRequest.add(ir);	    					
	    				}
	    			}
	    			cleanRequest = true;
	    		}
			}
	    	clearCache(cacheImageLimit);
	    	// Only when no worker runs: the limit is recomputed from the first new request's tile
	    	// size, then a worker starts.
	    	if (thread == null && tileNewRequest.size() > 0) {
	    		setCacheLimit(tileNewRequest.get(0));
	    		startTileCache();
	    	}
    	} catch (Exception e) {
    		Logger.e(TAG, "addNewRequests(" + newRequest + ")", e);
    	}
	}
    
    /**
     * Manage current requests
     */
    private void manageRequests() {
    	try {
    		synchronized (lock) {
        		// Adopting a new set drops earlier pending requests; their running downloaders are
        		// handled below.
        		if (cleanRequest) {
        			tileRequest.clear();
        			for (int i = 0, size = tileNewRequest.size(); i < size; i++) {
        				tileRequest.add(tileNewRequest.get(i));
    	    		}
        			tileNewRequest.clear();
        			cleanRequest = false;
        		}
        		// controll downloaded tiles and remove them from request list
        		ImageRequest ir;
        		TileDownloader td;
        		long actualTime = System.currentTimeMillis();
        		// Walks from the end so remove(i) does not shift entries not yet visited.
        		for (int i = runningDownloaders.size() - 1; i >= 0; i--) {
        			td = runningDownloaders.get(i);
        			// search the image request for newer one
        			ir = null;
        			for (int j = 0, size = tileRequest.size(); j < size; j++) {
        				if (tileRequest.get(j).data[1].equals(td.ir.data[1])) {
        					ir = tileRequest.get(j);
        					break;
        				}
        			}
        			
        			// The tile is no longer wanted: its data is still saved if loaded, otherwise
        			// the downloader is destroyed.
        			if (ir == null) {
        				// old tile was here, just remove it
        				saveImageToFS(runningDownloaders.remove(i));
        			} else if (td.resLoaded) {
        				// create image and remove TileDownloader
            			ir.img = td.resBitmap;
            			ir.imgValid = td.resValid;
            			addImageToCache(ir);
            			saveImageToFS(runningDownloaders.remove(i));	
        			} else if (actualTime - td.startTime > DOWNLOAD_TIMEOUT) {
        				// download timeout
        				ir.img = MapImages.getImageConnectionNotFound();
            			// A timed-out tile is cached with the connection-not-found image and
            			// imgValid false, and its downloader is dropped without saving.
            			ir.imgValid = false;
            			addImageToCache(ir);
            			runningDownloaders.remove(i);            			
        			}
        		}
        		
    			tileRequestActive.clear();
        		// At most downloadThreadCount (5) requests, taken from the front of tileRequest.
        		for (int i = 0, size = Math.min(tileRequest.size(), downloadThreadCount); i < size; i++)
        			tileRequestActive.add(tileRequest.get(i));
        		
	    	}
    	} catch (Exception e) {
    		Logger.e(TAG, "manageRequests()", e);
    	}
    }
    
    /**
     * Save image to file system local cache
     * @param td
     */
    private void saveImageToFS(final TileDownloader td) {
    	// Only a loaded, valid, non-empty result is written, on a separate thread, to the tile
    	// database if the request has one, else to the disk cache.
    	if (td.resLoaded && td.resValid && td.resData != null && td.resData.length > 0) {
    		new Thread(new Runnable() {
    			public void run() {
    				if (td.ir.dbHandler != null) {
    					if (!td.ir.dbHandler.saveTile(td.ir.x, td.ir.y, td.ir.z, td.resData)) {
    						Logger.w(TAG, "saveImageToDatabase(" + td + "), problem with saving!");
    					}
    				} else if (!FileSystem.saveBytesInstant(FileSystem.ROOT + "cache/map/online/" + Utils.hashString(td.ir.data[1]), td.resData, false)) {
    					Logger.w(TAG, "saveImageToCache(" + td + "), problem with saving!");
    				}
    			}
    		}).start();
    	} else {
    		td.destroyNow();
    	}
    }
    
    private void refreshScreen(boolean force) {
    	try {
    		if ((force || needRefresh) && A.getMapContent() != null) {
    			long currentTime = System.currentTimeMillis();
    			// E.g. with the last repaint at 1000 ms, a call at 1400 is skipped unless forced,
    			// while one at 1600 repaints.
    			if (currentTime - lastRunRefresh > 500 || force) {
    				// refresh at most once per 0.5s, unless forced
    				A.getMapContent().repaint();
    				lastRunRefresh = currentTime;
    				needRefresh = false;
    			}
    		}
    	} catch (Exception e) {
    		Logger.e(TAG, "refreshScreen(), e:" + e.toString());
    	}
    } 
    
	public String toString() {
	    return new StringBuilder("Cache").append(" - size:").append(tileCache.size()).toString();
	}
}
