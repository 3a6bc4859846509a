/*
 * Lets the user pick an export format and destination for waypoints, a track, a database item by
 * row id or a group of tracks, then runs the export in a worker dialog. Static entry points store
 * the title, mode, data and an optional callback in static fields. They then start the activity,
 * passing saved DataExportParams as a serialized intent extra, and onCreate reads both back. Each
 * spinner entry is backed by its own handler, which fills a fresh DataExportParams when the user
 * confirms. In callback mode the filled params go to the caller instead of being exported.
 */
package com.dradenia.locus.gui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.view.MenuItemCompat;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.dradenia.locus.data.export.types.DataExportParams;
import com.dradenia.locus.data.export.types.ExportHandler;
import com.dradenia.locus.data.export.types.ExportHandlerType2;
import com.dradenia.locus.data.export.types.ExportHandlerType3;
import com.dradenia.locus.data.export.types.ExportHandlerType4;
import com.dradenia.locus.data.export.types.ExportHandlerType5;
import com.dradenia.locus.data.export.types.ExportHandlerType7;
import com.dradenia.locus.data.export.types.FileExportHandler;
import com.dradenia.locus.gui.activities.fileBrowser.FileBrowser;
import com.dradenia.locus.gui.activities.fileBrowser.StorageLocation;
import com.dradenia.locus.gui.custom.ActionBarHelper;
import com.dradenia.locus.gui.custom.lists.ExtendedListAdapter;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.Logger;
import app.locus.util2.LocusUtils;
import com.dradenia.locus.utils.workerTask.WorkerTaskDialog;

import java.util.ArrayList;

import locus.api.objects.geoData.Track;
import locus.api.objects.extra.Waypoint;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.geoData.database.GeoDataDatabase;
import weltatra.android.locus.core.geoData.database.TrackDatabase;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListItem;
import weltatra.android.locus.core.utils.StreamUtils;

/**
 * Super class with root layout for export data used for all export methods.
 */
public class DataExportActivity extends CustomActivity {

    /**
     * Default TAG used for logger
     */
    static final String TAG = DataExportActivity.class.getSimpleName();

    /** Basic UI elements */
    private EditText nameEdit;
    private Spinner exportSpinner;
    LinearLayout contentLayout;

    /**
     * Handlers for different types of export
     */
    private FileExportHandler fileExportHandler;
    /**
     * One handler per spinner entry; the ints given to FileExportHandler match the list item ids
     * used for them in onCreate (0, 1, 8, 9, 6).
     */
    private FileExportHandler gpxExportHandler;
    private FileExportHandler kmlExportHandler;
    private FileExportHandler kmzExportHandler;
    private FileExportHandler tracksExportHandler;
    private ExportHandlerType2 onlineExportHandler;
    private ExportHandlerType3 thirdExportHandler;
    private ExportHandlerType4 fourthExportHandler;
    private ExportHandlerType5 fifthExportHandler;
    ExportHandlerType7 seventhExportHandler;

    /**
     * Static variables that are used to transfer some specific data before
     * Activity is actually created.
     */
    private static String exportTitle;
    /**
     * Written by the start methods just before startActivity and read in onCreate and afterwards.
     * A second start overwrites them, so they describe only the latest request. exportMode is 0
     * for a row id, 1 for waypoints, 2 for a track and 3 for a tracks group, as the start methods
     * set it.
     */
    static int exportMode;
    private static Object exportData;
    /**
     * When non-null the activity only collects parameters: the name field is hidden, a remove item
     * is shown, and confirming passes params to onExport instead of exporting.
     */
    private static DataExportActivity.ExportCallback exportCallback;
    public static boolean showResultDialog;

    /**
     * Variable used to access export interface directly and recieve result
     */
    public interface ExportCallback {
        void onRemove();
        void onExport(DataExportParams dep);
    }

    /**
     * Basis filed for managing UI and data of export
     */
    DataExportParams params;
    /**
     * Taken from the SHOW_RESULT extra in onCreate, and true when the extra is absent.
     */
    boolean showResult;

    /**
     * Export given list of waypoints.
     */
    public static void exportWaypoints(CustomActivity ma, ArrayList wpts) {
        // Null or empty input is only logged, and nothing is started.
        if (ma == null || wpts == null || wpts.size() == 0) {
            Logger.w(TAG, "callExportWaypoints(" + ma + ", " + wpts + "), wrong parameters");
            return;
        }
        // A single waypoint uses the value of its a() call as title. Several use their count
        // instead, e.g. three waypoints give "3 " followed by the waypoints string.
        String name = wpts.size() == 1 ? ((Waypoint)wpts.get(0)).a() :
            wpts.size() + " " + ma.getString(R.string.waypoints);
        startExport(ma, name, 1, wpts, false);
    }

