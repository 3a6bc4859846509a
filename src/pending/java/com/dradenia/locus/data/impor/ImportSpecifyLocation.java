/*
 * Shows the dialog where the user picks the point and track categories that imported data goes
 * into, or chooses to only display it. setup() must be called before the dialog is created: it
 * stores the import spec and callback, restores the last chosen categories from preferences and
 * decides which groups to show; without it createDialog() dismisses the fragment. Buttons,
 * spinners and checkboxes report through listener classes that act on this instance, and
 * setOnlyDisplay() switches the dialog between import and display mode. Activity results go to the
 * category spinners first.
 */
package com.dradenia.locus.data.impor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenia.locus.gui.custom.CategorySpinner;
import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.gui.custom.SpinnerNoDefault;
import com.dradenia.locus.settings.AppPreferences;
import com.dradenia.locus.utils.Logger;

import java.io.File;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.ListHeader;
import weltatra.android.locus.core.gui.extension.ViewUtils;

/**
 * Dialog for selecting categories for imported data
 */
public class ImportSpecifyLocation extends DialogFragmentEx {

    /**
     * Computed in setup() from the spec and applied in createDialog() to hide groups.
     */
    private boolean showPoints;
    private boolean showTracks;

    // import data spec
    private ImportSpec spec;
    ImportCallback handler;

    // layout of activity
    private View view;
    LinearLayout pointsGroup;
    LinearLayout tracksGroup;
    LinearLayout settingsGroup;
    CategorySpinner pointsCategories;
    CategorySpinner tracksCategories;
    ListHeader settingsHeader;
    CheckBox onlyDisplayCheckBox;
    CheckBox viewCheckBox;

    // selected points category
    long pointsCategory;

    // selected tracks category
    long tracksCategory;

    // main dialog
    CustomDialog dialog;

    /**
     * Writes the same preference key that setup() reads, so the next import preselects this
     * category.
     */
    public static void savePointsCategory(long category) {
        AppPreferences.putLong("KEY_L_IMPORT_PREVIOUS_POINTS_CATEGORY", category);
    }

    public static void saveTracksCategory(long category) {
        AppPreferences.putLong("KEY_L_IMPORT_PREVIOUS_TRACKS_CATEGORY", category);
    }

    public ImportSpecifyLocation() {
        setCancelable(true);
    }

    /**
     * Must run before createDialog(); categories default to 0 when none were saved.
     */
    final void setup(ImportSpec spec, ImportCallback handler) {
        this.spec = spec;
        this.handler = handler;

        // restore previously selected categories
        pointsCategory = AppPreferences.getLong("KEY_L_IMPORT_PREVIOUS_POINTS_CATEGORY", 0L);
        tracksCategory = AppPreferences.getLong("KEY_L_IMPORT_PREVIOUS_TRACKS_CATEGORY", 0L);

        // determine what to show
        showPoints = !spec.known || (!spec.isEmpty() && (spec.pointCount != 0 || spec.trackCount != 0));
        showTracks = !spec.known || spec.trackCount != 0;
    }

