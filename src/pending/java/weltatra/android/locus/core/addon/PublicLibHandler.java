/*
 * Imports tracks and points that external add-ons deliver in intents. Tracks arrive as a single or
 * list Parcelable extra and are converted to TrackHolder objects. They are then either passed to
 * TrackImporter, or cached in DataCache under the track id and shown by zooming the shared
 * MapLayers track layer to their bounds. Points come from array or single extras, or failing those
 * from a content URI cursor or a file, and URI or file data is merged by name. Points are then
 * either built into cached PointsLayer objects shown by PointsLayerRunnable, or converted to
 * MapPoints handed to UiUpdateRunnable. Track and point processing hold the same class monitor, so
 * concurrent calls run one at a time.
 */
package weltatra.android.locus.core.addon;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Parcel;

import com.dradenia.locus.core.MainApplication;
import com.dradenia.locus.core.R;

import java.io.File;
import java.util.ArrayList;

import weltatra.android.locus.addon.publiclib.geoData.Point;
import weltatra.android.locus.addon.publiclib.geoData.PointsData;
import weltatra.android.locus.addon.publiclib.geoData.Track;

import app.context.AppContextHolder;
import app.context.AppContextHolder;
import app.AppLogger;
import app.activity2.BaseActivity;
import app.BaseReceiver;
import app.BitmapCache;
import app.BitmapUtils;
import app.DataCache;
import app.DialogHelper;
import app.DialogHostActivity;
import app.ExceptionLogger;
import app.IntentDialogTask;
import app.IntentRunnable;
import app.LocationDialogListener;
import app.MapLayers;
import app.MapOverlay;
import app.MapPoint;
import app.MapPointHelper;
import app.ObjectConverter;
import app.PermissionHelper;
import app.PointStyle;
import app.PointsFileReader;
import app.PointsLayer;
import app.PointsLayerRunnable;
import app.RectBounds;
import app.TaskDialogFragment;
import app.TaskExecutor;
import app.TrackData;
import app.TrackHolder;
import app.TrackImporter;
import app.TrackLayerManager;
import app.TrackTask;
import app.UiUpdateRunnable;

/**
 * Class for data import
 */
public class PublicLibHandler extends BaseReceiver {

    /**
     * Handle tracks received in intent
     */
    public static void handleTracks(BaseActivity activity, Intent intent, boolean isForceRun) {
        // Delegates to the class-locked processing below.
        processTracks(activity, intent, isForceRun);
    }

    /**
     * Handle points received in intent
     */
    public static void handlePoints(BaseActivity pointsIntent, Intent intent, boolean isForceRun) {
        // The first argument is the activity used for UI posting and import.
        processPoints(pointsIntent, intent, isForceRun);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        final String action = intent.getAction();

        // This is the only action handled here; the intent is processed by IntentRunnable on a new
        // thread, off the receiver's thread.
        if (action.equals("android.intent.action.DISPLAY_DATA_SILENTLY")) {
            // handle and run in different thread
            new Thread(new IntentRunnable(this, intent)).start();
        }
    }

    /**
     * Show received location in dialog
     * @param intent received intent
     */
    public static void showLocation(Intent intent) {
        // Without the permission the call returns silently and no dialog is shown.
        if (!PermissionHelper.hasPermission(
                ((MainApplication) AppContextHolder.getApp()), "android.intent.action.ON_LOCATION_RECEIVE")) {
            return;
        }

        // use current activity
        BaseActivity actCurrent = (BaseActivity) AppContextHolder.INSTANCE.getCurrentActivity();
        DialogHelper.showInfo(actCurrent, actCurrent.getString(R.string.location), -1,
                false, new LocationDialogListener(actCurrent));
    }

    /**
     * Show dialog fragment that handles data from the intent.
     *
     * @param activity activity where fragment should be created
     * @param intent intent that is handled
     */
    public static void handleIntentData(DialogHostActivity activity, Intent intent) {
        // The fragment runs an IntentDialogTask that holds both the activity and the intent, and
        // it is shown under a fixed tag.
        TaskDialogFragment diaFrag = new TaskDialogFragment();
        diaFrag.setTask(new IntentDialogTask(activity, intent));
        o.DialogShower.show(activity, diaFrag, "DIALOG_TAG_HANDLE_INTENT_DATA");
    }

