/*
 * Runs one of two actions for a track-recording profile when invoked with no arguments, and each
 * call returns Unit2.INSTANCE. Mode 0 opens the recent-activity chooser with a handler that
 * carries the profile and the int state. Any other mode prepares an export and starts
 * DataExportActivity. The export path hands data to that activity through two static fields on
 * DataExportActivity plus one intent extra, so the fields must be set before startActivity runs.
 */
package app.actions3;

import android.app.Activity;
import android.content.Intent;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.dataExport.DataExportActivity;
import app.dataexport.ExportContent;

import app.camera4.MultiHandler;

import androidx.compose.runtime.MutableIntState;

import app.dialog.BaseDrawerActivity;
import app.dispatch6.MultiTaskHandler;

import app.context.ResourceUtils;

import app.track5.TrackRecordProfile;

import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

import app.activity5.RecentActivities;

import app.export.ExportSettingsProvider;

import app.values.Unit2;

import export.ExportSettings;

import kotlin.jvm.functions.Function0;

public final class DataExportAction implements Function0 {

    /**
     * All four values stay fixed for the life of the object; mode is only compared against 0, so
     * modes 1 and 7 take the same export path.
     */
    public DataExportAction(BaseDrawerActivity activityContext, TrackRecordProfile exportParams, MutableIntState onDone, int mode) {
        this.mode = mode;
        this.activity = activityContext;
        this.exportParams = exportParams;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                BaseDrawerActivity activityContext = this.activity;
                TrackRecordProfile exportResult = exportParams;
                MutableIntState state = this.onDone;
                RecentActivities.showActivityChooser(activityContext, new MultiTaskHandler(3, exportResult, state));
                return Unit2.INSTANCE;
            }
            default: {
                Activity activity = this.activity;
                TrackRecordProfile exportParams = this.exportParams;
                MutableIntState onFinished = this.onDone;
                ExportContent previousContent = DataExportActivity.exportContent;
                // A freshly built, empty Track is the export's subject and its b field seeds
                // fileName; each getClass() call throws NullPointerException if that field or the
                // title string is null.
                GeoData localGeoData = new Track();
                ExportContent exportContent = new ExportContent(2);
                exportContent.track = localGeoData;
                String string = localGeoData.b;
                string.getClass();
                exportContent.fileName = string;
                String stringRes = ResourceUtils.getStringRes(R.string.export_data);
                stringRes.getClass();
                exportContent.title = stringRes;
                // This may return null, and then the intent carries no DATA_EXPORT_PARAMS extra.
                ExportSettings exportSettings = ExportSettingsProvider.forProfile(exportParams);
                MultiHandler multiHandler = new MultiHandler(6, exportParams, onFinished);
                activity.getClass();
                // The content is published before its fileName is replaced, but the static field
                // holds the same reference, so the activity still sees the name "Export params".
                DataExportActivity.exportContent = exportContent;
                exportContent.fileName = "Export params";
                DataExportActivity.autoExportState = multiHandler;
                Intent localIntent = new Intent(activity, DataExportActivity.class);
                if (exportSettings != null) {
                    try {
                        // Any exception from toJson is caught, so the activity still starts
                        // without the extra; it is logged only when the CORE category's minimum
                        // priority level is 6 or less.
                        localIntent.putExtra("DATA_EXPORT_PARAMS", exportSettings.toJson()).getClass();
                    } catch (Exception e) {
                        LogCategory category = LogCategory.CORE;
                        if (category.minPriority.level <= 6) {
                            ILogger instance = Logger.instance;
                            if (instance == null) {
                                instance = LoggerDefault.INSTANCE;
                            }
                            instance.error(Logger.buildTag(category, null), "getExportParams(" + activity + ", " + exportContent + ", " + exportSettings + ", " + multiHandler + ")", e);
                        }
                    }
                }
                activity.startActivity(localIntent);
                return Unit2.INSTANCE;
            }
        }
    }

    public final int mode;

    public final BaseDrawerActivity activity;

    public final TrackRecordProfile exportParams;

    /**
     * This class never reads or writes the state; it is passed unchanged into whichever handler
     * the chosen branch builds.
     */
    public final MutableIntState onDone;
}
