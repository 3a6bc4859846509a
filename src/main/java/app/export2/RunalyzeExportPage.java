/*
 * Builds the Runalyze export page: a description field plus login text and a login button wired to
 * the shared RunalyzeService. bindView restores the saved description, and validate stores the
 * current text under runalyze_desc. validate then reports success only when the service holds an
 * access token. The service instance is created once under RunalyzeService.lock, so concurrent
 * first calls end up with the same instance.
 */
package app.export2;

import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dradenia.android.library.androidCore.ui.views.InputTextLayout;
import com.dradenia.locus.basic.features.dataExport.DataExportActivity;
import app.dataexport.ExportContent;

import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.sync.services.RunalyzeService;
import app.ui4.DialogBuilder;
import app.ui4.DialogType;

import export.ExportSettings;

import java.util.Objects;

import weltatra.android.locus.R;

import oauth.OAuthManager;

public final class RunalyzeExportPage extends ExportPanel {

    public EditText descriptionInput;

    @Override
    public View createView() {
        View v = View.inflate(this.activity, R.layout.data_export_runalyze, null);
        this.descriptionInput = ((InputTextLayout) v.findViewById(R.id.edit_text_description)).getEditText();
        // Double-checked creation: the unlocked read skips the lock once the instance exists. The
        // locked re-check stops two threads from each creating one.
        OAuthManager instance = RunalyzeService.instance;
        if (instance == null) {
            synchronized (RunalyzeService.lock) {
                instance = RunalyzeService.instance != null ? RunalyzeService.instance : (RunalyzeService.instance = new RunalyzeService());
            }
        }
        DataExportActivity dataExportActivity = this.activity;
        View findViewById = v.findViewById(R.id.text_view_login);
        View findViewById2 = v.findViewById(R.id.button_login);
        String stringRes = ResourceUtils.getStringRes(R.string.login_required);
        instance.bindLoginViews(dataExportActivity, (TextView) findViewById, stringRes, (Button) findViewById2);
        return v;
    }

    @Override
    public void bindView(View view, ExportContent gpxContent, ExportSettings exportSettings) {
        TextView textView = this.descriptionInput;
        if (textView != null) {
            // The field is null until createView has run, and the description defaults to "" when
            // the settings do not hold one.
            textView.setText((CharSequence) exportSettings.getParameter("", "runalyze_desc"));
        }
    }

    @Override
    public boolean validate(ExportSettings exportSettings, boolean showError) {
        String text;
        Editable text2;
        EditText editText = this.descriptionInput;
        // Any null in the chain, such as calling validate before createView, falls back to an
        // empty description.
        if (editText == null || (text2 = editText.getText()) == null || (text = text2.toString()) == null) {
            text = "";
        }
        // The description is stored before the login check, so typed text is kept even when
        // validation fails.
        exportSettings.setParameter2(text, "runalyze_desc");
        OAuthManager instance = RunalyzeService.instance;
        if (instance == null) {
            synchronized (RunalyzeService.lock) {
                instance = RunalyzeService.instance != null ? RunalyzeService.instance : (RunalyzeService.instance = new RunalyzeService());
            }
        }
        if (!instance.hasAccessToken()) {
            if (showError) {
                // Throws if there is no current activity while an error must be shown.
                DialogBuilder dialog = new DialogBuilder(Objects.requireNonNull(AppContextHolder.getCurrentActivity()), DialogType.INFO, null);
                dialog.setMessage(R.string.valid_login_required);
                DialogBuilder.postPositiveAction(dialog);
            }
            return false;
        }
        return true;
    }
}