    /**
     * Handle tracks received in intent
     */
    private static void processTracks(BaseActivity activity, Intent intent, boolean isForceRun) {
        // Locking the class object uses the same monitor as the synchronized static processPoints,
        // so track and point imports never interleave.
        synchronized (PublicLibHandler.class) {
            // The single-track extra is checked first; when present, any multi-track extra is
            // ignored.
            if (intent.hasExtra("EXTRA_TRACKS_SINGLE")) {
                // get data
                Track track = intent.getParcelableExtra("EXTRA_TRACKS_SINGLE");
                if (track == null) {
                    return;
                }

                // prepare track holder
                TrackHolder holder = ObjectConverter.toTrackHolder(track);
                if (holder == null || holder.track == null) {
                    return;
                }

                // Tracks without points are only logged, not imported or displayed.
                if (holder.track.points.size() > 0) {
                    // Import happens only when the sender asked for it and this is not a forced
                    // run. For example, isForceRun=false with EXTRA_CALL_IMPORT=true imports,
                    // while isForceRun=true always caches and zooms.
                    if (!isForceRun && intent.getBooleanExtra(
                            "EXTRA_CALL_IMPORT", false)) {
                        ArrayList list = new ArrayList<>();
                        list.add(holder.track);
                        TrackImporter.importTracks(activity, list);
                    } else {
                        // The cache key depends only on the track id, for example
                        // "LOCUS_API_TRACK_" + 42.
                        DataCache.put("LOCUS_API_TRACK_" + holder.track.getId(),
                                new TrackData(holder.track, null, null));

                        // add into layer
                        if (MapLayers.trackLayerManager == null)
                            MapLayers.trackLayerManager = new TrackLayerManager(true);
                        // The shared manager is created lazily before use, and the zoom uses the
                        // bounds from holder.trackData, not from the track itself.
                        MapLayers.trackLayerManager.zoomTo(holder.trackData.getBounds());

                        // The runTask flag set during conversion decides whether a TrackTask is
                        // executed for the track.
                        if (holder.runTask) {
                            TaskExecutor.execute(new TrackTask(holder.track, true), null, true);
                        }
                    }
                } else {
                    AppLogger.log("PublicLibHandler", "handleTrack(), empty track:" + holder.track, null);
                }
            } else if (intent.hasExtra("EXTRA_TRACKS_MULTI")) {
                ArrayList<Track> tracks = intent.getParcelableArrayListExtra(
                        "EXTRA_TRACKS_MULTI");
                if (tracks == null || tracks.size() == 0) {
                    return;
                }

                ArrayList listTracks = new ArrayList<>();
                final boolean callImport = intent.getBooleanExtra("EXTRA_CALL_IMPORT", false);
                // Accumulates the combined bounds of every track that is cached rather than
                // imported.
                RectBounds rb = new RectBounds(0);
                for (Track t : tracks) {
                    // prepare track holder
                    TrackHolder holder = ObjectConverter.toTrackHolder(t);
                    if (holder == null || holder.track == null) {
                        continue;
                    }

                    if (holder.track.points.size() > 0) {
                        listTracks.add(holder.track);

                        // When importing, tracks are only collected; bounds, caching and tasks are
                        // skipped.
                        if (!callImport) {
                            // include bounding box
                            RectF rec = holder.trackData.getBounds();
                            // Including two opposite corners grows rb to cover the whole track
                            // rectangle.
                            rb.include(rec.left, rec.top);
                            rb.include(rec.right, rec.bottom);

                            DataCache
                                    .put("LOCUS_API_TRACK_" + holder.track.getId(),
                                            new TrackData(holder.track, null, null));
                            if (holder.runTask) {
                                TaskExecutor.execute(new TrackTask(
                                        holder.track, true), null, true);
                            }
                        }
                    } else {
                        AppLogger.log("PublicLibHandler", "handleTrack(), empty track:" + holder, null);
                    }
                }

                // A forced run stops after caching, so no import, zoom or redraw takes place.
                if (isForceRun) {
                    return;
                }

                if (callImport && activity != null) {
                    TrackImporter.importTracks(activity, listTracks);
                } else {
                    // show bounds of received tracks in the layer
                    if (MapLayers.trackLayerManager == null)
                        MapLayers.trackLayerManager = new TrackLayerManager(true);
                    // The view zooms once to the combined bounds, then the layer is redrawn so the
                    // newly cached tracks appear.
                    MapLayers.trackLayerManager.zoomTo(rb.getRect());

                    if (MapLayers.trackLayerManager == null)
                        MapLayers.trackLayerManager = new TrackLayerManager(true);
                    MapLayers.trackLayerManager.redraw();
                }
            }
        }
    }

