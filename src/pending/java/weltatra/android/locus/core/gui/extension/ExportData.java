/*
 * Writes either the waypoints of one database or a single track to a GPX or KML file in an
 * AsyncTask, with a non-cancelable progress dialog during the work and a summary dialog
 * afterwards. execute expects five params in this order: type, source (database id or Track),
 * name, export format and an only-visible flag. onPreExecute resets the counters, doInBackground
 * fills them, and onPostExecute closes the waypoint database opened in the background and reports
 * both totals.
 */
package weltatra.android.locus.core.gui.extension;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

import weltatra.android.geoData.DataImport;
import weltatra.android.geoData.FileExport;
import weltatra.android.geoData.FileExportGpx;
import weltatra.android.geoData.FileExportKml;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.database.DbWaypoint;
import weltatra.android.locus.core.geoData.Track;
import weltatra.android.locus.core.settings.Settings;
import weltatra.android.locus.core.utils.A;
import weltatra.android.locus.core.utils.Utils;
import weltatra.android.utils.FileSystem;
import weltatra.android.utils.Logger;

/**
 * Class for export data to filesystem
 */
class ExportData extends AsyncTask<Object, Integer, Void> {

    private static final String TAG = "ExportData";

    private Activity activity;
    private ProgressDialog progressDialog;
    private DbWaypoint db;
    private int countWpt, countTrk;

    /**
     * The activity is read once here and is used for every dialog and string later, even if
     * another activity becomes current in the meantime.
     */
    public ExportData() {
        activity = Settings.getCurrentActivity();
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(activity, activity.getString(R.string.working),
                activity.getString(R.string.exported_x_points, 0));
        progressDialog.setCancelable(false);
        countWpt = 0;
        countTrk = 0;
    }

    @Override
    protected Void doInBackground(Object... params) {
        // params[0] is cast directly and must be an Integer; the others go through the parsing
        // helpers or String.valueOf, so a null params[2] becomes the name "null".
        int type = (Integer) params[0];
        Object param = params[1];
        String name = String.valueOf(params[2]);
        int exportType = Utils.parseInt(params[3]);
        boolean onlyVisible = Utils.parseBoolean(params[4]);

        Logger.d(TAG, "doInBackground() - " + type + ", " + param + ", " + name + ", " + exportType
                + ", " + onlyVisible);

        // A format other than GPX or KML leaves fe null, so nothing is written and only a warning
        // is logged; the result dialog then reports zero points and zero tracks.
        FileExport fe = null;
        if (exportType == ExportHelper.EXPORT_GPX) {
            fe = new FileExportGpx(DataImport.fileName(name, FileSystem.ROOT + "export/", ".gpx"));
        } else if (exportType == ExportHelper.EXPORT_KML) {
            fe = new FileExportKml(DataImport.fileName(name, FileSystem.ROOT + "export/", ".kml"));
        }
        if (fe != null && fe.isReady()) {
            if (type == ExportHelper.TYPE_WPT) {
                db = A.getDbGeoData().getDbWaypoint(Utils.parseInt(param));
                ArrayList<DataInfo> wpts = db.getDbDataInfo();
                for (int i = 0; i < wpts.size(); i++) {
                    int wptId = wpts.get(i).getId();
                    // With onlyVisible false every waypoint is written; otherwise only those that
                    // DbWaypoint reports as visible. Each written waypoint increments countWpt and
                    // publishes the new count, e.g. writing 3 of 5 waypoints publishes 1, 2, 3.
                    if (!onlyVisible || (onlyVisible && DbWaypoint.isWaypointVisible(wptId))) {
                        fe.writeWaypoint(db.getWaypointFull(wptId));
                        publishProgress(++countWpt);
                    }
                }
            } else if (type == ExportHelper.TYPE_TRACK) {
                // For tracks, param must be a Track; it is written as one route whose description
                // has the track's toString text appended, and no progress is published.
                Track track = (Track) param;
                fe.writeRoute(track.getName(), track.getDescription(false) + "<br /><br />"
                        + track.toString(), track.getPoints());
                countTrk++;
            }
            fe.close(true);
        } else {
            Logger.w(TAG, "ExportData() - problem with FileExport init!");
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (progressDialog != null) {
            progressDialog.setMessage(activity.getString(R.string.exported_x_points, values[0]));
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        // Dismiss progress dialog
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // close DB
        if (db != null) {
            // The database stays open from doInBackground until here, and it is closed on the UI
            // thread after the task finishes.
            db.closeDb();
            db = null;
        }

        // Show dialog with result information
        UtilsGUI.showDialogInfo(activity, activity.getString(R.string.exported_x_points, countWpt)
                + "\n" + activity.getString(R.string.exported_x_tracks, countTrk));
    }
}