    public static void exportTrack(Track track) {
        // The current activity from AppSettings2 launches the screen, so the caller passes no
        // context.
        startExport(AppSettings2.getCurrentActivity(), track.a(), 2, track, false);
    }

    /**
     * Static method to export item with specified row id in database
     * @param rowId ID of requested item
     */
    public static void exportRouteById(long rowId, boolean showResultDialog) {
        // Mode 0 with the row id as data and the group name from the database as title.
        startExport(AppSettings2.getCurrentActivity(), GeoDataDatabase.getInstance().getGroupName(rowId),
                0, rowId, showResultDialog);
    }

    /**
     * Static method to export tracks defined by specified row id in database
     * @param rowId ID of requested tracks
     * @return if tracks will be exported (there is any tracks in given category)
     */
    public static boolean exportTracksById(CustomActivity ma, long rowId, boolean showResultDialog) {
        // countTracks decides whether anything can be exported. When it is zero a message is shown
        // and false is returned without starting the activity.
        int exp = TrackDatabase.getInstance().countTracks(rowId);
        if (exp == 0) {
            DialogUtils.showMessage(ma, R.string.no_tracks_to_export);
            return false;
        }
        // With showResultDialog the title uses countAllTracks, otherwise the count just checked.
        // For example, 5 gives "5 " followed by the tracks string.
        String name = (showResultDialog ?
                String.valueOf(TrackDatabase.getInstance().countAllTracks(rowId)) : String.valueOf(exp)) +
                " " + ma.getString(R.string.tracks);
        startExport(ma, name, 3, rowId, showResultDialog);
        return true;
    }

    /**
     * Basic static method to start Activity
     * @param ma activity from which start Activity
     */
    private static void startExport(Activity ma, String title, int mode, Object data, boolean showResultDialog) {
        // prepare arguments
        DataExportParams params = null;
        try {
            // Restores the parameters last stored by onOptionsItemSelected. Any parsing failure is
            // logged and params stays null.
            params = new DataExportParams(AppSettings2.getString(ma,
                    "KEY_S_LAST_EXPORT_PARAMS", null));
        } catch (Exception e) {
            Logger.e(TAG, "callExport()", e);
        }
        exportTitle = title;
        exportMode = mode;
        exportData = data;
        DataExportActivity.showResultDialog = showResultDialog;
        // Clearing the callback makes this a normal export even if an earlier startExportForResult
        // left one set.
        exportCallback = null;

        // calls activity
        Intent intent = new Intent(ma, DataExportActivity.class);
        try {
            // Any exception here is caught and logged, and the activity starts without the extra,
            // so onCreate falls back to default params for the mode.
            intent.putExtra("DATA_EXPORT_PARAMS", params.serialize());
        } catch (Exception e) {
            Logger.w(TAG, "callExport(" + ma + "), e:" + e);
        }
        ma.startActivity(intent);
    }

    /**
     * Start export of track immediately.
     */
    public static void startAutoExport(Context context, Track track, DataExportParams params,
            boolean showResult) {

        exportTitle = context.getString(R.string.track);
        exportMode = 2;
        exportData = track;
        exportCallback = null;

        // calls activity
        Intent intent = new Intent(context, DataExportActivity.class);
        // Needed because context may not be an Activity, and starting an activity from such a
        // context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Makes onCreate start the export at once with these params and the stored track, without
        // waiting for the user.
        intent.putExtra("AUTO_EXPORT", true);
        intent.putExtra("DATA_EXPORT_PARAMS", params.serialize());
        intent.putExtra("SHOW_RESULT", showResult);
        context.startActivity(intent);
    }

    /**
     * Start export activity only to set up export parameters, that are returned
     * over given callback.
     */
    public static void startExportForResult(Activity activity, DataExportParams params,
            DataExportActivity.ExportCallback callback) {

        // Mode 2 with no data, since confirming only fills params and hands them to the callback.
        exportTitle = "Export params";
        exportMode = 2;
        exportData = null;
        exportCallback = callback;

        // calls activity
        Intent intent = new Intent(activity, DataExportActivity.class);
        // Without params, onCreate creates default ones for mode 2.
        if (params != null) {
            try {
                intent.putExtra("DATA_EXPORT_PARAMS", params.serialize());
            } catch (Exception e) {
                Logger.e(TAG, "getExportParams()", e);
            }
        }
        activity.startActivity(intent);
    }

