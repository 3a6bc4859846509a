package weltatra.android.locus.core.gui.extension;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.database.DbWaypoint;
import weltatra.android.locus.core.geoData.Track;
import weltatra.android.locus.core.settings.Settings;
import weltatra.android.locus.core.utils.A;

/**
 * Helper class for data exporting
 */
public class ExportHelper {

    /**
     * ExportData compares against these values, so both classes must agree on them.
     */
    protected static final int TYPE_WPT = 0;
    protected static final int TYPE_TRACK = 1;

    protected static final int EXPORT_GPX = 0;
    protected static final int EXPORT_KML = 1;

    /**
     * Export waypoints from wpt db
     * 
     * @param dbId
     *            unique id of waypoints database
     */
    public static void callExportWaypointDb(int dbId) {
        // The database is opened only to read its name. The export task reopens it by id.
        DbWaypoint db = A.getDbGeoData().getDbWaypoint(dbId);
        String name = db.getName();
        db.closeDb();
        // The id is boxed because the task receives Object parameters and parses this one back to
        // an int.
        callExportDialog(name, TYPE_WPT, new Integer(dbId));
    }

    /**
     * Export waypoint track
     * 
     * @param track
     */
    public static void callExportTrack(Track track) {
        callExportDialog(track.getName(), TYPE_TRACK, track);
    }

    /**
     * Private shared method for call export, all parameters for this method must
     * be correctly set and passed
     * 
     * @param title
     *            name to be shown as default export name
     * @param type
     *            type of export <br />
     *            0 - waypoints <br />
     *            1 - tracks <br />
     * @param param
     *            object as parameter for export task
     */
    private static void callExportDialog(final String title, final int type, final Object param) {
        // create view
        View view = View.inflate(Settings.getCurrentActivity(), R.layout.layout_export_dialog, null);
        final EditText etName = (EditText) view.findViewById(R.id.editTextName);
        etName.setText(title);
        final RadioButton rbGpx = (RadioButton) view.findViewById(R.id.radioButtonGpx);
        final RadioButton rbKml = (RadioButton) view.findViewById(R.id.radioButtonKml);
        final CheckBox cbOnlyVisible = (CheckBox) view.findViewById(R.id.checkBoxExportOnlyVisible);
        // checkbox is not usable for tracks and was disabled
        if (type == TYPE_TRACK) {
            // The flag is still passed for tracks, but ExportData only reads it for waypoints.
            cbOnlyVisible.setEnabled(false);
        }

        new CustomDialog.Builder(Settings.getCurrentActivity(), true).setTitle(R.string.export_data)
                .setContentView(view, true)
                .setPositiveButton(R.string.ok, new CustomDialog.OnClickListener() {
                    public boolean onClick(CustomDialog dialog, View v, int which) {
                        String name = UtilsGUI.getTextFromEditText(etName);
                        // No export starts when the name comes back null, and false is returned
                        // instead of true.
                        if (name != null) {
                            // get export type
                            int exportType = -1;
                            if (rbGpx.isChecked()) {
                                exportType = ExportHelper.EXPORT_GPX;
                            } else if (rbKml.isChecked()) {
                                exportType = ExportHelper.EXPORT_KML;
                            }

                            // export
                            new ExportData().execute(type, param, name, exportType,
                                    cbOnlyVisible.isChecked());
                            return true;

                        }
                        return false;
                    }
                }).setNeutralButtonCancel(R.string.cancel).show();
    }
}
