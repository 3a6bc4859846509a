/*
 * Shows a dialog for OpenStreetMap notes in one of two modes set by the static show methods. Mode
 * 0 offers display settings, a location picker and a report form. Mode 1 comments on the note
 * whose id is passed in the arguments. onCreate reads the mode and id from the arguments.
 * createDialog inflates the layout, keeps its controls in fields and hands this dialog to helper
 * listeners. onActivityResult routes results to the location picker first.
 */
package com.dradenia.locus.data.io.osm;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.Logger;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.ListHeader;
import weltatra.android.locus.core.gui.extension.LocationPicker;
import weltatra.android.locus.core.maps.MapController;

/**
 * Dialog used for displaying OpenStreetMap notes common tasks(settings, reporting new notes).
 * It can be used in two modes: <li>
 * 1) for reporting new note</li> <li>
 * 2) for commenting existing note</li>
 */
public class OsmNotesDialog extends DialogFragmentEx {

    // mode of dialog, 0 for new note, 1 for comment on existing note
    int mode;

    // OSM note id, if available
    String noteId;

    private CheckBox displayNotesBox;
    CheckBox showClosedNotesBox;
    LocationPicker reportLocationView;
    EditText descriptionEdit;

    /**
     * Opens the dialog in reporting mode; the tag string is shared with showForNote, so both modes
     * are shown under the same fragment tag.
     */
    public static void show(CustomActivity activity) {
        OsmNotesDialog dialog = new OsmNotesDialog();
        Bundle args = new Bundle();
        args.putInt("mode", 0);
        dialog.setArguments(args);
        activity.showDialogFragment(dialog, "DIALOG_TAG_OSM_NOTES");
    }

    /**
     * noteId travels in the fragment arguments; an empty or null id makes onCreate log an error
     * and dismiss the dialog.
     */
    public static void showForNote(CustomActivity activity, String noteId) {
        OsmNotesDialog dialog = new OsmNotesDialog();
        Bundle args = new Bundle();
        args.putInt("mode", 1);
        args.putString("noteId", noteId);
        dialog.setArguments(args);
        activity.showDialogFragment(dialog, "DIALOG_TAG_OSM_NOTES");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing mode argument defaults to 0, the reporting mode, and in that mode noteId is
        // set to an empty string instead of null.
        mode = getArguments().getInt("mode", 0);
        if (mode == 1) {
            noteId = getArguments().getString("noteId");
            if (TextUtils.isEmpty(noteId)) {
                Logger.e("OsmNotesDialog", "onCreate(), noteId cannot be < 0");
                dismiss();
            }
        } else {
            noteId = "";
        }
    }

    @Override
    public final Dialog createDialog(Bundle savedInstanceState) {

        View view = View.inflate(getActivity(), R.layout.osm_notes_dialog, null);

        // Both checkboxes start from stored state: display from OsmNotesManager, closed notes from
        // the KEY_B_SHOW_CLOSED_NOTES setting, which defaults to false.
        displayNotesBox = (CheckBox)view.findViewById(R.id.checkbox_display_notes);
        displayNotesBox.setChecked(OsmNotesManager.isDisplayNotes());
        displayNotesBox.setOnCheckedChangeListener(new CheckedChangeListener(this));

        showClosedNotesBox = (CheckBox)view.findViewById(R.id.checkbox_show_closed_notes);
        showClosedNotesBox.setChecked(AppSettings2.getBoolean("KEY_B_SHOW_CLOSED_NOTES", false));
        showClosedNotesBox.setOnCheckedChangeListener(new LoadItemsRunnable(this));
        // This follows whether the display checkbox is checked.
        showClosedNotesBox.setEnabled(displayNotesBox.isChecked());

        // panel for user identity
        DefaultDetailFragment detailFragment = new DefaultDetailFragment((CustomActivity)getActivity(), view);
        // The listener and the text resource are assigned before setup() is called on the panel.
        detailFragment.listener = new PanelClickListener(this);
        detailFragment.textResId = R.string.login_optional;
        detailFragment.setup();

        reportLocationView = new LocationPicker((CustomActivity)getActivity(), view);
        reportLocationView.init(MapController.getMapCenter(), 10105, 20500);

        descriptionEdit = (EditText)view.findViewById(R.id.edit_text_description);

        Button button = (Button)view.findViewById(R.id.button_report_note);
        // One click listener, given this dialog, serves the button in both modes.
        button.setOnClickListener(new ItemCounter(this));

        // In comment mode the display-settings and coordinate sections are hidden, and the header
        // and button are relabeled for commenting.
        if (mode == 1) {
            view.findViewById(R.id.linear_layout_display_notes).setVisibility(View.GONE);
            ((ListHeader)view.findViewById(R.id.list_header_report_note)).setText(getString(R.string.comment_note));
            view.findViewById(R.id.linear_layout_coordinates_view).setVisibility(View.GONE);
            button.setText(R.string.comment);
        }

        return new CustomDialog.CustomDialogBuilder(getActivity(), true)
            .setTitleWithIcon(R.string.osm_notes, R.drawable.ic_osm_notes_alt)
            .setCancelButton()
            .setCustomView(view, true)
            .create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // reportLocationView stays null until createDialog runs; the picker gets the first chance
        // to consume the result, and only results it does not handle reach the superclass.
        if (reportLocationView == null || !reportLocationView.handleResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
