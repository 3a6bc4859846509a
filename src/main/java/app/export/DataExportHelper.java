package app.export;

import android.app.Activity;
import android.content.Intent;

import com.dradenia.locus.basic.features.dataExport.DataExportActivity;
import app.dataexport.ExportContent;

/**
 * Opens the data-export screen for prepared export content (what to export, its name and the
 * screen title), as DataExportAction does for its own export.
 */
public final class DataExportHelper {

    private DataExportHelper() {
    }

    /**
     * The content is handed over through DataExportActivity's process-wide static, set before
     * the activity starts so that it can read it; a later launch replaces it.
     */
    public static void startDataExport(Activity activity, ExportContent exportContent) {
        DataExportActivity.exportContent = exportContent;
        activity.startActivity(new Intent(activity, DataExportActivity.class));
    }
}
