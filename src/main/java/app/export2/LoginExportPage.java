/*
 * Builds and drives one of two sign-in export pages, picked by the type given at construction.
 * Type 0 inflates a checkbox layout whose login is handed to RunkeeperService. Any other type
 * inflates a username and password layout backed by VeloHeroSettings. Callers run createView
 * first, which fills the widget fields and the activities list, then bindView to load saved
 * values, then validate to write choices back into ExportSettings. Both login helpers are
 * process-wide instances created lazily on first use, so every page and every call sees the same
 * login state.
 */
package app.export2;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dradenia.locus.basic.features.dataExport.DataExportActivity;
import app.dataexport.ExportContent;

import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.sync.services.RunkeeperService;
import app.sync.services.VeloHeroSettings;
import app.ui4.DialogBuilder;
import app.ui4.DialogType;

import export.ExportSettings;

import java.util.ArrayList;

import weltatra.android.locus.R;

public final class LoginExportPage extends ExportPanel {
    /**
     * Type 0 selects the checkbox layout, and every other value selects the username and password
     * layout. Each method switches on this field, so it must stay the same for the page's
     * lifetime.
     */
    public LoginExportPage(int type) {
        this.type = type;
    }

    public final int type;
    /**
     * The widgets in these three fields depend on the type. For type 0, firstField and secondField
     * are the two post-to checkboxes and loginButton is the detect-pauses checkbox. Otherwise they
     * are the username and password EditTexts and the check button. The methods below cast them to
     * match.
     */
    public TextView firstField;
    public TextView secondField;
    public Button loginButton;
    public Spinner activitySpinner;
    /**
     * Spinner positions index straight into this list. Validate reads
     * activities.get(selectedPosition), so the spinner items must keep this order.
     */
    public ArrayList<ExportOption> activities;

    public View createView() {
        View v;
        switch (this.type) {
            case 0:
                DataExportActivity dataExportActivity = this.activity;
                v = View.inflate(dataExportActivity, R.layout.data_export_runkeeper, null);
                this.activitySpinner = v.findViewById(R.id.spinner_activity);
                this.firstField = (CheckBox) v.findViewById(R.id.checkbox_post_to_facebook);
                this.secondField = (CheckBox) v.findViewById(R.id.checkbox_post_to_twitter);
                this.loginButton = (CheckBox) v.findViewById(R.id.checkbox_detect_pauses);
                // Values are the English names stored as-is under runkeeperActivity. Only the
                // labels are localized, so a change of language does not change what gets saved.
                this.activities = new ArrayList<>();
                this.activities.add(new ExportOption("Running", ResourceUtils.getStringRes(R.string.running)));
                this.activities.add(new ExportOption("Cycling", ResourceUtils.getStringRes(R.string.cycling)));
                this.activities.add(new ExportOption("Mountain Biking", ResourceUtils.getStringRes(R.string.mountain_biking)));
                this.activities.add(new ExportOption("Walking", ResourceUtils.getStringRes(R.string.walking)));
                this.activities.add(new ExportOption("Hiking", ResourceUtils.getStringRes(R.string.hiking)));
                this.activities.add(new ExportOption("Downhill Skiing", ResourceUtils.getStringRes(R.string.downhill_skiing)));
                this.activities.add(new ExportOption("Cross-Country Skiing", ResourceUtils.getStringRes(R.string.cross_country_skiing)));
                this.activities.add(new ExportOption("Snowboarding", ResourceUtils.getStringRes(R.string.snowboarding)));
                this.activities.add(new ExportOption("Skating", ResourceUtils.getStringRes(R.string.skating)));
                this.activities.add(new ExportOption("Swimming", ResourceUtils.getStringRes(R.string.swimming)));
                this.activities.add(new ExportOption("Wheelchair", ResourceUtils.getStringRes(R.string.wheelchair)));
                this.activities.add(new ExportOption("Rowing", ResourceUtils.getStringRes(R.string.rowing)));
                this.activities.add(new ExportOption("Elliptical", ResourceUtils.getStringRes(R.string.sport_elliptical)));
                this.activities.add(new ExportOption("Other", ResourceUtils.getStringRes(R.string.sport_other)));
                // Created on first use and stored back, so later pages and validate reuse the same
                // instance and its token.
                RunkeeperService instance = RunkeeperService.instance;
                if (instance == null) {
                    instance = new RunkeeperService();
                    RunkeeperService.instance = instance;
                }
                instance.bindLoginViews(dataExportActivity, (TextView) v.findViewById(R.id.text_view_login),
                        ResourceUtils.getStringRes(R.string.login_required), (Button) v.findViewById(R.id.button_login));
                break;
            default:
                v = View.inflate(this.activity, R.layout.data_export_velo_hero, null);
                this.firstField = (EditText) v.findViewById(R.id.edit_text_username);
                this.secondField = (EditText) v.findViewById(R.id.edit_text_password);
                this.loginButton = v.findViewById(R.id.button_check);
                this.activitySpinner = v.findViewById(R.id.spinner_activity);
                // Values here are numeric strings, listed in display order and not in numeric
                // order. For example, running is first in the list but carries the value "2".
                this.activities = new ArrayList<>();
                this.activities.add(new ExportOption("2", ResourceUtils.getStringRes(R.string.running)));
                this.activities.add(new ExportOption("1", ResourceUtils.getStringRes(R.string.cycling)));
                this.activities.add(new ExportOption("6", ResourceUtils.getStringRes(R.string.mountain_biking)));
                this.activities.add(new ExportOption("7", ResourceUtils.getStringRes(R.string.hiking)));
                this.activities.add(new ExportOption("8", ResourceUtils.getStringRes(R.string.skiing)));
                this.activities.add(new ExportOption("3", ResourceUtils.getStringRes(R.string.swimming)));
                this.activities.add(new ExportOption("4", ResourceUtils.getStringRes(R.string.sport_fitness)));
                this.activities.add(new ExportOption("5", ResourceUtils.getStringRes(R.string.sport_strength)));
                break;
        }
        return v;
    }