    /**
     * Main activity initialization.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setup basic content of Activity
        setContentView(R.layout.data_export_activity);

        // setup actionBar title
        String abTitle = getString(R.string.export_data);
        // For tracks groups the computed title, such as "5 tracks", goes into the bar, because the
        // name field is hidden in that mode.
        ActionBarHelper.setTitle(this,
                exportMode == 3 ? exportTitle : abTitle);

        // initialize Handler variable
        params = null;
        try {
            // Saved state takes precedence over the intent extra, so a recreated activity keeps
            // the user's edited settings rather than the values it was started with.
            if (savedInstanceState != null) {
                params = new DataExportParams(savedInstanceState.getString("dep"));
            } else if (getIntent().hasExtra("DATA_EXPORT_PARAMS")) {
                String depData = getIntent().getStringExtra("DATA_EXPORT_PARAMS");
                params = new DataExportParams(depData);
            }
        } catch (Exception e) {
            Logger.e(TAG, "load dep", e);
            params = null;
        }

        // create basic instance
        if (params == null) {
            // Reached when neither source gave params or parsing failed, so the screen always has
            // a params object for the current mode.
            params = new DataExportParams(exportMode);
        }

        // check correct type of dep
        if (exportMode != 2) {
            // Outside track mode only formats 0, 1 and 6 are kept. Any other, e.g. a stored 8, is
            // reset to 0, so the spinner opens on the format-0 entry.
            switch (params.format) {
                case 0:
                case 1:
                case 6:
                    break;

                default:
                    params.format = 0;
                    break;
            }
        }

        // set mode of export
        params.mode = exportMode;

        // init other data variables and check if show result
        showResult = getIntent().getBooleanExtra("SHOW_RESULT", true);

        // init handlers
        fileExportHandler = new FileExportHandler(
                this, 0);
        gpxExportHandler = new FileExportHandler(
                this, 1);
        kmlExportHandler = new FileExportHandler(
                this, 8);
        kmzExportHandler = new FileExportHandler(
                this, 9);
        tracksExportHandler = new FileExportHandler(
                this, 6);
        onlineExportHandler = new ExportHandlerType2(this);
        thirdExportHandler = new ExportHandlerType3(this);
        fourthExportHandler = new ExportHandlerType4(this);
        fifthExportHandler = new ExportHandlerType5(this);
        seventhExportHandler = new ExportHandlerType7(this);

        // create list of export handlers
        ArrayList<ListItem> items = new ArrayList<ListItem>();
        // Entries with id Long.MAX_VALUE carry no handler and head the local and online sections.
        // The other ids equal the format numbers that selectExportType matches against
        // params.format.
        items.add(new ListItem(Long.MAX_VALUE,
                getString(R.string.local_file)));
        items.add(new ListItem(0L,
                DataExportParams.formatName(0)).setData(fileExportHandler));
        items.add(new ListItem(1L,
                DataExportParams.formatName(1)).setData(gpxExportHandler));
        items.add(new ListItem(8L,
                DataExportParams.formatName(8)).setData(kmlExportHandler));
        items.add(new ListItem(9L,
                DataExportParams.formatName(9)).setData(kmzExportHandler));
        items.add(new ListItem(6L,
                DataExportParams.formatName(6)).setData(tracksExportHandler));
        items.add(new ListItem(Long.MAX_VALUE,
                getString(R.string.online)));
        items.add(new ListItem(2L,
                DataExportParams.formatName(2)).setData(onlineExportHandler));
        items.add(new ListItem(3L,
                DataExportParams.formatName(3)).setData(thirdExportHandler));
        items.add(new ListItem(4L,
                DataExportParams.formatName(4)).setData(fourthExportHandler));
        items.add(new ListItem(5L,
                DataExportParams.formatName(5)).setData(fifthExportHandler));
        items.add(new ListItem(7L,
                DataExportParams.formatName(7)).setData(seventhExportHandler));

        // init name EditText
        nameEdit = (EditText) findViewById(R.id.edit_text_name);
        exportSpinner = (Spinner) findViewById(R.id.spinner_export);
        contentLayout = (LinearLayout) findViewById(R.id.linearLayoutContent);

        // setup name of file for export
        if (savedInstanceState == null) {
            // exportTitle goes through Html.fromHtml, so markup or entities in it become plain
            // text in the name field.
            nameEdit.setText(Html.fromHtml(exportTitle).toString());
        } else {
            nameEdit.setText(savedInstanceState.getString("name"));
        }

        // The name field is hidden where no name is read: tracks groups export with a null name,
        // and callback mode returns only params.
        if (exportMode == 3 || exportCallback != null) {
            findViewById(R.id.list_header_name).setVisibility(View.GONE);
            nameEdit.setVisibility(View.GONE);
        } else {
            if (savedInstanceState == null) {
                // The keyboard is opened only on a fresh start, not after recreation.
                DialogUtils.showKeyboard(nameEdit);
            }
        }

        // setup spinner
        ExtendedListAdapter spinnerAdapter = new ExtendedListAdapter(this, items, exportSpinner);
        spinnerAdapter.setFlag(8, true);
        exportSpinner.setAdapter(spinnerAdapter);
        exportSpinner.setOnItemSelectedListener(new ExportTypeSelectedListener(this));

        // select correct filter in list of file type
        selectExportType(params.format);

        // check if automatically start export
        boolean autoExport = getIntent().getBooleanExtra("AUTO_EXPORT", false);
        if (autoExport) {
            // The track comes from the static exportData set by startAutoExport; when it is null
            // the activity closes without exporting.
            Track aTrack = (Track)exportData;
            if (aTrack == null) {
                finishExport();
            } else {
                // fill track and run export
                params.track = aTrack;
                // The track's a() value is the export name. The params from the intent are used as
                // they are, without going through a handler.
                runExport(aTrack.a(), params);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // get updated definition
        DataExportParams dep = new DataExportParams(exportMode);
        // A fresh DataExportParams is filled from the selected handler, so the edits made since
        // launch are what onCreate restores.
        dep.format = params.format;
        ListItem li = ((ExtendedListAdapter) exportSpinner.getAdapter()).
                getListItem(exportSpinner.getSelectedItemPosition());
        ((ExportHandler) li.data).fillParams(dep, false);

        // save current name and definition
        outState.putString("name", nameEdit.getText().toString());
        // The keys name and dep are the ones onCreate reads back when savedInstanceState is
        // present.
        outState.putString("dep", dep.serialize());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Result of the location chosen in the file browser. A valid result stores the storage
            // type and first path in params, and also in the selected handler when it is a
            // FileExportHandler.
            case 12048:
                if (resultCode == Activity.RESULT_OK) {
                    // get returned result command
                    FileBrowser.FileBrowserResult delFile = new FileBrowser.FileBrowserResult(resultCode, data);
                    ListItem li = (ListItem)exportSpinner.getSelectedItem();
                    ExportHandler currentHandler = (ExportHandler) li.data;
                    if (delFile.isValid()) {
                        StorageLocation storageList = new StorageLocation(delFile.storageType, delFile.paths[0]);
                        params.targetLocation = storageList;
                        // The instanceof test is false for null, so the null check adds no case of
                        // its own.
                        if (currentHandler != null && currentHandler instanceof FileExportHandler)
                            ((FileExportHandler) currentHandler).setTargetLocation(storageList);
                    }
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The remove item, id 2, exists only in callback mode.
        if (exportCallback != null) {
            MenuItem mi = menu.add(Menu.NONE, 2, 0, R.string.remove);
            mi.setIcon(R.drawable.ic_delete);
            MenuItemCompat.setShowAsAction(mi, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);
        }

        // The confirm item reads "set" in callback mode and "export" otherwise.
        int idResId = exportCallback == null ? R.string.export : R.string.set;
        ActionBarHelper.addOkMenuItem(this, menu,  getString(idResId));

        MenuItem mi = menu.add(Menu.NONE, 3, 0, R.string.manual);
        mi.setIcon(R.drawable.ic_manual);
        // Id 3 stays in the overflow menu and opens the manual.
        MenuItemCompat.setShowAsAction(mi, MenuItemCompat.SHOW_AS_ACTION_NEVER);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // action bar icon pressed
            finishExport();
            ret = true;

        } else if (id == 1104) {
            // get currently selected definition
            ExportHandler currentTab = (ExportHandler) ((ExtendedListAdapter)exportSpinner.getAdapter()).
                    getListItem(exportSpinner.getSelectedItemPosition()).data;
            // Each confirm starts from a new params object of the current mode with only the
            // format copied; the selected handler fills in the rest.
            DataExportParams dep = new DataExportParams(exportMode);
            dep.format = params.format;

            // call export
            if (exportCallback != null) {
                // just parse dep
                if (currentTab.fillParams(dep, true)) {
                    // Runs only when fillParams returns true; otherwise the activity stays open so
                    // the input can be corrected.
                    exportCallback.onExport(dep);
                    // Cleared so the callback is called once and the static field no longer marks
                    // the screen as callback mode.
                    exportCallback = null;
                    finish();
                }
            } else {
                // invalid parameters end the action without storing them
                if (dep.mode == 0) {
                    // Each named mode returns early on a rejected name or on handler params that
                    // fail to fill, so nothing runs and nothing is stored to preferences.
                    String aName = DialogUtils.getValidText(this, nameEdit);
                    if (aName != null) {
                        if (!currentTab.fillParams(dep, true)) {
                            return true;
                        }
                        // In mode 0 exportData holds the row id passed to exportRouteById.
                        dep.dataRowId = StreamUtils.toLong(exportData);
                        runExport(aName, dep);
                    } else {
                        return true;
                    }
                } else if (dep.mode == 1) {
                    // export waypoints
                    String aName = DialogUtils.getValidText(this, nameEdit);
                    if (aName != null) {
                        if (!currentTab.fillParams(dep, true)) {
                            return true;
                        }
                        dep.waypoints = (ArrayList) exportData;
                        runExport(aName, dep);
                    } else {
                        return true;
                    }
                } else if (dep.mode == 2) {
                    // export track
                    String aName = DialogUtils.getValidText(this, nameEdit);
                    if (aName != null) {
                        if (!currentTab.fillParams(dep, true)) {
                            return true;
                        }
                        dep.track = (Track) exportData;
                        runExport(aName, dep);
                    } else {
                        return true;
                    }
                } else if (dep.mode == 3) {
                    // export tracks
                    if (!currentTab.fillParams(dep, true)) {
                        return true;
                    }
                    // Tracks groups need no name, so runExport gets null and the group id from
                    // exportData.
                    dep.tracksGroupId = StreamUtils.toLong(exportData);
                    runExport(null, dep);
                }

                // store params to preferences only if are normally edited
                if (exportCallback == null) {
                    try {
                        // Stored so the next startExport reads these params back as its starting
                        // values.
                        AppSettings2.putString("KEY_S_LAST_EXPORT_PARAMS", dep.serialize());
                    } catch (Exception e) {
                        Logger.e(TAG, "storeCurrentParams()", e);
                    }
                }
            }

            ret = true;
        } else if (id == 2) {
            // Reachable only in callback mode, since item 2 is added only then; the caller is told
            // to remove, and the activity closes.
            exportCallback.onRemove();
            exportCallback = null;
            finishExport();
            ret = true;

        } else if (id == 3) {
            LocusUtils.getDataStore().getDataSource().openManualFor(this, 19);
            ret = true;

        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * Finish myself and clean current data
     */
    private void finishExport() {
        if (exportCallback != null) {
            DataExportActivity.ExportCallback cb = exportCallback;
            exportCallback = null;
        }
        finish();
    }

