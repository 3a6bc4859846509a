/*
 * Checks whether an area lacks elevation files and, if so, asks the user to download them. visit
 * runs first and stores the ElevationProcessor for the area and its count of valid areas; finish
 * then reads those fields on the current activity, showing either an optional all-done message or
 * a download dialog whose Download button goes to an OpcodeCallback carrying this task and its
 * tag.
 */
package app.elevation;

import android.view.View;
import android.widget.TextView;

import app.callbacks.OpcodeCallback;

import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.dialog.AppDialog;
import app.dialog.BaseDrawerActivity;
import app.dialog.DialogBuilder;
import app.progress.TaskContext;
import app.ui4.DialogType;
import app.ui4.ViewHelper;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import elevation2.ElevationProcessor;

import geometry.model.TreeVisitor;

import weltatra.android.locus.R;

import app.settings.AppSettings;

import org.locationtech.jts.geom.Geometry;

/**
 * Task for check if for selected area is missing and altitude data
 * and ask user to download it
 *
 */
public final class ElevationCheckTask extends TreeVisitor {

    /**
     * Area to check
     */
    public final Geometry target;

    /**
     * If a cancel button (instead of skip) and the final info message are shown
     */
    public final boolean showDownload;

    /**
     * Tag passed to the download action
     */
    public final String tag;

    /**
     * Set by visit; null when forArea returns null for the target.
     */
    public ElevationProcessor missingData;

    /**
     * Number of areas to download; stays 0 when forArea returns null.
     */
    public int missingCount;

    public ElevationCheckTask(Geometry target, boolean showDownload, String tag) {
        super(4);
        this.target = target;
        this.showDownload = showDownload;
        this.tag = tag;
    }

    @Override
    public final void visit(TaskContext context) {
        ElevationProcessor findGridCellCenters = ElevationProcessor.forArea(target);
        if (findGridCellCenters != null) {
            // Only a non-null processor updates missingCount; otherwise it keeps its previous
            // value.
            missingCount = findGridCellCenters.validAreas.size();
        }
        missingData = findGridCellCenters;
    }

    @Override
    public final void finish() {
        // With no current activity, finish does nothing.
        BaseDrawerActivity baseActivity = AppContextHolder.getCurrentActivity();
        if (baseActivity != null) {
            // Null data and a zero count are treated alike: nothing to download.
            if (missingData == null || missingCount == 0) {
                // there's no missing elevation data
                LogCategory source = LogCategory.CORE;
                // The debug line is built only when CORE's minimum priority is 3 or lower.
                if (source.minPriority.getValue() <= 3) {
                    ILogger iLogger = Logger.instance;
                    (iLogger == null ? LoggerDefault.INSTANCE : iLogger)
                            .debug(Logger.buildTag(source, null), "onPostExecute(" + tag + ", " + target + "), no missing elevation files", null);
                }

                // final message informing user that everything is rendered
                if (showDownload) {
                    app.ui4.DialogBuilder messageBuilder = new app.ui4.DialogBuilder(baseActivity, DialogType.INFO, null);
                    messageBuilder.setMessage(R.string.download_elevation_all_done);
                    app.ui4.DialogBuilder.postPositiveAction(messageBuilder);
                }
                return;
            }

            // The download dialog is built only once at least one area is missing.
            final View inflate = View.inflate(baseActivity, R.layout.view_get_altitude_download, null);

            final TextView textView = inflate.findViewById(R.id.text_view_message_02);
            Object[] objArr = new Object[1];
            ElevationProcessor elevationProcessor = missingData;
            // getClass() throws NullPointerException if missingData were null, which the check
            // above already rules out.
            elevationProcessor.getClass();
            objArr[0] = elevationProcessor.approximateSizeText();
            textView.setText(ResourceUtils.getStringFormat(objArr, R.string.get_altitude_text_2));

            final TextView textView2 = inflate.findViewById(R.id.text_view_message_03);

            textView2.getClass();
            // Sets an attribution line with links as HTML; 14 is passed as it stands to
            // setHtmlText.
            ViewHelper.setHtmlText(textView2, "Data <a href=\"https://lta.cr.usgs.gov/SRTM\">SRTM</a>, <a href=\"http://viewfinderpanoramas.org/\">Viewfinder-Panoramas</a> and <a href=\"https://lidar-dtm.example\">Robin's European LiDAR DTMs</a>", null, 14);

            DialogBuilder dialogBuilder = new DialogBuilder(baseActivity, true);
            dialogBuilder.contentView = inflate;
            dialogBuilder.fullHeight = true;
            // Opcode 21 with the activity, this task and its tag handles the Download click.
            OpcodeCallback taskActionHandler = new OpcodeCallback(21, baseActivity, this, tag);
            CharSequence charSequence = AppSettings.instance.getString(R.string.download);
            dialogBuilder.positiveText = charSequence;
            dialogBuilder.positiveClick = taskActionHandler;
            // The negative button gets AppDialog.CLOSE whichever label is shown.
            dialogBuilder.setNegativeButton(showDownload ? R.string.cancel : R.string.skip, AppDialog.CLOSE);
            DialogBuilder.showDefault(dialogBuilder);

        }
    }

}