    /**
     * Handle points received in intent
     */
    private synchronized static void processPoints(final BaseActivity activity,
                                                   Intent intent, boolean isReturnForm) {
        // load data from intent
        ArrayList<PointsData> listPd = null;
        // The array extra is read first, and a single EXTRA_POINTS_DATA is appended to that same
        // list.
        if (intent != null) {
            if (intent.hasExtra("EXTRA_POINTS_DATA_ARRAY"))
                listPd = intent.getParcelableArrayListExtra("EXTRA_POINTS_DATA_ARRAY");
            if (intent.hasExtra("EXTRA_POINTS_DATA")) {
                if (listPd == null) {
                    listPd = new ArrayList<>();
                }
                listPd.add((PointsData) intent.getParcelableExtra("EXTRA_POINTS_DATA"));
            }
        } else {
            listPd = new ArrayList<>();
        }
        if (listPd == null) {
            listPd = new ArrayList<>();
        }
        // The cursor URI and then the file path are tried only when no parcel data arrived; the
        // URI takes precedence if both are present.
        if (listPd == null || listPd.size() == 0) {
            if (intent.hasExtra("EXTRA_POINTS_CURSOR_URI")) {
                String cursorUri = intent.getStringExtra("EXTRA_POINTS_CURSOR_URI");
                if (cursorUri != null) {
                    // loadPointsFromUri returns null on any failure, which ends processing at the
                    // size check below.
                    listPd = loadPointsFromUri(cursorUri);
                }
            } else
            if (intent.hasExtra("EXTRA_POINTS_FILE_PATH")) {
                String cursorFile = intent.getStringExtra("EXTRA_POINTS_FILE_PATH");
                if (cursorFile != null) {
                    File f = new File(cursorFile);
                    if (f.exists()) {
                        listPd = PointsFileReader.readFile(cursorFile);
                    }
                }
            }
            if (listPd != null) {
                // Merging by name applies only to data loaded here; parcel extras keep duplicate
                // names.
                listPd = mergePointsData(listPd);
            }
        }
        if (listPd == null || listPd.size() == 0) {
            return;
        }

        // callImport selects between the import and layer paths below.
        boolean callImport = intent.getBooleanExtra("EXTRA_CALL_IMPORT", false);

        // display points as layers
        if (isReturnForm || !callImport) {
            // The layer path is used when isReturnForm is set or the sender did not ask for
            // import. Only callImport=true with isReturnForm=false imports.
            ArrayList<MapOverlay> listOverlays = new ArrayList<>();
            for (int i = 0; i < listPd.size(); i++) {
                // prepare points stuff
                String name = listPd.get(i).name;
                // create overlay
                PointsLayer pl = createPointsLayer(listPd.get(i), listOverlays);
                // Layers with no points are not cached, but their overlays are still collected.
                // The key depends only on the set name, so same-named sets share one key.
                if (pl.pointList.size() > 0) {
                    DataCache.put("LOCUS_API_POINTS_DATA_" + name, pl);
                }
            }
            // With isReturnForm the layers are only cached, and nothing is posted to the UI
            // thread.
            if (!isReturnForm && activity != null) {
                activity.runOnUiThread(new PointsLayerRunnable(listOverlays));
            }
        }
        // import points
        else {
            ArrayList<MapPoint> listPoints = new ArrayList<>();
            for (int i = 0; i < listPd.size(); i++) {
                // Importing a set clears any layer cached earlier under its name.
                DataCache.remove("LOCUS_API_POINTS_DATA_" + listPd.get(i).name);
                PointStyle mps = null;
                Bitmap bitmap = listPd.get(i).bitmap;
                if (bitmap != null) {
                    // create icon
                    String url = "http://" + String.valueOf(
                            listPd.hashCode() + System.currentTimeMillis()) + "_" + i;
                    BitmapCache.getInstance().put(url, bitmap);
                    mps = new PointStyle("style");
                    mps.configure(url, Color.BLACK, 0f, 1f);
                }

                // prepare list of points
                ArrayList<Point> listTemp = listPd.get(i).points;
                int size = listTemp.size();
                // Empty sets are skipped, after their bitmap has already been cached.
                if (size == 0)
                    continue;

                // prepare points
                for (Point point : listTemp) {
                    MapPoint mapPoint = ObjectConverter.toMapPoint(point);
                    if (mps != null) {
                        // Every point of one set shares the same style object.
                        mapPoint.style = mps;
                    }
                    listPoints.add(mapPoint);
                }
            }

            // The UI update is posted only when at least one point was converted.
            if (activity != null && listPoints.size() > 0) {
                activity.runOnUiThread(new UiUpdateRunnable(activity,
                        listPoints));
            }
        }
    }

