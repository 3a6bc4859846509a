package app.export2;

import android.view.View;
import android.widget.EditText;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.dataExport.DataExportActivity;
import app.dataexport.ExportContent;

import app.geocaching2.GeocachingUtils;
import app.locus.util2.LocusUtils;
import app.progress.ProgressDialogFragment;
import app.sync.services.VeloHeroLoginTask;
import app.sync.services.VeloHeroSettings;

import export.ExportSettings;

/**
 * The login button of the Velo Hero export page ({@link LoginExportPage}): type 0 logs out of
 * Velo Hero, any other type logs in with the page's user name and password fields. The training
 * diary page's {@link PageClickListener} does the same for its service.
 */
public final class LoginClickListener implements View.OnClickListener {
    public LoginClickListener(LoginExportPage exportPage, ExportContent gpxContent, ExportSettings exportSettings, int type) {
        this.type = type;
        this.page = exportPage;
        this.gpxContent = gpxContent;
        this.settings = exportSettings;
    }

    public final int type;
    public final LoginExportPage page;
    public final ExportContent gpxContent;
    public final ExportSettings settings;

    @Override
    public final void onClick(View view) {
        VeloHeroSettings instance = VeloHeroSettings.instance;
        if (instance == null) {
            instance = new VeloHeroSettings();
            VeloHeroSettings.instance = instance;
        }
        switch (this.type) {
            case 0: {
                // Clears user name, password and session, then rebuilds the page so it shows the
                // logged-out state.
                instance.username.setValue("");
                instance.password.setValue("");
                instance.sessionId.setValue("");
                this.page.obtainView(this.gpxContent, this.settings);
                return;
            }
            default: {
                String text = LocusUtils.getText((EditText) this.page.firstField, true);
                String text2 = LocusUtils.getText((EditText) this.page.secondField, true);
                // A null from either field stops the login and nothing happens.
                if (text == null || text2 == null) {
                    return;
                }
                // The login task's end builds the page again (case 10), so it shows the new state.
                app.callbacks.OpcodeCallback taskActionHandler =
                        new app.callbacks.OpcodeCallback(10, this.page, this.gpxContent, this.settings);
                DataExportActivity dataActivity = this.page.activity;
                // The old session is cleared before the new credentials are stored.
                instance.sessionId.setValue("");
                // A failure while storing credentials is only logged; the login task still runs
                // with the typed values.
                try {
                    instance.username.setValue(text);
                    instance.password.setValue(text2);
                } catch (Exception e) {
                    LogCategory category = LogCategory.CORE;
                    if (category.minPriority.getValue() <= 6) {
                        ILogger logger = Logger.instance;
                        (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.buildTag(category, null), "onClick(), store credentials", e);
                    }
                }
                ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
                progressDialogFragment.setProgressSource(new VeloHeroLoginTask(text, text2, instance, dataActivity, taskActionHandler));
                GeocachingUtils.showFragment(dataActivity, progressDialogFragment, "DIALOG_TAG_CHECK_NAME_PASS");
            }
        }
    }
}