    /**
     * Needs createView to have run on this instance, because every field it touches is set there.
     */
    public void bindView(View view, ExportContent gpxContent, ExportSettings exportSettings) {
        switch (this.type) {
            case 0:
                // The saved activity defaults to "" and each checkbox defaults to false when the
                // settings do not hold the parameter yet.
                setupSpinner(this.activitySpinner, this.activities, (String) exportSettings.getParameter("", "runkeeperActivity"), "KEY_I_RUNKEEPER_LAST_ACTIVITY");
                ((CheckBox) this.firstField).setChecked((Boolean) exportSettings.getParameter(Boolean.FALSE, "runkeeperFacebook"));
                ((CheckBox) this.secondField).setChecked((Boolean) exportSettings.getParameter(Boolean.FALSE, "runkeeperTwitter"));
                ((CheckBox) this.loginButton).setChecked((Boolean) exportSettings.getParameter(Boolean.FALSE, "runkeeperDetectPauses"));
                return;
            default:
                // Username and password come from the shared VeloHeroSettings, not from
                // exportSettings, so they persist across exports independently of the per-export
                // parameters.
                EditText usernameInput = (EditText) this.firstField;
                VeloHeroSettings settings = VeloHeroSettings.instance;
                if (settings == null) {
                    settings = new VeloHeroSettings();
                    VeloHeroSettings.instance = settings;
                }
                usernameInput.setText((String) settings.username.getValue());
                EditText passwordInput = (EditText) this.secondField;
                settings = VeloHeroSettings.instance;
                if (settings == null) {
                    settings = new VeloHeroSettings();
                    VeloHeroSettings.instance = settings;
                }
                passwordInput.setText((String) settings.password.getValue());
                settings = VeloHeroSettings.instance;
                if (settings == null) {
                    settings = new VeloHeroSettings();
                    VeloHeroSettings.instance = settings;
                }
                // A non-empty session id means the user is logged in. The button then reads logout
                // and gets listener variant 0; otherwise it reads login and gets variant 1. Each
                // call to bindView rebinds the listener, so the button follows the current
                // session.
                if (!TextUtils.isEmpty(settings.getSessionId())) {
                    this.loginButton.setText(R.string.logout);
                    this.loginButton.setOnClickListener(new LoginClickListener(this, gpxContent, exportSettings, 0));
                } else {
                    this.loginButton.setText(R.string.login);
                    this.loginButton.setOnClickListener(new LoginClickListener(this, gpxContent, exportSettings, 1));
                }
                setupSpinner(this.activitySpinner, this.activities, (String) exportSettings.getParameter("", "veloheroActivity"), "KEY_I_VELO_HERO_LAST_ACTIVITY");
                return;
        }
    }

    /**
     * Returns true only when a login is present. For type 0, all four choices are written before
     * the token check, so they are saved even when this returns false.
     */
    public boolean validate(ExportSettings exportSettings, boolean showError) {
        switch (this.type) {
            case 0:
                // Requires a selected spinner item. A position of -1 from an empty selection would
                // make get throw.
                exportSettings.setParameter(this.activities.get(this.activitySpinner.getSelectedItemPosition()).value, "runkeeperActivity");
                exportSettings.setParameter(((CheckBox) this.firstField).isChecked(), "runkeeperFacebook");
                exportSettings.setParameter(((CheckBox) this.secondField).isChecked(), "runkeeperTwitter");
                exportSettings.setParameter(((CheckBox) this.loginButton).isChecked(), "runkeeperDetectPauses");
                RunkeeperService instance = RunkeeperService.instance;
                if (instance == null) {
                    instance = new RunkeeperService();
                    RunkeeperService.instance = instance;
                }
                if (instance.hasAccessToken()) {
                    return true;
                }
                if (showError) {
                    // The error dialog uses the current screen from AppContextHolder, not this
                    // page's activity.
                    DialogBuilder dialog = new DialogBuilder(AppContextHolder.getCurrentScreen(), DialogType.INFO);
                    dialog.setMessage(R.string.valid_login_required);
                    DialogBuilder.postPositiveAction(dialog);
                }
                return false;
            default:
                VeloHeroSettings settings = VeloHeroSettings.instance;
                if (settings == null) {
                    settings = new VeloHeroSettings();
                    VeloHeroSettings.instance = settings;
                }
                // Without a session id, nothing is written, and the optional shake is the only
                // error feedback.
                if (TextUtils.isEmpty(settings.getSessionId())) {
                    if (showError) {
                        View view = this.loginButton;
                        // The button moves 10 pixels along x. CycleInterpolator(7) repeats that
                        // swing seven times over the 1000 ms, so each back-and-forth lasts about
                        // 143 ms.
                        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 10.0f, 0.0f, 0.0f);
                        translateAnimation.setDuration(1000);
                        translateAnimation.setInterpolator(new CycleInterpolator(7.0f));
                        view.startAnimation(translateAnimation);
                    }
                    return false;
                }
                // Only reached with a valid session, so for this type the activity is saved only
                // when validation passes.
                exportSettings.setParameter(this.activities.get(this.activitySpinner.getSelectedItemPosition()).value, "veloheroActivity");
                return true;
        }
    }
}