    /**
     * Extract <code>PointsData</code> from given URI
     * @param uri URI received with intent
     * @return extracted list of objects
     */
    private static ArrayList<PointsData> loadPointsFromUri(String uri) {
        // The cursor is closed in finally, on success and on failure.
        Cursor cur = null;
        try {
            ArrayList<PointsData> listPd = new ArrayList<>();

            // load cursor
            cur = ((MainApplication) AppContextHolder.getApp()).getContentResolver().
                    query(Uri.parse(uri), null, null, null, null);
            // Each row carries, in column 0, a blob that is rebuilt into one PointsData through a
            // Parcel.
            for (int i = 0; i < cur.getCount(); i++) {
                cur.moveToPosition(i);

                // convert data to object
                byte[] data = cur.getBlob(0);
                Parcel parceableData = Parcel.obtain();
                parceableData.unmarshall(data, 0, data.length);
                // unmarshall leaves the position at the end of the data, so it is rewound before
                // CREATOR reads from it.
                parceableData.setDataPosition(0);
                PointsData pd = PointsData.CREATOR.createFromParcel(parceableData);
                if (pd != null)
                    listPd.add(pd);
                // The Parcel goes back to the pool after each row.
                parceableData.recycle();
            }
            return listPd;
        } catch (Exception ex) {
            // Any exception is logged and null is returned, including a null cursor from query,
            // which fails on getCount.
            ExceptionLogger.log("PublicLibHandler", "getDataFromUri(" + uri + ")", ex);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return null;
    }

    /**
     * Merge points data with the same name
     * @param listPd input array
     * @return merged array
     */
    private static ArrayList<PointsData> mergePointsData(ArrayList<PointsData> listPd) {
        // The first set with a given name is kept, and later sets with that name append their
        // points to it in order. For example, A(2 points), B(1), A(3) gives [A(5), B(1)]. The
        // points list of the kept input object is modified in place.
        ArrayList<PointsData> listRet = new ArrayList<>();
        for (int i = 0; i < listPd.size(); i++) {
            PointsData dataSource = listPd.get(i);
            // check if this data source already exists
            boolean isAdd = true;
            for (PointsData dataTarget : listRet) {
                if (dataSource.name.equals(dataTarget.name)) {
                    // source is already in target, so merge it
                    for (Point p : dataSource.points) {
                        dataTarget.points.add(p);
                    }
                    // exit cycle
                    isAdd = false;
                    break;
                }
            }
            // if we have to add source, do it 
            if (isAdd)
                listRet.add(dataSource);
        }

        return listRet;
    }

    /**
     * Create <code>PointsLayer</code> from given <code>PointsData</code>
     * @param pd data to construct layer from
     * @param listOverlays  list of overlays to draw in layer
     * @return new points layer
     */
    private static PointsLayer createPointsLayer(PointsData pd, ArrayList<MapOverlay> listOverlays) {
        // prepare icon
        PointsLayer pl;
        Bitmap bitmap = pd.bitmap;
        if (bitmap != null) {
            // A supplied bitmap becomes the layer icon; otherwise the layer uses the named default
            // asset.
            pl = new PointsLayer(BitmapUtils.toIcon(bitmap, false));
        } else {
            pl = new PointsLayer("misc-info.png");
        }

        // prepare list of points
        ArrayList<Point> listTemp = pd.points;
        int size = listTemp.size();
        for (int i = 0; i < size; i++) {
            MapPoint mapPoint = ObjectConverter.toMapPoint(listTemp.get(i));
            // Each point is prepared before being added, so its overlay is set up for the loop's
            // next step.
            MapPointHelper.prepare(mapPoint, false, false);
            pl.addPoint(mapPoint);
            // Overlays are collected for every point except the last, unless there is only one.
            // With size 3, i=0 and i=1 are added; with size 1, i=0 is added.
            if (i == 0 || i < (size - 1)) {
                listOverlays.add(mapPoint.overlay);
            }
        }
        return pl;
    }
}
