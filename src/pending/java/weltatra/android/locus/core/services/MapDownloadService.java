/*
 * Android service that works through a queue of offline-map jobs on one background thread. Each
 * job downloads every tile of its rectangle, either into an SQLite tile store or into numbered
 * cache folders that are then packed, with a generated calibration XML, into a tar archive.
 * onStart starts the worker, which repeatedly takes the first queued config, dispatches on its
 * download type, and removes the item once all its tiles are stored. The static downloadThread
 * acts as the cancellation token: the download loops compare it with the current thread, so
 * clearing it winds the worker down. Title, percentage and status lines go through the setMoc*
 * helpers, which cache text for a screen registered later and forward it to the current screen and
 * notification.
 */
package weltatra.android.locus.core.services;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.IBinder;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Vector;

import weltatra.android.locus.core.MainActivity;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.MapCreatorScreenCreate;
import weltatra.android.locus.core.gui.extension.UtilsGUI;
import weltatra.android.locus.core.maps.MapCreatorConfig;
import weltatra.android.locus.core.utils.A;
import weltatra.android.locus.core.utils.Utils;
import weltatra.android.maps.MapImages;
import weltatra.android.maps.download.ImageRequest;
import weltatra.android.maps.download.TileDownloader;
import weltatra.android.maps.online.OnlineProvider;
import weltatra.android.maps.utils.SqLiteCache;
import weltatra.android.settings.Loc;
import weltatra.android.utils.FileSystem;
import weltatra.android.utils.Images;
import weltatra.android.utils.Logger;
import weltatra.android.utils.ManagerNotify;
import weltatra.android.utils.UtilsFormat;
import weltatra.android.utils.geometry.Point2D;
import weltatra.android.utils.geometry.VectorResult;
import weltatra.android.utils.geometry.VectorUtils;

public class MapDownloadService extends Service {

	private static final String TAG = "MapDownloadService";

	// results of handling a single tile downloader
	private static final int RETURN_CONTINUE = 0,
			RETURN_ERROR_SAVING = 1, RETURN_ERROR_DOWNLOAD = 2,
			RETURN_ERROR_TIMEOUT = 3;

	/**
	 * Fixed field texts for the tar headers built in writeFile: the first goes at offset 100 (the
	 * mode field), the second at offset 257 (the magic field).
	 */
	private static final byte BYTES_POC1[] = "000644 ".getBytes(), BYTES_POC2[] = "ustar  "
			.getBytes();

	/**
	 * Localized prefixes of the running counter lines; setMocLayoutInfo compares new text against
	 * them to replace the previous counter line instead of appending another.
	 */
	private static final String localDownloaded = Loc
			.get(R.string.downloaded),
			localCompressed = Loc.get(R.string.compressed),
			localDeleted = Loc.get(R.string.deleted);

	// creating stuff
	private static volatile Thread downloadThread;
	/**
	 * UI that receives progress; while it is null, status lines and title are only cached in
	 * lastTexts and lastTitle.
	 */
	private static MapCreatorScreenCreate screen;
	/**
	 * Tile store of the current SQL job, set by the creatingSql* methods; closeSql commits its
	 * transaction and closes it.
	 */
	private SQLiteDatabase sql = null;
	/**
	 * Downloaders still in flight for the current SQL job; only the worker thread adds and removes
	 * entries.
	 */
	private ArrayList<TileDownloader> tileDownloaders;
	private Vector<MapCreatorConfig> mocItems;
	/**
	 * downloadedImages is raised by increaseSaved and reset at the start of each job, of
	 * compression and of deletion; lastProgress suppresses repeated percentages.
	 */
	private int downloadedImages, lastProgress;
	/**
	 * Total for the running phase and the divisor of the percentage in increaseSaved: a job's tile
	 * count, or the file count during deletion.
	 */
	private long numOfImages;
	private StatusNotificator notificator;

	/**
	 * Status lines kept for registerScreen to replay; accessed under the class lock together with
	 * the screen update in setMocLayoutInfo.
	 */
	private static ArrayList<CharSequence> lastTexts;
	private static String lastTitle;

	@Override
	public void onCreate() {
		super.onCreate();
		notificator = new StatusNotificator(this);
	}