    @Override
    public final Dialog createDialog(Bundle savedInstanceState) {
        // check parameters
        if (spec == null || handler == null) {
            // Without setup() there is nothing to import, so the fragment is dismissed and no
            // dialog is returned.
            Logger.e("ImportSpecifyLocation", "createDialog(), incorrect data, mSpec:" + spec +
                    ", mHandler:"+handler);
            dismissAllowingStateLoss();
            return null;
        }

        // get activity
        final CustomActivity activity = (CustomActivity) getActivity();

        // create layout
        view = View.inflate(activity, R.layout.import_specify_location, null);

        // get groups
        pointsGroup = (LinearLayout) view.findViewById(R.id.linear_layout_group_points);
        tracksGroup = (LinearLayout) view.findViewById(R.id.linear_layout_group_tracks);
        settingsGroup = (LinearLayout) view.findViewById(R.id.linear_layout_group_settings);

        // prepare points categories
        pointsCategories = new CategorySpinner(activity, 0,
                (SpinnerNoDefault) view.findViewById(R.id.spinner_categories_points), 12203);
        // Each spinner starts on the category restored in setup() and reports changes through a
        // listener bound to this dialog.
        pointsCategories.setCategory(pointsCategory, new PointsCategoryListener(this));
        CheckBox toCategory = (CheckBox) view.findViewById(R.id.checkbox_flush_points_cat);
        // Flush choices are read from preferences here and handed to the import click listener as
        // the checkbox views.
        toCategory.setChecked(AppPreferences.getBoolean("KEY_B_FLUSH_POINTS_CAT", false));

        // prepare tracks categories
        tracksCategories = new CategorySpinner(activity, 1,
                (SpinnerNoDefault) view.findViewById(R.id.spinner_categories_tracks), 12204);
        tracksCategories.setCategory(tracksCategory, new TracksCategoryListener(this));
        CheckBox toCategoryTracks = (CheckBox) view.findViewById(R.id.checkbox_flush_tracks_cat);
        toCategoryTracks.setChecked(AppPreferences.getBoolean("KEY_B_FLUSH_TRACKS_CAT", false));

        // prepare settings
        settingsHeader = (ListHeader) view.findViewById(R.id.list_header_settings);

        // "only display" checkbox
        onlyDisplayCheckBox = (CheckBox) view.findViewById(R.id.checkbox_only_display);

        // "view" checkbox
        viewCheckBox = (CheckBox) view.findViewById(R.id.checkbox_view);
        viewCheckBox.setChecked(AppPreferences.getBoolean("KEY_B_VIEW_AFTER_IMPORT", false));


        // text view info
        TextView info = (TextView) view.findViewById(R.id.text_view_info);
        // The hint about unknown file content appears only when the spec is not known.
        if (spec.known) {
            info.setVisibility(View.GONE);
        } else {
            info.setText(R.string.content_of_file_is_not_known);
        }

        // show/hide groups according to the mode
        if (!showPoints) {
            pointsGroup.setVisibility(View.GONE);
        }
        if (!showTracks) {
            tracksGroup.setVisibility(View.GONE);
        }

        // prepare dialog title
        String title;
        // Title: no files gives a plain import title, several files give the files label followed
        // by their count, and one file gives its name without the folder path.
        if (spec.files == null || spec.files.length <= 0) {
            title = getString(R.string.import_data);
        } else if (spec.files.length > 1) {
            title = getString(R.string.files) + ": " + spec.files.length;
        } else {
            title = getString(R.string.impor) + ": " + new File(spec.files[0]).getName();
        }

        // create dialog
        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(activity, true);
        dialogBuilder.setTitleWithIcon(title, R.drawable.ic_import_alt);
        dialogBuilder.setCancelButton();
        dialogBuilder.setCustomView(view, true);
        dialogBuilder.setPositiveButton(R.string.impor, new ImportClickListener(
                this, toCategory, toCategoryTracks, activity));
        dialogBuilder.setNegativeButton(R.string.cancel, new CancelClickListener(this));
        // The dialog must exist before the only-display setup below, because setOnlyDisplay()
        // reads its positive button.
        dialog = dialogBuilder.create();

        // check "Only display" checkbox
        if (handler.supportsDisplayOnly()) {
            // The listener is attached before the saved state is applied, so a restored state that
            // differs from the layout's fires it and switches the dialog's mode.
            onlyDisplayCheckBox.setOnCheckedChangeListener(new OnlyDisplayCheckedListener(this));
            onlyDisplayCheckBox.setChecked(AppPreferences.getBoolean("KEY_S_DATA_IMPORT_ONLY_DISPLAY", false));

        } else {
            // Hidden and unchecked when the callback cannot only display.
            onlyDisplayCheckBox.setChecked(false);
            onlyDisplayCheckBox.setVisibility(View.GONE);
        }
        return dialog;
    }

    // switch dialog between importing and only displaying of data
    static void setOnlyDisplay(ImportSpecifyLocation location, boolean onlyDisplay) {
        // Display mode disables all category and settings controls; the header and the
        // only-display checkbox are then re-enabled so the mode can still be turned off.
        ViewUtils.setEnabledRecursive(location.pointsGroup, !onlyDisplay);
        ViewUtils.setEnabledRecursive(location.tracksGroup, !onlyDisplay);
        ViewUtils.setEnabledRecursive(location.settingsGroup, !onlyDisplay);
        // -1 is DialogInterface.BUTTON_POSITIVE, the import button whose label follows the mode.
        Button button = (Button) location.dialog.getButton(-1);
        if (onlyDisplay) {
            button.setText(R.string.display);
            location.settingsHeader.setEnabled(true);
            location.onlyDisplayCheckBox.setEnabled(true);
        } else {
            button.setText(R.string.impor);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The || stops at the first spinner that handles the result, so the tracks spinner sees it
        // only if the points spinner did not.
        if (pointsCategories.handleActivityResult(requestCode, resultCode, data) ||
                tracksCategories.handleActivityResult(requestCode, resultCode, data)) {
            // handled by category spinner
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Interface for listening events from this dialog.
     */
    interface ImportCallback {

        void onCancel();

        /**
         * Action to import data into selected categories.
         */
        void onImport(long pointsCat, long tracksCat, boolean pointsFlush, boolean tracksFlush,
                boolean viewing);

        /**
         * Indicate, if enable visibility of checkbox for 'only display'.
         */
        boolean supportsDisplayOnly();
    }
}
