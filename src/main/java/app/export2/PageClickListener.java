/*
 * Handles the two buttons on a SimpleExportPanel that logs in with a username and password stored
 * in TrainingDiarySettings. Type 0 logs out by clearing the stored username, password and session
 * id, then asks the panel to rebuild its view from the same content and settings. Any other type
 * reads both text fields and replaces the stored credentials. It then shows a progress dialog that
 * runs a TrainingDiaryLoginTask with them. The panel, content and settings travel to that task's
 * callback.
 */
package app.export2;

import android.view.View;
import android.widget.EditText;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.dataExport.DataExportActivity;
import app.dataexport.ExportContent;

import app.dispatch3.AbstractPreference;
import app.geocaching2.GeocachingUtils;
import app.locus.util2.LocusUtils;
import app.progress.ProgressDialogFragment;
import app.sync.services.TrainingDiaryLoginTask;
import app.sync.services.TrainingDiarySettings;

import export.ExportSettings;

public final class PageClickListener implements View.OnClickListener {
    public PageClickListener(SimpleExportPanel exportPage, ExportContent gpxContent, ExportSettings exportSettings, int type) {
        this.type = type;
        this.page = exportPage;
        this.gpxContent = gpxContent;
        this.settings = exportSettings;
    }

    public final int type;
    public final SimpleExportPanel page;
    public final ExportContent gpxContent;
    public final ExportSettings settings;

    @Override
    public final void onClick(View view) {
        // Logout: all three preferences are blanked before obtainView, so the rebuilt view sees a
        // logged-out state.
        switch (this.type) {
            case 0: {
                ExportPanel exportPanel = this.page;
                TrainingDiarySettings instance = TrainingDiarySettings.instance;
                if (instance == null) {
                    instance = new TrainingDiarySettings();
                    TrainingDiarySettings.instance = instance;
                }
                AbstractPreference.setValueWithDefaults(instance.username, "", false, false, 14);
                AbstractPreference.setValueWithDefaults(instance.password, "", false, false, 14);
                AbstractPreference.setValueWithDefaults(instance.sessionId, "", false, false, 14);
                exportPanel.obtainView(this.gpxContent, this.settings);
                return;
            }
            default: {
                SimpleExportPanel simpleExportPanel = this.page;
                ExportContent gpxContent = this.gpxContent;
                ExportSettings exportSettings = this.settings;
                // Both fields are read with the flag true. If either read returns null, the click
                // does nothing and no preference changes.
                String text = LocusUtils.getText((EditText) simpleExportPanel.firstField, true);
                String text2 = LocusUtils.getText((EditText) simpleExportPanel.secondField, true);
                if (!(text == null || text2 == null)) {
                    app.callbacks.OpcodeCallback taskActionHandler = new app.callbacks.OpcodeCallback(10, simpleExportPanel, gpxContent, exportSettings);
                    TrainingDiarySettings instance = TrainingDiarySettings.instance;
                    if (instance == null) {
                        instance = new TrainingDiarySettings();
                        TrainingDiarySettings.instance = instance;
                    }
                    DataExportActivity dataActivity = simpleExportPanel.activity;
                    // The old session id is blanked before the new credentials are stored, so a
                    // session from earlier credentials never outlives them.
                    AbstractPreference.setValueWithDefaults(instance.sessionId, "", false, false, 14);
                    // A failure while storing the credentials is only logged. The login task below
                    // still receives the raw text from both fields.
                    try {
                        AbstractPreference.setValueWithDefaults(instance.username, text, false, false, 14);
                        AbstractPreference.setValueWithDefaults(instance.password, text2, false, false, 14);
                    } catch (Exception e) {
                        LogCategory category = LogCategory.EXPORT;
                        // Logs only when the EXPORT category's priority is 6 or lower.
                        // LoggerDefault is used when no logger has been installed.
                        if (category.level.priority <= 6) {
                            ILogger logger = Logger.instance;
                            (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.tagFor(category, null), "decrypt ...", e);
                        }
                    }
                    // The login task gets the credentials, the shared settings, the activity and
                    // the callback built above. The fragment shows progress while the task runs.
                    ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
                    progressDialogFragment.setProgressSource(new TrainingDiaryLoginTask(text, text2, instance, dataActivity, taskActionHandler));
                    GeocachingUtils.showFragment(dataActivity, progressDialogFragment, "DIALOG_TAG_CHECK_NAME_PASS");
                    return;
                }
                return;
            }
        }
    }
}