	/**
	 * Attaches a screen and replays the cached title and every cached status line, so a screen
	 * opened mid-run shows the whole log; registering the same screen again does nothing.
	 */
	public static void registerScreen(MapCreatorScreenCreate activity) {
		try {
			if (screen != activity) {
				synchronized (MapDownloadService.class) {
					screen = activity;
					if (lastTitle != null) {
						screen.setMocTitle(lastTitle);
					}
					if (lastTexts != null) {
						for (int i = 0, isize = lastTexts.size(); i < isize; i++) {
							screen.setMocLayoutInfo(lastTexts.get(i), false);
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.e(TAG, "registerScreen(" + activity + ")", e);
		}
	}

	public static void unregisterScreen() {
		screen = null;
	}

	/**
	 * Becomes false as soon as destroy or stopCreating clears the field, even before the old
	 * thread has exited.
	 */
	public static boolean isRunning() {
		return downloadThread != null;
	}

	/**
	 * Goes through startService, so onStart runs and starts the worker unless one is already set.
	 */
	public static void startCreating(Activity activity) {
		Intent intent = new Intent(activity, MapDownloadService.class);
		activity.startService(intent);
	}

	/**
	 * No interrupt is sent: the worker sees the mismatch at its next thread check and ends the job
	 * as stopped by cancel.
	 */
	public static void destroy() {
		// stops the running download thread
		downloadThread = null;
	}

	/**
	 * Only the worker itself, or any caller when no worker is set, may tear down; a call from
	 * another thread while a worker runs returns at once. Tear-down clears the worker reference,
	 * removes the notification and stops the service. It can run twice per job, because the worker
	 * also calls it on exit, and the second call finds the notificator already null.
	 */
	private void stopCreating() {
		Logger.w(TAG, "stopCreating()");
		if (downloadThread != null && downloadThread != Thread.currentThread()) {
			return;
		}
		downloadThread = null;
		if (notificator != null) {
			notificator.destroyNotify();
			notificator = null;
		}
		stopSelf();
	}

	@Override
	public void onStart(Intent intent, int arg) {
		Logger.w(TAG, "startCreating()");
		if (isRunning()) {
			Logger.w(TAG,
					"createMaps() - try to run new 'CreateMaps()', while downloading already started");
			return;
		}

		lastTitle = "";
		lastTexts = new ArrayList<CharSequence>();

		downloadThread = new Thread(new Runnable() {

			public void run() {
				try {
					mocItems = MapCreatorConfig.loadConfig();
					// Each pass handles the head item. Download failures and cancellation call
					// stopCreating, which clears downloadThread and ends this loop with the item
					// still queued; saving first keeps the stored queue equal to what remains.
					while (mocItems != null && mocItems.size() > 0
							&& Thread.currentThread() == downloadThread) {
						setMocProgress(0);
						MapCreatorConfig.saveConfig(mocItems);
						MapCreatorConfig moc = mocItems.elementAt(0);
						OnlineProvider provider = A.getOnlineManager()
								.getProvider(moc.onlineProviderId);

						// if needed, set map into online mode
						if (moc.downloadType == 0) {
							A.getMapContent().setOnlineMap(
									moc.onlineProviderId == 1 ? 0 : 1);
						}

						lastProgress = 0;
						downloadedImages = 0;
						// Per-job reset of counters; the title shows the zoom and how many items
						// wait after this one, e.g. three queued items give (2).
						numOfImages = moc.getTileCount();
						setMocTitle(Loc.get(R.string.downloading) + " "
								+ Loc.get(R.string.zoom) + ": " + moc.zoomLevel
								+ " (" + (mocItems.size() - 1) + ")");

						// Types 0, 1 and 3 store tiles in SQLite: the provider's shared database,
						// a file under maps/ named after the job, or an existing file whose path
						// is the job name. Type 2 writes tile files and a tar archive.
						switch (moc.downloadType) {
						case 0:
							creatingSqlShared(moc, provider);
							break;
						case 1:
							creatingSqlSeparate(moc, provider);
							break;
						case 3:
							creatingSqlExternal(moc, provider);
							break;
						case 2:
							creatingTar(moc, provider);
							break;
						}
					}
				} catch (Exception e) {
					Logger.e(TAG, "startCreating()", e);
				}
				stopCreating();
			}
		});
		downloadThread.start();
	}

	private void creatingSqlShared(MapCreatorConfig moc, OnlineProvider provider) {
		this.sql = provider.getUniqueDatabase();
		creatingSql(moc, provider);
	}

	private void creatingSqlSeparate(MapCreatorConfig moc,
			OnlineProvider provider) {
		SqLiteCache sqlSources = new SqLiteCache(FileSystem.ROOT_MAP + "maps/"
				+ moc.name + ".sqlitedb");
		this.sql = sqlSources.getDb();
		creatingSql(moc, provider);
	}

	private void creatingSqlExternal(MapCreatorConfig moc,
			OnlineProvider provider) {
		// The external database must already exist; otherwise the job fails and stops without
		// opening anything.
		File file = new File(moc.name);
		if (file.exists()) {
			SqLiteCache sqlSources = new SqLiteCache(moc.name);
			this.sql = sqlSources.getDb();
			creatingSql(moc, provider);
		} else {
			setMocLayoutInfo(Loc.get(R.string.problem_with_file_X, moc.name), false);
			ManagerNotify.toastLongMessage(Loc.get(R.string.problem_with_file_X, moc.name));
			setMocFinished(false, false, null);
			stopCreating();
		}
	}

	/**
	 * Precondition: sql was set by one of the creatingSql* wrappers. All writes happen inside one
	 * transaction that closeSql commits when setMocFinished runs.
	 */
	private void creatingSql(MapCreatorConfig moc, OnlineProvider provider) {
		Logger.d(TAG, "creatingSql(" + moc + ", "
				+ provider.getProviderStyledName() + ")");

		if (sql != null && sql.isOpen()) {
			if (tileDownloaders != null) {
				tileDownloaders.clear();
			} else {
				tileDownloaders = new ArrayList<TileDownloader>();
			}

			sql.beginTransaction();

			// Column by column, a tile already in the store only advances the counter. A missing
			// tile gets a downloader once at most four are in flight, so up to five run at once.
			for (int i = moc.tileLeft; i <= moc.tileRight; i++) {
				for (int j = moc.tileTop; j <= moc.tileBottom; j++) {
					if (Thread.currentThread() == downloadThread) {
						// The X index may be adjusted by the provider for this zoom; the adjusted
						// value serves for the lookup, the URL and the stored key alike.
						int xPosition = provider.fixTileX(i, moc.zoomLevel);

						// check if file exist
						byte[] data = SqLiteCache
								.loadTile(
										this.sql,
										xPosition,
										j,
										17 - provider
												.getZoomPart(moc.zoomLevel));

						// file doesn't exist
						if (data == null) {
							if (!waitForFreeDownloadSlot(4, moc, provider)) {
								return;
							}

							// download
							if (Thread.currentThread() == downloadThread) {
								ImageRequest ir = new ImageRequest(provider,
										provider.getTile(xPosition, j,
												moc.zoomLevel), 256, 256,
										xPosition, j, moc.zoomLevel);
								ir.downloadTile = true;
								TileDownloader td = new TileDownloader(ir);
								tileDownloaders.add(td);

								// With a path set, a tile none of whose corners is near it is not
								// fetched. Its downloader is pre-filled as finished with the
								// one-byte 0x10 marker, so handleTileDownloader stores it as an
								// empty tile. Without a path every tile of the rectangle is
								// fetched.
								if (moc.path == null
										|| isTileInArea(moc, xPosition, j,
												provider)) {
									td.start();
								} else {
									// tile outside of the path area, mark it as empty
									td.resLoaded = true;
									td.resValid = true;
									td.resData = new byte[] { 0x10 };
								}
							}
						} else {
							// Tiles already stored use fast mode, so the screen updates only on
							// every 50th count and the last.
							increaseSaved(true, localDownloaded, Loc.get(R.string.images));
						}
					} else {
						// Thread no longer current means the run was cancelled, so the job ends as
						// stopped by cancel.
						setMocFinished(true, false, null);
						stopCreating();
						return;
					}
				}
			}

			// A limit of 0 drains every remaining downloader before the item counts as done and
			// leaves the queue.
			if (waitForFreeDownloadSlot(0, moc, provider)) {
				setMocLayoutInfo(Loc.get(R.string.all_download_ok), true);
				setMocFinished(false, true, mocItems.remove(0));
			}
		} else {
			setMocLayoutInfo(Loc.get(R.string.error_in_opening_database_file),
					false);
			setMocFinished(false, false, null);
			stopCreating();
			return;
		}
	}

	/**
	 * Polls the in-flight downloaders until at most maxDownloaders remain, sleeping 150 ms between
	 * passes. Returns false when any downloader fails or the worker was cancelled; in that case
	 * the job is already finished and stopped, so callers must return at once.
	 */
	private boolean waitForFreeDownloadSlot(int maxDownloaders,
			MapCreatorConfig moc, OnlineProvider provider) {
		int returnValue;
		while (Thread.currentThread() == downloadThread
				&& tileDownloaders.size() > maxDownloaders) {
			// cycle downloads, and finish if needed
			for (int x = tileDownloaders.size() - 1; x >= 0; x--) {
				TileDownloader td = tileDownloaders.get(x);
				returnValue = handleTileDownloader(td, moc, provider);
				if (returnValue == RETURN_CONTINUE) {
					// ok
				} else {
					setMocLayoutInfo(
							Loc.get(R.string.problem_with_downloading_images),
							false);
					ManagerNotify
							.toastLongMessage(Loc
									.get(R.string.problem_with_downloading_images));
					setMocFinished(false, false, null);
					stopCreating();
					return false;
				}
			}

			try { // sleep
				Thread.sleep(150);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// fast exit from creator ...
		if (Thread.currentThread() != downloadThread) {
			setMocFinished(true, false, null);
			stopCreating();
			return false;
		}
		return true;
	}

	/**
	 * Commits and ends the transaction begun in creatingSql before closing. Each step is wrapped
	 * so that a database without an open transaction still gets closed.
	 */
	private void closeSql() {
		Logger.d(TAG, "CLOSE SQL!, sql:" + (sql != null));
		if (sql != null) {
			try {
				sql.setTransactionSuccessful();
			} catch (Exception e) {
				// nothing ...
			}
			try {
				sql.endTransaction();
			} catch (Exception e) {
				// nothing ...
			}
			sql.close();
			sql = null;
		}
	}

	/**
	 * Check the state of a tile downloader and store its result
	 * 
	 * @param td
	 *            tile downloader
	 * @param moc
	 *            current map creator config
	 * @param provider
	 *            online provider
	 * @return one of RETURN_* codes
	 */
	private int handleTileDownloader(TileDownloader td, MapCreatorConfig moc,
			OnlineProvider provider) {

		// check if all data are completely downloaded
		if (td.resLoaded && td.resValid) {
			// A finished downloader leaves the list before its result is stored, so no result is
			// stored twice.
			tileDownloaders.remove(td);

			if (td.resData != null && td.resData.length > 0) {
				// everyhing is ok - just save data
				if (SqLiteCache
						.saveTile(
								sql,
								td.ir.x,
								td.ir.y,
								17 - provider.getZoomPart(td.ir.z),
								td.resData)) {
					increaseSaved(false, localDownloaded, Loc.get(R.string.images));
				} else {
					Logger.w(TAG, "error in saving tile (" +
							td.ir.data[1] + ")");
					return RETURN_ERROR_SAVING;
				}
			} else if (td.resBitmap == MapImages.getImageConnectionNotFound()) {
				// no data for this tile, store it as an empty tile
				boolean result = true;
				// The provider's shared database (type 0) gets nothing written, so the tile stays
				// absent there; other stores get the 0x10 empty marker.
				if (moc.downloadType != 0) {
					result = SqLiteCache
							.saveTile(
									sql,
									td.ir.x,
									td.ir.y,
									17 - provider.getZoomPart(td.ir.z),
									new byte[] { 0x10 });
				} // else nothing to do, that's all
				if (result) {
					increaseSaved(false, localDownloaded, Loc.get(R.string.images));
				} else {
					Logger.w(TAG, "error in saving empty tile!");
					return RETURN_ERROR_SAVING;
				}
			} else {
				// error in downloading
				if (td.ir.downloadTile) {
					// Each request has one retry: the flag starts true and reloadAgain clears it,
					// so a second failure of the same request returns an error.
					reloadAgain(td);
				} else {
					return RETURN_ERROR_DOWNLOAD;
				}
			}
		} else {
			// Still unfinished after 60000 ms (one minute) counts as a failure and follows the
			// same single-retry rule.
			if (System.currentTimeMillis() - td.startTime > 60000L) {
				tileDownloaders.remove(td);
				if (td.ir.downloadTile) {
					reloadAgain(td);
				} else {
					return RETURN_ERROR_TIMEOUT;
				}
			}
		}

		return RETURN_CONTINUE;
	}

	/**
	 * Starts a fresh downloader for the same request and appends it to the in-flight list;
	 * clearing downloadTile first marks the retry as used.
	 */
	private void reloadAgain(TileDownloader td) {
		td.ir.downloadTile = false;
		TileDownloader downloader = new TileDownloader(td.ir);
		downloader.start();
		tileDownloaders.add(downloader);
	}

	/**
	 * Tiles are written as separate files named by column and row under the offline-creator cache,
	 * then packed. A file already present counts as done without a download, so a rerun skips
	 * tiles saved earlier.
	 */
	private void creatingTar(MapCreatorConfig moc, OnlineProvider provider) {
		// move X
		for (int i = moc.tileLeft; i <= moc.tileRight; i++) {
			// move Y
			for (int j = moc.tileTop; j <= moc.tileBottom; j++) {
				if (Thread.currentThread() == downloadThread) {
					// prepare the path
					String path = provider.getTile(i, j, moc.zoomLevel)[1];
					String imageName = "tile_" + i + "_" + j;
					// The folder comes from the running count, which spreads tiles over numbered
					// tiles_ folders; see getDirPath.
					String imageSavePath = getDirPath(downloadedImages + 1)
							+ imageName;
					if (!FileSystem.exists(imageSavePath)) {
						// Up to four attempts: count runs from 0 to 3, and the job fails after the
						// attempt made with count 3. A failed save is retried like a failed
						// download. Tiles outside the path get the 0x10 empty marker without a
						// download.
						int count = 0;
						while (true) {
							byte[] imageData = null;

							if (moc.path != null && !isTileInArea(moc, i, j, provider)) {
								imageData = new byte[] { 0x10 };
							}
							if (imageData == null) {
								imageData = downloadTile(path);
							}

							// check if everything is ok
							if (isDataCorrect(imageData)) {
								boolean result = FileSystem.saveBytesInstant(
										imageSavePath, imageData, false);
								if (result) {
									increaseSaved(false, localDownloaded, Loc
											.get(R.string.images));
									break;
								} else {
									Logger.w(TAG,
											"error in download tile (saving file - "
													+ imageSavePath + ")");
								}
							}

							// data are not correct
							if (count == 3) {
								Logger
										.w(
												TAG,
												"unsuccesfull download of tile: "
														+ imageName
														+ ", path:" + path);

								setMocLayoutInfo(
										Loc
												.get(R.string.problem_with_downloading_images),
										false);
								ManagerNotify
										.toastLongMessage(Loc
												.get(R.string.problem_with_downloading_images));
								setMocFinished(false, false, null);
								stopCreating();
								return;
							}

							// try it 3x again ...
							count++;
						}
					} else {
						increaseSaved(true, localDownloaded,
								Loc.get(R.string.images));
					}
				} else {
					setMocFinished(true, false, null);
					stopCreating();
					return;
				}
			}
		}

		// the downloading of tile was succesfull, lets create config file and
		// compress it ...
		MapCreatorConfig lastMoc = mocItems.remove(0);
		// The item left the queue once every tile was saved, before the config and archive are
		// made, so a failure in those last steps does not keep it queued.
		setMocLayoutInfo(Loc.get(R.string.all_download_ok), true);
		// The config must be written into the cache folder first, because the archive packs that
		// folder and compressDirToFile waits for config.xml.
		if (createConfigFile(moc)) {
			setMocTitle(Loc.get(R.string.start_tar_compress));
			setMocProgress(0);
			if (compressDirToFile(FileSystem.ROOT + "maps/" + moc.name + "/z_"
					+ moc.zoomLevel + ".tar")) {
				setMocFinished(false, true, lastMoc);
			} else {
				setMocLayoutInfo(Loc
						.get(R.string.error_in_compressing_to_tar_file), false);
				setMocFinished(false, false, null);
			}
		} else {
			setMocLayoutInfo(Loc.get(R.string.error_in_creating_config_file),
					false);
			setMocFinished(false, false, null);
		}
	}

	/**
	 * Folder for the tile with 1-based number index: integer division gives index / 1000 + 1, so
	 * numbers 1 to 999 go to folder 1, 1000 to 1999 to folder 2, and so on.
	 */
	private static String getDirPath(int index) {
		return FileSystem.ROOT + "cache/map/offlineCreator/" + "tiles_"
				+ UtilsFormat.formatDouble((int) (Math.floor(index / 1000) + 1), 0, 3)
				+ "/";
	}

	/**
	 * Accepts the one-byte empty marker or any bytes BitmapFactory can decode; null or empty input
	 * is rejected and logged.
	 */
	private static boolean isDataCorrect(byte[] imageData) {
		if (imageData == null || imageData.length == 0) {
			Logger.w(TAG, "error in download tile (no data)");
			return false;
		}

		// a single 0x10 byte marks an empty tile
		if (imageData.length == 1 && imageData[0] == 0x10) {
			// tile is empty
			return true;
		} else {
			// tile must be a decodable image
			return BitmapFactory.decodeByteArray(imageData, 0,
					imageData.length) != null;
		}
	}

	/**
	 * Forwards only changes. Nothing is cached, so with no screen the value is dropped.
	 */
	private void setMocProgress(int progress) {
		if (screen != null && progress != lastProgress) {
			lastProgress = progress;
			screen.setMocProgress(progress);
		}
	}

	/**
	 * The title is cached even with no screen, for registerScreen to replay.
	 */
	private void setMocTitle(String title) {
		lastTitle = title;
		if (screen != null) {
			screen.setMocTitle(title);
		}
	}

	/**
	 * Counts one item and reports it. Fast calls report only on every 50th item and the last, e.g.
	 * 50, 100, ..., 1234 of 1234; other calls report every time. The percentage is count × 100 /
	 * total, e.g. 25 of 200 gives 12. When a report is made, the notification is refreshed on
	 * counts 1, 11, 21 and so on.
	 */
	private void increaseSaved(boolean fast, String prefix, String sufix) {
		downloadedImages++;
		if (!fast || (downloadedImages % 50 == 0) || (downloadedImages == numOfImages)) {
			setMocProgress((int) (downloadedImages * 100.0 / numOfImages));
			setMocLayoutInfo(prefix + ": " + downloadedImages + " / "
					+ numOfImages + " " + sufix, ((downloadedImages - 1) % 10) == 0);
		}
	}

	/**
	 * Ends the current job: onClick marks a cancellation, succes a completed job, and lastMoc the
	 * item just removed. The database is closed first, and on success the cache folder is deleted.
	 * When the last queued item succeeds, the queue file is removed and the screen closed. The map
	 * then switches to the provider online for a shared-database job; otherwise the offline map
	 * list is refreshed.
	 */
	private void setMocFinished(boolean onClick, boolean succes,
			MapCreatorConfig lastMoc) {
		try {
			closeSql();

			if (succes) {
				deleteAllData();
			}

			if (succes) {
				setMocLayoutInfo(getText(R.string.process_successful), false);
			} else if (onClick) {
				setMocLayoutInfo(getText(R.string.process_stopped_by_cancel),
						false);
			} else {
				setMocLayoutInfo(getText(R.string.process_unsuccessful), false);
			}

			if (screen != null) {
				screen.setMocFinished(succes);
			}

			if (succes && mocItems.size() == 0) {
				stopCreating();
				MapCreatorConfig.deleteConfigFile();
				if (screen != null) {
					Utils.callHome(screen);
					screen.finish();
				}

				if (lastMoc != null
						&& lastMoc.downloadType == 0) {
					A.getMapContent().setOnlineMap(lastMoc.onlineProviderId);
					UtilsGUI.showDialogInfo(A.getMain(), R.string.process_successful);
				} else {
					((MainActivity) A.getMain()).prepareOfflineMaps(true);
				}
			}

			if (succes) {
				setMocLayoutInfo("", false);
			}
		} catch (Exception e) {
			Logger.e(TAG, "setMocFinished(" + onClick + ", " + succes + ", " + mocItems.size() + ")", e);
		}
	}

	/**
	 * Appends a status line. When the new and previous lines both start with the same counter
	 * prefix (downloaded, compressed or deleted), the previous one is replaced, so a counter
	 * occupies one line; remove tells the screen to replace its last line too. With notify, the
	 * text also goes to the status-bar notification. Nothing happens while lastTexts is null,
	 * before the first start.
	 */
	private void setMocLayoutInfo(CharSequence text, boolean notify) {
		synchronized (MapDownloadService.class) {
			if (lastTexts != null) {
				boolean remove = false;
				if (lastTexts.size() > 0) {
					String lastText = lastTexts.get(lastTexts.size() - 1).toString();
					if (text.toString().startsWith(localDownloaded) && lastText.startsWith(localDownloaded)) {
						lastTexts.remove(lastTexts.size() - 1);
						remove = true;
					} else if (text.toString().startsWith(localCompressed) && lastText.startsWith(localCompressed)) {
						lastTexts.remove(lastTexts.size() - 1);
						remove = true;
					} else if (text.toString().startsWith(localDeleted) && lastText.startsWith(localDeleted)) {
						lastTexts.remove(lastTexts.size() - 1);
						remove = true;
					}
				}
				lastTexts.add(text);
				if (screen != null) {
					screen.setMocLayoutInfo(text, remove);
				}
				if (notify) {
					notificator.setNotification(R.drawable.ic_notify_map_download, getString(R.string.map_creating), text.toString(),
							false, 0, "RESUME_TO_MAP_DOWNLOAD");
				}
			}
		}
	}

	/**
	 * Used only by tar jobs; SQL jobs fetch through TileDownloader instead.
	 */
	private static byte[] downloadTile(String path) {
		byte[] imageData = null;
		HttpURLConnection con = null;

		try {
			URL url = new URL(path);

			// create connection
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setRequestMethod("GET");
			con.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.1");
			con.setRequestProperty("Accept", "image/png");
			con.connect();

			// HTTP 200: OK
			if (con.getResponseCode() == 200) {
				// When Content-Length is given, the buffer is sized from it and readFully then
				// requires exactly that many bytes; otherwise the stream is read to its end. A 404
				// returns the empty image instead of failing the tile. Any
				// exception returns null, and isDataCorrect rejects null.
				int length = con.getContentLength();
				DataInputStream dis = new DataInputStream(con.getInputStream());
				if (length >= 0) {
					imageData = new byte[length];
					dis.readFully(imageData);
				} else {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int read;
					while ((read = dis.read(buffer)) != -1) {
						baos.write(buffer, 0, read);
					}
					imageData = baos.toByteArray();
				}
				BitmapFactory.decodeByteArray(imageData, 0, imageData.length); // only
																				// for
																				// test
																				// if
																				// image
																				// is
																				// OK
			} else if (con.getResponseCode() == 404) { //HttpURLConnection . HTTP_NOT_FOUND
				imageData = Images.getBitmapAsByte(Images.IMAGE_EMPTY_B);
			} else {
				// Any other status leaves imageData null, which isDataCorrect rejects, so the
				// attempt counts as failed.
				Logger.w(TAG, "error while downloading map tile: "
						+ con.getResponseCode());
			}
		} catch (Exception e) {
			Logger.w(TAG, "run() - imageDownloadError: " + e.toString()
					+ " tile: " + path);
			imageData = null;
		} finally {
			Utils.closeStream(con);
		}

		return imageData;
	}

	/**
	 * Removes the offline-creator cache folder, reporting progress as deleted files; nothing
	 * happens when the listing is null. The total is the count of top-level files plus the entries
	 * directly inside each top-level folder, e.g. config.xml and three tile folders of 1000 give
	 * 3001.
	 */
	private void deleteAllData() {
		try {
			File[] files = FileSystem.getFiles2(FileSystem.ROOT + "cache/map/offlineCreator/", null);
			if (files != null) {

				setMocTitle(Loc.get(R.string.deleting_data));
				numOfImages = 0;
				for (File file : files) {
					if (file.isDirectory()) {
						numOfImages = numOfImages + file.listFiles().length;
					} else {
						numOfImages++;
					}
				}
				downloadedImages = 0;

				for (File file : files) {
					if (file.isDirectory()) {
						deleteDir(file);
					}
					file.delete();
					increaseSaved(true, localDeleted, Loc.get(R.string.files));
				}
				new File(FileSystem.ROOT + "cache/map/offlineCreator/").delete();
			}
		} catch (Exception e) {
			Logger.e(TAG, "deleteAllData()", e);
		}
	}

	/**
	 * Deletes depth first, children before their folder, because File.delete removes only empty
	 * directories; each deleted child advances the counter.
	 */
	private void deleteDir(File file) {
		try {
			if (file.exists() && file.isDirectory()) {
				File[] files = file.listFiles();
				if (files != null) {
					for (File f : files) {
						if (f.isDirectory()) {
							deleteDir(f);
						}
						f.delete();
						increaseSaved(true, localDeleted, Loc.get(R.string.files));
					}
					file.delete();
				}
			}
		} catch (Exception e) {
			Logger.e(TAG, "deleteDir(" + file.getAbsolutePath() + ")", e);
		}
	}

	/**
	 * Writes the calibration file for the tar map. The pixel corners of the tile rectangle are
	 * converted to latitude and longitude, e.g. tiles 10 to 12 at 256 px span x 2560 to 3328 and
	 * give an image 768 px wide. Points A to D pair the four image corners with those coordinates.
	 * Returns false on any exception or when saving fails.
	 */
	private boolean createConfigFile(MapCreatorConfig moc) {
		try {
			OnlineProvider factory = A.getOnlineManager().getProvider(moc.onlineProviderId);
			int tileSize = factory.getTileSize();

			// gps coordinates of topleft corner
			Location locationTopLeft = factory.pixelToGeo(
					new Point2D.Double(moc.tileLeft * tileSize,
							moc.tileTop * tileSize), moc.zoomLevel);

			// gps coordinates of bottomright corner
			Location locationBottomRight = factory.pixelToGeo(new Point2D.Double(moc.tileRight * tileSize
					+ tileSize, moc.tileBottom * tileSize + tileSize), moc.zoomLevel);

			// size of complete image
			int imageWidth = (moc.tileRight - moc.tileLeft + 1) * tileSize;
			int imageHeight = (moc.tileBottom - moc.tileTop + 1) * tileSize;

			// create xml data

			StringBuffer sb = new StringBuffer();
			sb.append("<?xml version=\"1.0\"?>\n");
			sb.append("<map>\n");
			sb.append("\t <name>" + moc.name + "</name>\n");
			sb.append("\t <tileX>" + tileSize + "</tileX>\n");
			sb.append("  <tileY>" + tileSize + "</tileY>\n");
			sb.append("  <zoom>" + moc.zoomLevel + "</zoom>\n");
			sb.append("  <projection>Mercator</projection>\n");
			sb.append("  <position id=\"A\" x=\"0\" y=\"0\">\n");
			sb.append("    <lat>" + locationTopLeft.getLatitude() + "</lat>\n");
			sb.append("    <lon>" + locationTopLeft.getLongitude()
					+ "</lon>\n");
			sb.append("\t </position>\n");
			sb.append("  <position id=\"B\" x=\"" + imageWidth + "\" y=\"0\">\n");
			sb.append("    <lat>" + locationTopLeft.getLatitude() + "</lat>\n");
			sb.append("    <lon>" + locationBottomRight.getLongitude() + "</lon>\n");
			sb.append("\t </position>\n");
			sb.append("  <position id=\"C\" x=\"0\" y=\"" + imageHeight + "\">\n");
			sb.append("    <lat>" + locationBottomRight.getLatitude() + "</lat>\n");
			sb.append("    <lon>" + locationTopLeft.getLongitude() + "</lon>\n");
			sb.append("\t </position>\n");
			sb.append("  <position id=\"D\" x=\"" + imageWidth + "\" y=\"" + imageHeight + "\">\n");
			sb.append("    <lat>" + locationBottomRight.getLatitude() + "</lat>\n");
			sb.append("    <lon>" + locationBottomRight.getLongitude() + "</lon>\n");
			sb.append("\t </position>\n");
			sb.append("\t <imageWidth>" + imageWidth + "</imageWidth>\n");
			sb.append("  <imageHeight>" + imageHeight + "</imageHeight>\n");
			sb.append("</map>\n");

			// save data to file
			String fileName = FileSystem.ROOT + "cache/map/offlineCreator/" + "config.xml";
			return FileSystem.saveBytesInstant(fileName, sb.toString().getBytes(), false);
		} catch (Exception e) {
			Logger.e(TAG, "createConfigFile(" + moc.name + ")", e);
			return false;
		}
	}

	/**
	 * Packs the whole cache folder into the tar file at desctFilePath, replacing any existing
	 * file. It first polls once a second until config.xml exists. Entries are written by
	 * writeFiles, followed by one 512-byte zero block as the end marker.
	 */
	private boolean compressDirToFile(String desctFilePath) {
		// wait until the config file exists
		while (!FileSystem.exists(FileSystem.ROOT + "cache/map/offlineCreator/config.xml")) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}

		downloadedImages = 0;
		setMocTitle(Loc.get(R.string.compressing));
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;

		try {
			File dir;
			File destFile;

			dir = new File(FileSystem.ROOT + "cache/map/offlineCreator/");
			if (!dir.exists() || !dir.isDirectory()) {
				Logger.w(TAG, "compressDirToFile() - " + FileSystem.ROOT + "cache/map/offlineCreator/' not exist!");
				return false;
			}
			destFile = new File(desctFilePath);
			destFile.getParentFile().mkdirs();
			if (destFile.exists()) {
				Logger.w(TAG, "compressDirToFile(" + desctFilePath + ") - exist, delete!");
				destFile.delete();
			}

			boolean result = destFile.createNewFile();
			if (!result) {
				return false;
			}

			fos = new FileOutputStream(destFile);
			bos = new BufferedOutputStream(fos, 10 * 1024);

			// process all files
			result = writeFiles(bos, new File(FileSystem.ROOT + "cache/map/offlineCreator/"),
					new File(FileSystem.ROOT + "cache/map/offlineCreator/"));
			if (!result) { // error in write files - problem with creating file
				return false;
			}

			// create ending empty data
			bos.write(new byte[512]);

			return true;
		} catch (Exception e) {
			Logger.e(TAG, "compressDirToFile(" + desctFilePath + ")", e);
			return false;
		} finally {
			Utils.closeStream(bos);
			Utils.closeStream(fos);
		}
	}

	/**
	 * Writes the entry for file and then, for a folder, its contents depth first. The base folder
	 * itself gets no entry, only its contents; returns false as soon as any entry fails.
	 */
	private boolean writeFiles(BufferedOutputStream bos, File file,
			File baseDir) {
		try {
			// write the entry, then recurse into directory content
			if ((file.getAbsolutePath().equals(baseDir.getAbsolutePath()))
					|| writeFile(bos, file, baseDir)) {
				if (file.isDirectory()) {
					File[] files = file.listFiles();
					for (int i = 0; i < files.length; i++) {
						if (!writeFiles(bos, files[i], baseDir)) {
							return false;
						}
					}
				}
				return true;
			}
			return false;
		} catch (Exception e) {
			Logger.e(TAG,
					"writeFiles(" + file.getAbsolutePath() + "), e:"
							+ e.toString());
			return false;
		}
	}

	/**
	 * Writes one tar entry: a 512-byte header, then the file's bytes padded with zeros to a
	 * multiple of 512, e.g. 1300 bytes are followed by 236 zeros to reach 1536. Folders named
	 * tiles_ get no entry, and any path containing tiles_ is rewritten to tiles/ plus the file
	 * name, merging all numbered folders into one in the archive.
	 */
	private boolean writeFile(BufferedOutputStream bos, File file, File baseDir) {
		try {
			if (file.isDirectory() && file.getName().startsWith("tiles_")) {
				return true;
			}

			ByteBuffer bytes = ByteBuffer.allocate(512);

			// The entry name is the path relative to baseDir, without the leading separator.
			String name = file.getAbsolutePath().substring(
					baseDir.getAbsolutePath().length() + 1);
			if (name.contains("tiles_")) {
				name = new StringBuffer().append(
						name.substring(0, name.indexOf("tiles_"))).append(
						"tiles/").append(file.getName()).toString();
			}

			if (file.isDirectory()) {
				name += "/";
			} else {
				increaseSaved(true, localCompressed, Loc.get(R.string.files));
			}

			// Header layout as in the tar format: name from offset 0, mode text at 100, size and
			// modification time in seconds as 11 octal digits at 124 and 136, type at 156 ('5'
			// folder, '0' file), magic at 257. The checksum at 148 is written last because it
			// covers all other header bytes.
			bytes.put(name.getBytes());
			bytes.position(100);

			bytes.put(BYTES_POC1);
			writeInt(bytes, (int) file.length(), 124, 11);
			writeInt(bytes, (int) (file.lastModified() / 1000), 136, 11);
			bytes.position(156);
			if (file.isDirectory()) {
				bytes.put((byte) 0x35);
			} else {
				bytes.put((byte) 0x30);
			}
			bytes.position(257);
			bytes.put(BYTES_POC2);
			writeInt(bytes, computeUnsignedChecksum(bytes), 148, 7);

			bos.write(bytes.array());
			int dataLength = (int) (Math.ceil(file.length() / 512.0) * 512);
			bos.write(FileSystem.loadBytes(file));
			bos.write(ByteBuffer.allocate(512).array(), 0,
					(int) (dataLength - file.length()));
			return true;
		} catch (Exception e) {
			Logger.e(TAG,
					"writeFile(" + file.getAbsolutePath() + ", "
							+ baseDir.getAbsolutePath() + ")", e);
			return false;
		}
	}

	/**
	 * Writes data as octal text right-aligned in a field of dlzka zero digits starting at pozicia,
	 * e.g. 1000 with dlzka 11 gives 00000001750.
	 */
	private void writeInt(ByteBuffer bytes, int data, int pozicia,
			int dlzka) {
		byte[] octByte = Integer.toOctalString(data).getBytes();
		String zeros = "";
		for (int i = 0; i < dlzka; i++) {
			zeros += "0";
		}
		bytes.position(pozicia);
		bytes.put(zeros.getBytes());
		bytes.position(pozicia + dlzka - octByte.length);
		bytes.put(octByte);
	}

	/**
	 * Tar header checksum: sums all 512 bytes, removes the eight bytes of the checksum field and
	 * adds 256. This counts that field as eight spaces (8 × 32), the value the tar format assumes
	 * while summing.
	 */
	private int computeUnsignedChecksum(ByteBuffer buffer) {
		int result = 0;
		for (int i = 0; i < 512; i++) {
			result = result + buffer.array()[i];
		}
		for (int i = 0; i < 8; i++) {
			result = result - buffer.array()[i + 148];
		}
		result = result + 256;
		return result;
	}

	/**
	 * Start-only service: returning null means clients cannot bind to it.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * A tile counts as inside the job's path area when any of its four corners does; corners are
	 * in tile indices, so tx + 1 is the tile's right edge.
	 */
	private boolean isTileInArea(MapCreatorConfig moc, int tx, int ty, OnlineProvider factory) {
		return isTileCornerInArea(moc, tx, ty, factory)
			|| isTileCornerInArea(moc, tx + 1, ty, factory)
			|| isTileCornerInArea(moc, tx, ty + 1, factory)
			|| isTileCornerInArea(moc, tx + 1, ty + 1, factory);
	}

	/**
	 * Converts the corner to a geographic position and passes it with the job's path and pathWidth
	 * to VectorUtils.getNearestVector; the corner counts as inside whenever that returns a result.
	 */
	private boolean isTileCornerInArea(MapCreatorConfig moc, int tx, int ty, OnlineProvider factory) {
		Location geoCoo = factory.pixelToGeo(new Point2D.Double(tx * factory.getTileSize(), ty * factory.getTileSize()), moc.zoomLevel);
		VectorResult result = VectorUtils.getNearestVector(moc.path, 0, geoCoo, moc.pathWidth, -1.0);
		return result != null;
	}
}