    /**
     * Function used only for default spinner view when calling export
     * from some activity
     */
    final void selectExportType(int type) {
        // Picks the spinner index whose item id equals type, remembering the id 0 entry as a
        // fallback. With the list from onCreate, type 8 gives index 3, while an unknown type such
        // as 99 gives index 1, the id 0 entry.
        int idx = -1;
        ExtendedListAdapter exportAdapter =
                (ExtendedListAdapter) exportSpinner.getAdapter();
        for (int i = 0; i < exportAdapter.getCount(); i++) {
            long id = exportAdapter.getListItem(i).getId();
            if (id == 0L)
                idx = i;
            if (id == type) {
                idx = i;
                break;
            }
        }
        exportSpinner.setSelection(idx);
    }

    /**
     * Run routine that exports data to required destination.
     * @param aName name of the export
     * @param dep definition of export
     */
    private void runExport(String aName, DataExportParams dep) {
        // The export runs as an ExportDataTask inside a WorkerTaskDialog shown under a fixed tag,
        // with this activity, the params and the name.
        WorkerTaskDialog wtd = new WorkerTaskDialog();
        wtd.setTask(new ExportDataTask(this, dep, aName));
        showDialogFragment(wtd, "DIALOG_TAG_EXPORT_DATA");
    }
}
